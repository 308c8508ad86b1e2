/*
 * Drives the main screen the way a signed-in worker reaches it. signIn goes through the real login
 * screen against the stub server, builds MainActivity from the intent the login screen started,
 * and waits until the project pages are loaded. Every activity built through build is recorded in
 * opened and destroyed after the test, and main and mainController point at the latest main
 * screen. Tests that need a failing server swap a static Urls field for a closed port and restore
 * it in finally. The Gallery and Documents providers, fed through static fields, answer the head
 * photo picker.
 */
package com.zennerel.ddkj.worker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.LoginActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.zennerel.ddkj.worker.Activitys.AllProjectActivity;
import com.zennerel.ddkj.worker.Activitys.AllProjectActivitySJS;
import com.zennerel.ddkj.worker.Activitys.MainActivity;
import com.zennerel.ddkj.worker.Activitys.SystemSettingActivity;
import com.zennerel.ddkj.worker.Activitys.UpdateInspectionWorkPic;
import com.zennerel.ddkj.worker.Activitys.UpdateInspectionWorkPicSJS;
import com.zennerel.ddkj.worker.Activitys.UpdateWorkPicActivity;
import com.zennerel.zxy.activitys.ChangeProjectWorkActivity;
import com.zennerel.zxy.tools.PreferenceUtil;
import com.zennerel.zxy.tools.Urls;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private StubServer stub;
    /**
     * Holds the controllers to destroy in tearDown. A test that destroys one itself removes it
     * from this list first.
     */
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
    private ActivityController<MainActivity> mainController;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        stub = Stub.start();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.destroy();
        }
    }

    private <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        // setup() runs create, start and resume, so the screen is live when it is returned.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return build(type, intent).get();
    }

    /** Signs in on the sign-in screen and opens the main screen it starts; waits for the project pages. */
    private MainActivity signIn(String mobile) throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.phone_number)).setText(mobile);
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.login).performClick();
        // Login finishes itself after a good sign-in, so by then the main screen has been started.
        Stub.await(login::isFinishing);
        mainController = build(MainActivity.class, started(login, MainActivity.class));
        main = mainController.get();
        // The pages come from a server reply, so this waits for the pager's adapter and for the
        // "isAlread" preference to read "ture", the exact text the app stores.
        Stub.await(() -> pager().getAdapter() != null && pref("isAlread").equals("ture"));
        return main;
    }

    private static Intent started(Activity from, Class<?> type) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private ViewPager pager() {
        return (ViewPager) main.findViewById(R.id.viewPager);
    }

    private String pref(String key) {
        return PreferenceUtil.getPrefString(RuntimeEnvironment.getApplication(), key, "");
    }

    /**
     * Clicking a bottom button shows its fragment in a transaction, and idling the looper commits
     * it. The index is the fragment's place in the manager's list, which follows the order the
     * tabs were first opened. For example, the centre tab is fragment 1 when it is opened first,
     * but fragment 2 when the notify or plan tab came before it.
     */
    private Fragment tab(int button, int index) {
        main.findViewById(button).performClick();
        shadowOf(main.getMainLooper()).idle();
        return main.getSupportFragmentManager().getFragments().get(index);
    }

    @Test
    public void signInOpensMainScreenWithTheAccountsProjects() throws Exception {
        signIn("13800000006");
        // The stub lists two projects for account 10006, so there are two pages, and the first
        // project's id becomes the current ProjectID.
        assertEquals(2, pager().getAdapter().getCount());
        assertEquals("阳光花园3栋1201", ((TextView) pager().getChildAt(0).findViewById(R.id.project_area_name)).getText().toString());
        assertEquals("500001", pref("ProjectID"));
        // For this account's role, the photo button shows and the plan button is hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.take_photo).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.plan).getVisibility());

        Fragment work = main.getSupportFragmentManager().getFragments().get(0);
        Fragment center = tab(R.id.btn_center, 1);
        assertEquals("孙师傅", ((TextView) main.findViewById(R.id.center_username)).getText().toString());
        // Switching back returns the same fragment instance: it was hidden while the other tab
        // showed, not rebuilt.
        assertSame(work, tab(R.id.btn_work, 0));
        assertSame(center, tab(R.id.btn_center, 1));
        assertTrue(work.isHidden());
        // There is still only one GetProject request after all the tab switching, so the tabs
        // don't refetch the projects.
        assertEquals(1, stub.received("GetProject").size());
    }

    @Test
    public void switchingProjectChangesTheCurrentOne() throws Exception {
        signIn("13800000006");
        main.findViewById(R.id.lin_more).performClick();
        Intent pick = started(main, ChangeProjectWorkActivity.class);
        ChangeProjectWorkActivity change = open(ChangeProjectWorkActivity.class, pick);
        ListView list = (ListView) change.findViewById(R.id.change_work_project_list);
        // Row 1 is the second project, and the change screen sets its result on the click.
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(main).receiveResult(pick, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        // The result moves the pager to page 1 and makes 500002 current, which the plan tab then
        // shows.
        assertEquals(1, pager().getCurrentItem());
        assertEquals("500002", pref("ProjectID"));

        tab(R.id.btn_plan, 1);
        assertEquals("金色家园8栋602", ((TextView) main.findViewById(R.id.project_house_text)).getText().toString());
    }

    private String opens(int button) {
        main.findViewById(button).performClick();
        // Returns the activity class name from the intent the click started.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachRolesButtonsOpenTheirScreens() throws Exception {
        // The three mobile numbers sign in accounts of different roles. Each signIn builds a new
        // main screen, and main then refers to it.
        signIn("13800000001");
        assertEquals(AllProjectActivitySJS.class.getName(), opens(R.id.work_project_jieduanyanshou));
        assertEquals(UpdateInspectionWorkPicSJS.class.getName(), opens(R.id.take_photo));
        // For this role the photo button is labelled 巡检 and opens the SJS inspection upload
        // screen.
        assertEquals("巡检", ((TextView) main.findViewById(R.id.take_photo)).getText().toString());

        signIn("13800000003");
        assertEquals(AllProjectActivity.class.getName(), opens(R.id.work_project_jieduanyanshou));
        assertEquals(UpdateInspectionWorkPic.class.getName(), opens(R.id.take_photo));

        signIn("13800000006");
        // This role has no stage-acceptance button.
        assertEquals(View.GONE, main.findViewById(R.id.work_project_jieduanyanshou).getVisibility());
        assertEquals(UpdateWorkPicActivity.class.getName(), opens(R.id.take_photo));
    }

    @Test
    public void refreshWithFewerProjectsRebuildsThePages() throws Exception {
        signIn("13800000006");
        ((List<?>) stub.first("projects", "ProjectID", "500001").get("Members")).remove("10006");
        // The stub's data is edited directly: dropping 10006 from the first project's Members
        // removes that project from the account's list. rush_datas then fetches the projects
        // again, and the pager rebuilds with the shorter list.
        main.findViewById(R.id.rush_datas).performClick();
        Stub.await(() -> pager().getAdapter().getCount() == 1);
        assertEquals(1, pager().getChildCount());
        // With 500001 gone, the remaining project becomes current.
        assertEquals("500002", pref("ProjectID"));

        ((List<?>) stub.first("projects", "ProjectID", "500002").get("Members")).remove("10006");
        // Removing 10006 from the last project as well leaves the account with no projects and the
        // pager with no pages.
        main.findViewById(R.id.rush_datas).performClick();
        Stub.await(() -> pager().getAdapter().getCount() == 0);
        // requestLayout followed by idling lets the pager lay out again before its children are
        // counted.
        pager().requestLayout();
        shadowOf(main.getMainLooper()).idle();
        assertEquals(0, pager().getChildCount());
    }

    /** The device has a location fix (113.5, 22.25). */
    private static void locationFix() {
        // Grants the permission and enables GPS, so the app may read the last known fix set below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(113.5);
        fix.setLatitude(22.25);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** An address on this machine where nothing listens, as when the server can't be reached. */
    private static String closedPort() throws Exception {
        // Binds a free port and closes it on leaving try, so requests to this address find nothing
        // listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    /** Lets the requests in flight end and their callbacks run. */
    private void settle() throws InterruptedException {
        // Sleeping lets requests on other threads finish, and idling then runs the callbacks they
        // posted to the main thread. Three rounds, 600 ms in all, also give work those callbacks
        // post in turn a chance to run.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(200);
            shadowOf(main.getMainLooper()).idle();
        }
    }

    @Test
    public void checkInAndOutSendTheLocationFix() throws Exception {
        locationFix();
        signIn("13800000006");
        tab(R.id.btn_center, 1);

        main.findViewById(R.id.center_sign_in_up).performClick();
        // Waiting for the first row to be stored before tapping check-out keeps the rows in tap
        // order.
        Stub.await(() -> stub.table("checkIns").size() == 1);
        main.findViewById(R.id.center_sign_in_down).performClick();
        Stub.await(() -> "下班签到成功！！".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, Object>> rows = stub.table("checkIns");
        // Types "0" marks the check-in and "1" the check-out, and both rows carry the coordinates
        // as text.
        assertEquals("0", rows.get(0).get("Types"));
        assertEquals("1", rows.get(1).get("Types"));
        assertEquals("10006", rows.get(0).get("StaffID"));
        assertEquals("113.5", rows.get(0).get("Lon"));
        assertEquals("22.25", rows.get(0).get("Lat"));
    }

    @Test
    public void checkInWithNoFixSendsNothing() throws Exception {
        // locationFix is not called here, so there is no fix: the screen warns, sends nothing and
        // leaves no progress dialog showing.
        signIn("13800000006");
        tab(R.id.btn_center, 1);
        main.findViewById(R.id.center_sign_in_up).performClick();
        assertEquals("暂未获取到位置，请稍后再签到！", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Gives a stray request time to arrive before checking that none did.
        Thread.sleep(200);
        assertTrue(stub.received("CheckingIn").isEmpty());
    }

    @Test
    public void unreachableServerShowsNoNoticesAndFailsTheCheckIn() throws Exception {
        locationFix();
        signIn("13800000006");
        String notices = Urls.GetPublishMessage, checkIn = Urls.CheckingIn;
        // Both URLs point at the same closed port, so loading the notices and checking in both
        // fail to connect.
        Urls.GetPublishMessage = Urls.CheckingIn = closedPort();
        try {
            View notify = tab(R.id.btn_notify, 1).getView();
            // With no notices loaded, the notify tab shows its lin_is_show view.
            Stub.await(() -> notify.findViewById(R.id.lin_is_show).getVisibility() == View.VISIBLE);

            // The notify tab took index 1, so the centre tab opened next is fragment 2.
            tab(R.id.btn_center, 2);
            main.findViewById(R.id.center_sign_in_up).performClick();
            Stub.await(() -> "签到失败！".equals(ShadowToast.getTextOfLatestToast()));
            // The failed check-in must also close its progress dialog.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            Urls.GetPublishMessage = notices;
            Urls.CheckingIn = checkIn;
        }
    }

    @Test
    public void planTabFinishDateFollowsTheStartDatePickedLast() throws Exception {
        // Account 10005's project has no plan yet, which the screen reports with this toast.
        signIn("13800000005");
        View plan = tab(R.id.btn_plan, 1).getView();
        Stub.await(() -> "该工地还没有制定计划".equals(ShadowToast.getTextOfLatestToast()));
        // Row 1 of the form is filled in with 1 and 6, and the test expects its finish date to
        // follow from these and the start date picked.
        View row = ((ViewGroup) plan.findViewById(R.id.inser)).getChildAt(1);
        ((EditText) row.findViewById(R.id.edit_dispatch)).setText("1");
        ((EditText) row.findViewById(R.id.edit_work_datas)).setText("6");
        row.findViewById(R.id.lin_select_start_date).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month index 8 is September, so the start is 2026-09-01, and the finish date shown must
        // be 2026-09-08.
        dialog.updateDate(2026, 8, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertEquals("2026-09-08", ((TextView) row.findViewById(R.id.plan_finish_date)).getText().toString());
        // lin_more on the plan tab submits the plan. The test waits for seven MakeProjectPlan
        // requests, then checks that the one for WorkTypeID 200 carries that finish date.
        plan.findViewById(R.id.lin_more).performClick();
        Stub.await(() -> stub.received("MakeProjectPlan").size() == 7);
        assertEquals("2026-09-08", stub.received("MakeProjectPlan").stream()
                .filter(r -> r.get("WorkTypeID").equals("200")).findFirst().get().get("FinishDate"));
    }

    /** The device's gallery: one picture, with its file path in the DATA column. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by centreWithPicture before the provider is registered. It is static because the
         * provider instance is created by the framework, not by the test.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the query's arguments and answers with one row holding the picture's path in
            // the DATA column.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picture.getAbsolutePath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Lets the app read the picture's bytes through the content address as well as by
            // path.
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void headPhotoFromTheGalleryIsUploadedAndShown() throws Exception {
        centreWithPicture(Gallery.class, "gallery");
        // The album entry asks for content through ACTION_GET_CONTENT, and the answer points at
        // the Gallery provider.
        assertEquals(Intent.ACTION_GET_CONTENT, pickHeadPhoto("content://gallery/images/1").getAction());
        Stub.await(() -> "上传成功~".equals(ShadowToast.getTextOfLatestToast()));

        // The stored logo is an address whose last path segment names the uploaded file in
        // stub.files, and the app keeps the same address in preferences.
        String logo = (String) stub.first("accounts", "StaffID", "10006").get("UserLogo");
        assertEquals(pref("UserLogo"), logo);
        byte[] stored = stub.files.get(logo.substring(logo.lastIndexOf('/') + 1));
        // The stored bytes must equal the picture the provider served, which is a copy of
        // project1.png.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/project1.png").toPath()), stored);
        assertNotNull(((ImageView) main.findViewById(R.id.center_avatar)).getDrawable());
    }

    /** A document provider: its reply has no file path, either no DATA column or a null one. */
    public static class Documents extends Gallery {
        /**
         * Static, like Gallery.picture, so the test can switch it between picks.
         */
        static boolean dataColumn;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // false gives only a DISPLAY_NAME column, and true gives a DATA column holding null.
            // openFile is inherited, so the bytes stay readable either way.
            MatrixCursor cursor = new MatrixCursor(new String[]{dataColumn ? MediaStore.Images.Media.DATA : OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{dataColumn ? null : "head.png"});
            return cursor;
        }
    }

    @Test
    public void headPhotoWithNoFilePathIsNotUploaded() throws Exception {
        centreWithPicture(Documents.class, "documents");
        // Tries both reply shapes in turn, then settle lets any upload either pick started reach
        // the stub.
        for (boolean column : new boolean[]{false, true}) {
            Documents.dataColumn = column;
            pickHeadPhoto("content://documents/images/1");
        }
        settle();
        assertTrue(stub.received("UploadLogoPic").isEmpty());
    }

    /** A signed-in worker on the centre tab, the provider's picture in place. */
    private void centreWithPicture(Class<? extends Gallery> provider, String authority) throws Exception {
        // Marks external storage as mounted before the head photo is handled.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Gallery.picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
        // Copies the sample picture into the cache, replacing any copy left by an earlier test.
        Files.copy(new File("stubs/server/files/project1.png").toPath(), Gallery.picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Registers the provider under the authority that the picker's answer will use.
        Robolectric.setupContentProvider(provider, authority);
        signIn("13800000006");
        tab(R.id.btn_center, 1);
    }

    /** Taps the album entry in the head photo popup; the picker answers with this address. */
    private Intent pickHeadPhoto(String address) {
        main.findViewById(R.id.center_avatar).performClick();
        // id2 is the album entry in the popup that the avatar tap opens.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.id2).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        // Answers the picker with RESULT_OK and the given address as the intent's data.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(address)));
        return pick;
    }

    /** Taps 拍照 in the head photo popup; the camera answers with this picture. */
    private void takeHeadPhoto(Bitmap picture) {
        main.findViewById(R.id.center_avatar).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.id1).performClick();
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Hands the picture back in the "data" extra, where a camera capture returns its small
        // bitmap.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
    }

    @Test
    public void secondHeadPhotoKeepsTheShownOneAndAFailedSaveSendsNothing() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        signIn("13800000006");
        tab(R.id.btn_center, 1);
        ImageView avatar = (ImageView) main.findViewById(R.id.center_avatar);
        // The avatar is later checked for this same Bitmap instance, so the comparison is by
        // identity, not by pixels.
        Bitmap first = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        takeHeadPhoto(first);
        Stub.await(() -> "上传成功~".equals(ShadowToast.getTextOfLatestToast()));
        assertSame(first, ((BitmapDrawable) avatar.getDrawable()).getBitmap());

        // storage that can't be written: its folder is a plain file
        File notADir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "storage");
        // createNewFile makes the storage path a plain file, so creating files under it fails.
        notADir.createNewFile();
        ShadowEnvironment.setExternalStorageDirectory(notADir.toPath());
        takeHeadPhoto(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // The first picture is still shown by the avatar and must not be recycled when the second
        // one arrives.
        assertFalse(first.isRecycled());
        settle();
        // Only the first photo was uploaded, so the failed save sent nothing.
        assertEquals(1, stub.received("UploadLogoPic").size());
        assertSame(first, ((BitmapDrawable) avatar.getDrawable()).getBitmap());
    }

    @Test
    public void pushMessagesLightTheirBadges() throws Exception {
        signIn("13800000006");
        tab(R.id.btn_center, 1);
        // Opens the centre and plan tabs so both fragments exist when the messages arrive.
        tab(R.id.btn_plan, 2);
        PushAgent push = PushAgent.getInstance(main);

        // A message of Type 0 with Count "3" lights the notify badge and stores "0#3", the type
        // then the count, under MsgTArchives.
        push.onMessage(new UMessage("{\"Type\":0,\"Count\":\"3\"}"));
        Stub.await(() -> main.findViewById(R.id.unread_msg_notify).getVisibility() == View.VISIBLE);
        assertEquals("0#3", pref("MsgTArchives"));

        push.onMessage(new UMessage("{\"Type\":1,\"Count\":\"1\"}"));
        Stub.await(() -> main.findViewById(R.id.unread_msg_archives).getVisibility() == View.VISIBLE);
        assertEquals("1#1", pref("MsgTArchives"));

        // Counts the plan requests first, so the wait below can see the new one a Type 2 message
        // causes.
        int plans = stub.received("GetProjectExPlan").size();
        push.onMessage(new UMessage("{\"Type\":2,\"Count\":\"1\"}"));
        Stub.await(() -> stub.received("GetProjectExPlan").size() > plans);
    }

    @Test
    public void logOutReturnsToTheSignInScreen() throws Exception {
        signIn("13800000006");
        String session = pref("sessionid");
        tab(R.id.btn_center, 1);
        // The settings screen is opened from the intent main started, and logging out there
        // finishes main.
        main.findViewById(R.id.center_lin_sys_setting).performClick();
        SystemSettingActivity settings = open(SystemSettingActivity.class, started(main, SystemSettingActivity.class));
        settings.findViewById(R.id.center_sys_logout).performClick();
        assertTrue(main.isFinishing());
        started(main, LoginActivity.class);
        // Waits for the logout dialog to close, then checks that the stub no longer holds the old
        // session.
        Stub.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(stub.sessions.containsKey(session));

        Fragment work = main.getSupportFragmentManager().getFragments().get(0);
        Fragment center = main.getSupportFragmentManager().getFragments().get(1);
        // Destroyed here by hand, so it is taken out of opened to avoid a second destroy in
        // tearDown.
        opened.remove(mainController);
        mainController.destroy();
        // Once main is destroyed, neither fragment is registered on the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(work));
        assertFalse(EventBus.getDefault().isRegistered(center));
    }
}
