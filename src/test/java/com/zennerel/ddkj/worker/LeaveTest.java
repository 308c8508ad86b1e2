/*
 * Exercises the leave screens against the stub server. setUp signs account 10006 in by writing a
 * fresh stub session straight into preferences, then writes ten small picture files and serves
 * them through a fake "media" provider, so the album lists them in order as positions 0 to 9. The
 * helpers drive the UI as a user would: pick opens the album from a photo grid and feeds its
 * result back, setDate and fill complete the form, and loadedList waits for the history list to
 * arrive. Each test then checks both what the screens show and the rows and files the stub
 * received.
 */
package com.zennerel.ddkj.worker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.zennerel.ddkj.worker.Activitys.LeaveActivity;
import com.zennerel.ddkj.worker.Activitys.LeaveHistoryActivity;
import com.zennerel.zxy.activitys.AlbumActivity;
import com.zennerel.zxy.tools.PreferenceUtil;
import com.zennerel.zxy.tools.Urls;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LeaveTest {
    /**
     * TemporaryFolder gives each test its own directory for the picture files and removes it
     * afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StubServer stub;
    /** The device's pictures, as MediaStore lists them. */
    private final List<File> pictures = new ArrayList<File>();

    @Before
    public void setUp() throws Exception {
        stub = Stub.start();
        signIn("10006");
        // Picture i holds the text "picture i", so a test can tell which file the app uploaded by
        // reading the bytes the stub stored; album position 2, for example, gives "picture 2".
        for (int i = 0; i < 10; i++) {
            File f = folder.newFile("pic" + i + ".png");
            Files.write(f.toPath(), ("picture " + i).getBytes());
            pictures.add(f);
        }
        // Registered under the MediaStore authority "media". Every query, whatever its arguments,
        // answers with all ten pictures in list order, _id 1 to 10, with the file path in _data.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data"});
                for (int i = 0; i < pictures.size(); i++) cursor.addRow(new Object[]{i + 1, pictures.get(i).getPath()});
                return cursor;
            }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    /**
     * Signs in without the login screen: it asks the stub for a session on the account row whose
     * StaffID matches, then stores both values where the app reads them. Calling it again mid-test
     * switches the account for screens opened afterwards.
     */
    private void signIn(String staffID) {
        PreferenceUtil.setPrefString(RuntimeEnvironment.getApplication(), "sessionid",
                stub.newSession(stub.first("accounts", "StaffID", staffID)));
        PreferenceUtil.setPrefString(RuntimeEnvironment.getApplication(), "StaffID", staffID);
    }

    /** Taps the caller's photo grid, ticks these pictures in the album, and hands the album's answer back. */
    private AlbumActivity pick(Activity caller, int gridId, int... positions) {
        GridView grid = caller.findViewById(gridId);
        // The last grid cell is the one that opens the album; the test expects it to start
        // AlbumActivity for a result with request code 0.
        grid.performItemClick(null, grid.getCount() - 1, 0);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(0, started.requestCode);
        // The album is built from the very intent the caller started, so it sees whatever the
        // caller put in it.
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, started.intent).setup().get();
        GridView albumGrid = album.findViewById(R.id.album_grid);
        // Position and id are both p, and p indexes the provider's rows, so position 1 is pic1.
        for (int p : positions) albumGrid.performItemClick(null, p, p);
        album.findViewById(R.id.album_finish).performClick();
        // Delivers the album's result code and intent to the caller's onActivityResult, as the
        // system would after the album finishes.
        shadowOf(caller).receiveResult(started.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        return album;
    }

    private void setDate(View field, int year, int month, int day) {
        field.performClick();
        // The click shows a DatePickerDialog, and the latest dialog is that one.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here, so (2026, 5, 6) is 6 June, which the app stores as
        // "2026-6-6".
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work queued by the OK button, so the field shows the date before
        // the caller continues.
        ShadowLooper.idleMainLooper();
    }

    /** Dates 2026-6-6..7, type 事假 from the popup, and this reason. */
    private void fill(LeaveActivity leave, String reason) {
        setDate(leave.findViewById(R.id.leave_start_date), 2026, 5, 6);
        setDate(leave.findViewById(R.id.leave_end_date), 2026, 5, 7);
        // Opens the leave-type popup. The event_leave entry inside it is the one the first test
        // expects to be stored as LeaveType "1".
        leave.findViewById(R.id.leave_reason_message).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.event_leave).performClick();
        ((EditText) leave.findViewById(R.id.leave_reason_context)).setText(reason);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private ExpandableListAdapter loadedList(Activity history) throws Exception {
        ExpandableListView list = history.findViewById(R.id.list_history_leave);
        // The history screen fetches its list from the server asynchronously, so the adapter stays
        // null until the reply arrives.
        Stub.await(() -> list.getExpandableListAdapter() != null);
        return list.getExpandableListAdapter();
    }

    @Test
    public void leaveWithTwoAlbumPhotosIsStoredPendingAndListedOnReturn() throws Exception {
        ActivityController<LeaveHistoryActivity> history = Robolectric.buildActivity(LeaveHistoryActivity.class).setup();
        ExpandableListView list = history.get().findViewById(R.id.list_history_leave);
        // The stub starts with two leave requests for account 10006, so the new request becomes
        // group 2 and table row 2.
        assertEquals(2, loadedList(history.get()).getGroupCount());
        history.get().findViewById(R.id.creata_leave).performClick();
        Intent next = shadowOf(history.get()).getNextStartedActivity();
        // Pausing the history screen while the form is open lets the later resume stand for
        // returning to it.
        history.pause();

        LeaveActivity leave = Robolectric.buildActivity(LeaveActivity.class, next).setup().get();
        pick(leave, R.id.myGrid, 0, 2);
        // Two picked photos plus the cell that opens the album make three cells.
        assertEquals(3, ((GridView) leave.findViewById(R.id.myGrid)).getCount());
        fill(leave, "搬家");
        leave.findViewById(R.id.leave_submit).performClick();
        // Submitting uploads and posts in the background, and the screen finishing marks the end.
        Stub.await(leave::isFinishing);
        assertEquals("申请已经提交！", ShadowToast.getTextOfLatestToast());

        Map<String, Object> row = stub.table("leaves").get(2);
        assertEquals("10006", row.get("StaffID"));
        // "0" is the pending result, which the reloaded list shows as 审核中.
        assertEquals("0", row.get("ExamResult"));
        assertEquals("1", row.get("LeaveType"));
        assertEquals("2026-6-6", row.get("StartDate"));
        assertEquals("搬家", row.get("Content"));
        Set<String> sent = new HashSet<String>();
        // PicName joins the uploaded names with "|", and each name keys a file in stub.files.
        // Comparing them as a set leaves the upload order open.
        for (String name : ((String) row.get("PicName")).split("\\|")) sent.add(new String(stub.files.get(name)));
        assertEquals(Set.of("picture 0", "picture 2"), sent);
        // The upload leaves the pictures in place.
        assertTrue(pictures.get(0).exists() && pictures.get(2).exists());

        // Resuming the history screen makes it fetch the list again, now with three groups.
        history.resume();
        Stub.await(() -> list.getExpandableListAdapter().getGroupCount() == 3);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals("审核中", text(adapter.getGroupView(2, false, null, list), R.id.event_application_statue));
        // A pending request has no result date yet, so that field is hidden.
        assertEquals(View.GONE, adapter.getChildView(2, 0, true, null, list).findViewById(R.id.result_date).getVisibility());
    }

    @Test
    public void listShowsTheAccountsRequestsByTheirStates() throws Exception {
        LeaveHistoryActivity history = Robolectric.buildActivity(LeaveHistoryActivity.class).setup().get();
        ExpandableListAdapter adapter = loadedList(history);
        ExpandableListView list = history.findViewById(R.id.list_history_leave);
        // In the stub's data for this account, group 0 is an approved 事假 and group 1 a refused 病假.
        View agreed = adapter.getGroupView(0, false, null, list);
        View refused = adapter.getGroupView(1, false, null, list);
        assertArrayEquals(new String[]{"事假", "通过", "病假", "拒绝"}, new String[]{
                text(agreed, R.id.event_type_name), text(agreed, R.id.event_application_statue),
                text(refused, R.id.event_type_name), text(refused, R.id.event_application_statue)});
        View agreedChild = adapter.getChildView(0, 0, true, null, list);
        assertEquals(View.VISIBLE, agreedChild.findViewById(R.id.result_date).getVisibility());
        assertEquals("2026-03-01 14:30", text(agreedChild, R.id.result_date));
        assertEquals("工期紧，请改期", text(adapter.getChildView(1, 0, true, null, list), R.id.result_content));

        // Account 10005 has no leave requests, so a history screen opened after the switch loads
        // an empty list.
        signIn("10005");
        assertEquals(0, loadedList(Robolectric.buildActivity(LeaveHistoryActivity.class).setup().get()).getGroupCount());
    }

    @Test
    public void refusedFormsUploadNothingAndTheCorrectedSubmitSendsThePhotoOnce() throws Exception {
        LeaveActivity leave = Robolectric.buildActivity(LeaveActivity.class).setup().get();
        pick(leave, R.id.myGrid, 1);
        // Snapshots the stored files, so later checks can see exactly what this test added.
        Set<String> before = new HashSet<String>(stub.files.keySet());
        fill(leave, "");
        leave.findViewById(R.id.leave_submit).performClick();
        // An empty reason is rejected before anything is sent.
        assertEquals("请填写请假的其他原因", ShadowToast.getTextOfLatestToast());
        ((EditText) leave.findViewById(R.id.leave_reason_context)).setText("搬家");
        // Month index 5, day 5, is 5 June, a day before the 6 June start, so the date check
        // rejects it.
        setDate(leave.findViewById(R.id.leave_end_date), 2026, 5, 5);
        leave.findViewById(R.id.leave_submit).performClick();
        assertEquals("请假结束日期必须大于开始日期~", ShadowToast.getTextOfLatestToast());
        // Waits a moment so that an upload started by either refused submit would already have
        // reached the stub. A check that nothing happened can't be awaited.
        Thread.sleep(200);
        assertEquals(before, stub.files.keySet());

        setDate(leave.findViewById(R.id.leave_end_date), 2026, 5, 7);
        leave.findViewById(R.id.leave_submit).performClick();
        Stub.await(leave::isFinishing);
        Set<String> added = new HashSet<String>(stub.files.keySet());
        added.removeAll(before);
        // Exactly one new file, the one the stored row names, so the refused tries left nothing
        // behind and the photo went up once.
        assertEquals(Set.of(stub.table("leaves").get(2).get("PicName")), added);
        assertEquals("picture 1", new String(stub.files.get(added.iterator().next())));
    }

    @Test
    public void refusedLeaveKeepsItsPhotoAndTheRetrySendsItOnce() throws Exception {
        LeaveActivity leave = Robolectric.buildActivity(LeaveActivity.class).setup().get();
        pick(leave, R.id.myGrid, 1);
        fill(leave, "搬家");
        // Keeps the valid session so it can be restored; "gone" is a session the stub was never
        // given.
        String session = PreferenceUtil.getPrefString(leave, "sessionid", "");
        PreferenceUtil.setPrefString(leave, "sessionid", "gone");
        leave.findViewById(R.id.leave_submit).performClick();
        // The server refuses the session, and the screen shows this message instead of finishing.
        Stub.await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // The picked photo's file, item 0 of the grid's adapter, must still exist for the retry to
        // send it.
        assertTrue(new File((String) ((GridView) leave.findViewById(R.id.myGrid)).getAdapter().getItem(0)).exists());

        PreferenceUtil.setPrefString(leave, "sessionid", session);
        leave.findViewById(R.id.leave_submit).performClick();
        Stub.await(leave::isFinishing);
        byte[] sent = stub.files.get((String) stub.table("leaves").get(2).get("PicName"));
        // Mapping a missing file to null makes the assertion report the mismatch instead of
        // throwing.
        assertEquals("picture 1", sent == null ? null : new String(sent));
    }

    @Test
    public void unreachableListSaysSo() throws Exception {
        String url = Urls.GetLeaveList;
        // Port 0 binds any free port. Closing the socket at the end of try leaves an address where
        // nothing listens, so the list request fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            // Urls fields are static and shared by every test, so the original is put back in
            // finally even when the wait fails.
            Urls.GetLeaveList = "http://127.0.0.1:" + closed.getLocalPort() + "/GetLeaveList";
        }
        try {
            Robolectric.buildActivity(LeaveHistoryActivity.class).setup();
            Stub.await(() -> "连接错误！".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            Urls.GetLeaveList = url;
        }
    }

    @Test
    public void albumKeepsNineAtMostAndUnticksOnSecondTap() throws Exception {
        // An empty dataList opens the album with nothing ticked.
        Intent intent = new Intent().putStringArrayListExtra("dataList", new ArrayList<String>());
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        GridView grid = album.findViewById(R.id.album_grid);
        // Ten taps on positions 0 to 9. The tenth is refused with a toast because nine are already
        // ticked.
        for (int p = 0; p < 10; p++) grid.performItemClick(null, p, p);
        assertEquals("最多只能选择9张图片", ShadowToast.getTextOfLatestToast());
        // A second tap on position 0 unticks it, leaving positions 1 to 8. That is eight pictures,
        // and the first chosen path is pic1, whose text is "picture 1".
        grid.performItemClick(null, 0, 0);
        album.findViewById(R.id.album_finish).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        ArrayList<String> chosen = shadowOf(album).getResultIntent().getStringArrayListExtra("dataList");
        assertEquals(8, chosen.size());
        assertEquals("picture 1", new String(Files.readAllBytes(new File(chosen.get(0)).toPath())));
    }
}
