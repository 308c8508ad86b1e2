/*
 * Covers the site photo flows: the base lists that sign-in caches, the project and place pickers,
 * stage checks, inspections and work-photo uploads, for worker and designer accounts. Static
 * helpers sign in through the real LoginActivity and hand picker results back by hand with
 * receiveResult. addPhotos answers the album with temporary files whose bytes are short texts, and
 * submit waits for the screen to close, then reads the newest row of the StubServer's workFlows
 * table. Because each picture's bytes are its text, photos() maps the stored files back to those
 * texts. That lets tests check exactly which pictures a record holds, even after a first attempt
 * the server refused. Several tests submit once with no current project so the server refuses,
 * then pick a project and submit again.
 */
package com.zennerel.ddkj.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.LoginActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zennerel.ddkj.worker.Beans.AllProjectSelectNodeDt;
import com.zennerel.zxy.activitys.ChangeProjectWorkActivity;
import com.zennerel.zxy.activitys.PhotoToReviewActivity;
import com.zennerel.zxy.beans.PhotoToReviewDt;
import com.zennerel.zxy.activitys.SelectPlaceActivity;
import com.zennerel.zxy.beans.SelectPlaceDt;
import com.zennerel.zxy.beans.WorkProssDt;
import com.zennerel.zxy.tools.FJackson;
import com.zennerel.zxy.tools.PreferenceUtil;
import com.zennerel.zxy.tools.Urls;

import com.zennerel.ddkj.worker.Activitys.AllProjectActivity;
import com.zennerel.ddkj.worker.Activitys.AllProjectActivitySJS;
import com.zennerel.ddkj.worker.Activitys.UpdateInspectionWorkPic;
import com.zennerel.ddkj.worker.Activitys.UpdateInspectionWorkPicSJS;
import com.zennerel.ddkj.worker.Activitys.UpdateWorkPicActivity;
import com.zennerel.zxy.activitys.AlbumActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** The site photo screens: base lists fetched at sign-in, pickers, stage checks, inspections and work photos. */
@RunWith(RobolectricTestRunner.class)
public class SitePhotoTest {
    /**
     * Started per test in setUp; its tables, received calls and stored files are read back by the
     * asserts.
     */
    StubServer stub;
    /**
     * The application context; preferences written through it are the same ones the activities
     * read.
     */
    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        stub = Stub.start();
    }

    /** Signs in through LoginActivity and waits for the base lists it fetches. */
    static void signIn(String mobile) throws Exception {
        // Built fresh per call, so signIn can run inside any test without a shared sign-in screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_number)).setText(mobile);
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.login).performClick();
        // After a successful sign-in the app fetches several base lists; waiting until all three
        // keys are filled ensures they are stored before a test relies on them.
        Stub.await(() -> !pref(login, "700Nodes").isEmpty() && !pref(login, "SpaceName").isEmpty()
                && !pref(login, "CheckNodeID").isEmpty());
    }

    static String pref(Context c, String key) {
        return PreferenceUtil.getPrefString(c, key, "");
    }

    @Test
    public void signInStoresTheBaseLists() throws Exception {
        signIn("13800000006");
        // Stored as a name, a '#', and a JSON array, so the split gives the work type name first
        // and its nodes second.
        String[] nodes = pref(app, "200Nodes").split("#");
        assertEquals("水电", nodes[0]);
        List<WorkProssDt> work = FJackson.ToEntityS(nodes[1], WorkProssDt.class);
        assertEquals(3, work.size());
        // The third node of that work type.
        assertEquals("2003", work.get(2).WorkNodeID);
        assertEquals("打压试验", work.get(2).WorkNodeName);
        List<SelectPlaceDt> places = FJackson.ToEntityS(pref(app, "SpaceName"), SelectPlaceDt.class);
        assertEquals("105004", places.get(3).SpaceID);
        assertEquals("卫生间", places.get(3).SpaceName);
        // Six check nodes are cached, each carrying the work type it belongs to.
        List<AllProjectSelectNodeDt> checks = FJackson.ToEntityS(pref(app, "CheckNodeID"), AllProjectSelectNodeDt.class);
        assertEquals(6, checks.size());
        assertEquals("水电验收", checks.get(2).CheckNodeName);
        assertEquals("200", checks.get(2).WorkTypeID);
    }

    @Test
    public void changeProjectStoresTheChosenProject() throws Exception {
        // The change-project screen reads its choices from projectJsonData, so the stub's projects
        // table is written there as JSON before the screen is built.
        PreferenceUtil.setPrefString(app, "projectJsonData", StubServer.JSON.writeValueAsString(stub.table("projects")));
        Activity screen = Robolectric.buildActivity(ChangeProjectWorkActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.change_work_project_list);
        // Position 1 is the second project; the screen returns index 1 and stores that project's
        // id, house name and group id.
        list.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra("index", -1));
        assertEquals("500002", pref(app, "ProjectID"));
        assertEquals("金色家园8栋602", pref(app, "HouseName"));
        assertEquals("g500002", pref(app, "IMGroupID"));
    }

    @Test
    public void pickersWithoutCachedListsClose() throws Exception {
        // With none of the cached lists present, each picker shows a toast and finishes at once.
        Activity places = Robolectric.buildActivity(SelectPlaceActivity.class).setup().get();
        assertEquals("没有数据！", ShadowToast.getTextOfLatestToast());
        assertTrue(places.isFinishing());
        Activity projects = Robolectric.buildActivity(ChangeProjectWorkActivity.class).setup().get();
        assertEquals("当前没有符合要求的工地！", ShadowToast.getTextOfLatestToast());
        assertTrue(projects.isFinishing());
    }

    /** Opens the screen that a tap started, lets the user pick row `position` of its list, and hands its result back. */
    static void pick(Activity screen, int listId, int position) throws Exception {
        Intent started = shadowOf(screen).getNextStartedActivity();
        // The class named in the started Intent is built, so one helper serves any picker screen.
        Activity picker = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                .asSubclass(Activity.class), started).setup().get();
        ListView list = (ListView) picker.findViewById(listId);
        // Some pickers load their rows from the server, so the click waits until an adapter is
        // set.
        Stub.await(() -> list.getAdapter() != null);
        list.performItemClick(null, position, position);
        // The picker's own result code and Intent are passed back to the screen that started it.
        shadowOf(screen).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the photo grid and answers the album with new pictures holding these texts. */
    static void addPhotos(Activity screen, String... contents) throws Exception {
        ((GridView) screen.findViewById(R.id.myGrid)).performItemClick(null, 0, 0);
        Intent album = shadowOf(screen).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<String>();
        for (String content : contents) {
            // Each text becomes the bytes of a new temporary file; the paths go back under
            // "dataList", as the album returns them.
            File f = File.createTempFile("photo", ".jpg");
            Files.write(f.toPath(), content.getBytes());
            paths.add(f.getPath());
        }
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("dataList", paths));
    }

    /** Taps submit and returns the record stored by the stub once the screen closes. */
    Map<String, Object> submit(Activity screen, int submitId) throws Exception {
        screen.findViewById(submitId).performClick();
        // The screen closes only after a successful upload; a refused one leaves it open, and this
        // wait never ends.
        Stub.await(screen::isFinishing);
        assertEquals("上传成功~", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> flows = stub.table("workFlows");
        // The newest record is last in the table, so this is the one this submit created.
        return flows.get(flows.size() - 1);
    }

    /** The texts of the stored pictures that a record names. */
    Set<String> photos(Map<String, Object> flow) {
        Set<String> out = new HashSet<String>();
        for (Object pic : (List<?>) flow.get("PicList")) {
            // Each PicUrl is a key into the server's stored files; turning the bytes back into a
            // string gives the text that addPhotos wrote.
            out.add(new String(stub.files.get(((Map<?, ?>) pic).get("PicUrl"))));
        }
        return out;
    }

    static void tapNode(Activity screen, int position) {
        GridView grid = (GridView) screen.findViewById(R.id.update_photo_work_gridview);
        // Runs queued main-thread work for 100 ms first so the grid has its cells; getChildAt then
        // returns the cell view passed to the item click.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @Test
    public void stageCheckSendsTheChosenProjectNodeRatingsAndPhotos() throws Exception {
        // This account's staff id is 10003, which the record below carries as UpdateUserID.
        signIn("13800000003");
        PreferenceUtil.setPrefString(app, "ProjectID", "500001");
        Activity screen = Robolectric.buildActivity(AllProjectActivity.class).setup().get();
        screen.findViewById(R.id.project_house).performClick();
        // Picking row 1 replaces the preset project 500001 with 500002.
        pick(screen, R.id.change_work_project_list, 1);
        assertEquals("金色家园8栋602", ((TextView) screen.findViewById(R.id.project_house_text)).getText().toString());
        // Emptying the cached check nodes makes the node popup request them again for the picked
        // project. The test then checks the request's project and that the fresh list was saved
        // back.
        PreferenceUtil.setPrefString(app, "CheckNodeID", "");
        screen.findViewById(R.id.select_node).performClick();
        ListView nodes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.select_node);
        Stub.await(() -> nodes.getAdapter() != null);
        assertEquals("500002", stub.received("GetProCheckNodeList").get(0).get("ProjectID"));
        assertEquals(6, FJackson.ToEntityS(pref(app, "CheckNodeID"), AllProjectSelectNodeDt.class).size());
        // Node row 1 is chosen, then confirmed with the popup's finish button.
        nodes.performItemClick(null, 1, 1);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_finish).performClick();
        assertEquals("隐蔽工程验收", ((TextView) screen.findViewById(R.id.node_name_show)).getText().toString());
        ((RatingBar) screen.findViewById(R.id.rb_work1)).setRating(4);
        ((RatingBar) screen.findViewById(R.id.rb_work3)).setRating(2);
        // Each of the two toggles is tapped once; with the delay reason they give the IsCheckPass
        // 0, IsDelay 1 values checked below.
        screen.findViewById(R.id.image_open).performClick();
        screen.findViewById(R.id.image_open1).performClick();
        ((EditText) screen.findViewById(R.id.delay_reasion)).setText("等材料");
        ((EditText) screen.findViewById(R.id.over_all_completion_edit_context)).setText("水管已验");
        addPhotos(screen, "a", "b");
        Map<String, Object> flow = submit(screen, R.id.lin_more);
        assertEquals("ProjectCheck", flow.get("Call"));
        assertEquals("500002", flow.get("ProjectID"));
        assertEquals("302", flow.get("CheckNodeID"));
        assertEquals("隐蔽工程验收", flow.get("CheckNodeName"));
        assertEquals("100", flow.get("WorkTypeID"));
        assertEquals("开工交底", flow.get("WorkTypeName"));
        // Ratings are sent as float strings in the order quality, time scale, attitude.
        assertEquals("4.0|0.0|2.0", flow.get("QualityScore") + "|" + flow.get("TimeScaleScore") + "|" + flow.get("AttitudeScore"));
        assertEquals("0|1|等材料", flow.get("IsCheckPass") + "|" + flow.get("IsDelay") + "|" + flow.get("DelayReason"));
        assertEquals("水管已验", flow.get("PicDesc"));
        assertEquals("2", flow.get("PicNum"));
        assertEquals(new HashSet<String>(Arrays.asList("a", "b")), photos(flow));
        assertEquals("10003", flow.get("UpdateUserID"));
    }

    @Test
    public void stageCheckRetryAfterARefusalSendsTheSamePhotos() throws Exception {
        signIn("13800000003");
        Activity screen = Robolectric.buildActivity(AllProjectActivity.class).setup().get();
        // Neither the node nor a project is chosen on the screen before the popup opens.
        screen.findViewById(R.id.select_node).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView nodes = (ListView) popup.findViewById(R.id.select_node);
        Stub.await(() -> nodes.getAdapter() != null);
        nodes.performItemClick(null, 1, 1);
        popup.findViewById(R.id.btn_finish).performClick();
        // No current project yet: the stub refuses the record and the screen stays.
        addPhotos(screen, "a", "b");
        ShadowToast.reset();
        screen.findViewById(R.id.lin_more).performClick();
        Stub.await(() -> "您不是该工地的成员".equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.project_house).performClick();
        // Row 0 picks project 500001 for the retry.
        pick(screen, R.id.change_work_project_list, 0);
        Map<String, Object> flow = submit(screen, R.id.lin_more);
        // The retry carries exactly the two photos added before the refusal, not a second copy of
        // them.
        assertEquals("500001|2", flow.get("ProjectID") + "|" + ((List<?>) flow.get("PicList")).size());
        assertEquals(new HashSet<String>(Arrays.asList("a", "b")), photos(flow));
    }

    @Test
    public void screensRefuseWithoutPhotoOrNode() throws Exception {
        // Built without signing in; each press is refused on the screen, so the toasts are
        // asserted without waiting.
        Activity check = Robolectric.buildActivity(AllProjectActivity.class).setup().get();
        check.findViewById(R.id.lin_more).performClick();
        assertEquals("还没有选择照片，请选择上传~", ShadowToast.getTextOfLatestToast());
        // With a photo present, the screen next asks for a check node.
        addPhotos(check, "a");
        check.findViewById(R.id.lin_more).performClick();
        assertEquals("您还没有选择验收节点哦~", ShadowToast.getTextOfLatestToast());
        // Without the work nodes stored at sign-in the inspection screen still opens.
        Activity inspection = Robolectric.buildActivity(UpdateInspectionWorkPic.class).setup().get();
        inspection.findViewById(R.id.submit).performClick();
        assertEquals("上传失败，忘记选择要上传的图像了？", ShadowToast.getTextOfLatestToast());
        // The pause gives any wrongly started upload time to reach the server before the empty
        // check.
        Thread.sleep(200);
        assertTrue(stub.received("UploadPic").isEmpty());
        assertFalse(check.isFinishing() || inspection.isFinishing());
    }

    @Test
    public void designerStageCheckSendsItsTabAndTypedDescription() throws Exception {
        signIn("13800000001");
        PreferenceUtil.setPrefString(app, "ProjectID", "500001");
        Activity screen = Robolectric.buildActivity(AllProjectActivitySJS.class).setup().get();
        // Selecting the id6 tab clears the other tabs' selection, and that tab gives work type 600
        // in the record.
        screen.findViewById(R.id.id6).performClick();
        assertTrue(screen.findViewById(R.id.id6).isSelected());
        assertFalse(screen.findViewById(R.id.id7).isSelected() || screen.findViewById(R.id.id11).isSelected());
        ((EditText) screen.findViewById(R.id.over_all_completion_edit_context)).setText("灯具齐全");
        addPhotos(screen, "a", "b");
        Map<String, Object> flow = submit(screen, R.id.lin_more);
        assertEquals("ProjectCheck|500001|600|成品安装|灯具齐全", flow.get("Call") + "|" + flow.get("ProjectID") + "|"
                + flow.get("WorkTypeID") + "|" + flow.get("WorkTypeName") + "|" + flow.get("PicDesc"));
        assertEquals(new HashSet<String>(Arrays.asList("a", "b")), photos(flow));
    }

    @Test
    public void designerStageCheckShowsAnUnreadableReplyAndKeepsThePhotos() throws Exception {
        signIn("13800000001");
        PreferenceUtil.setPrefString(app, "ProjectID", "500001");
        Activity screen = Robolectric.buildActivity(AllProjectActivitySJS.class).setup().get();
        addPhotos(screen, "a", "b");
        // The Urls fields are static and shared by every screen, so the originals are kept and
        // restored in finally.
        String upload = Urls.UpdateLoadPic, check = Urls.ProjectCheck, notJson = stub.base() + "files/project1.png";
        try {
            // A reply that is not JSON (a picture), first to the uploads, then to the record.
            // Each of the two uploads says so; the next round starts once both have.
            Urls.UpdateLoadPic = notJson;
            ShadowToast.reset();
            screen.findViewById(R.id.lin_more).performClick();
            // Two photos mean two uploads, each showing the error toast, so the wait is for two
            // toasts before the next round.
            Stub.await(() -> ShadowToast.shownToastCount() == 2);
            assertEquals("未知错误，请先检查网络？", ShadowToast.getTextOfLatestToast());
            Urls.UpdateLoadPic = upload;
            // Uploads now succeed, but the record call gets the non-JSON reply.
            Urls.ProjectCheck = notJson;
            ShadowToast.reset();
            screen.findViewById(R.id.lin_more).performClick();
            Stub.await(() -> "未知错误，请先检查网络？".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            Urls.UpdateLoadPic = upload;
            Urls.ProjectCheck = check;
        }
        // Neither failure closes the screen.
        assertFalse(screen.isFinishing());
        Map<String, Object> flow = submit(screen, R.id.lin_more);
        // With the real URLs back, the record still holds the same two photos.
        assertEquals(2, ((List<?>) flow.get("PicList")).size());
        assertEquals(new HashSet<String>(Arrays.asList("a", "b")), photos(flow));
    }

    @Test
    public void inspectionSendsThePickedProjectPlaceNodesAndRatings() throws Exception {
        signIn("13800000003");
        Activity screen = Robolectric.buildActivity(UpdateInspectionWorkPic.class).setup().get();
        // Under tab id2, nodes 0 and 2 are tapped; they are sent as the comma-joined list
        // 2001,2003.
        screen.findViewById(R.id.id2).performClick();
        tapNode(screen, 0);
        tapNode(screen, 2);
        screen.findViewById(R.id.select_place).performClick();
        // Place row 2 is the kitchen, id 105003.
        pick(screen, R.id.list_select_place, 2);
        assertEquals("厨房", ((TextView) screen.findViewById(R.id.place_name)).getText().toString());
        // This tap, with the defaults of the other two groups, gives the 2|0|2 ratings checked
        // below.
        screen.findViewById(R.id.radio_group_two_3).performClick();
        ((EditText) screen.findViewById(R.id.new_create_diary_edit)).setText("现场整洁");
        // No current project yet: the stub refuses the record and the screen stays.
        addPhotos(screen, "a", "b");
        screen.findViewById(R.id.submit).performClick();
        Stub.await(() -> "您不是该工地的成员".equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.project_house).performClick();
        pick(screen, R.id.change_work_project_list, 0);
        assertEquals("阳光花园3栋1201", ((TextView) screen.findViewById(R.id.project_house_text)).getText().toString());
        // A second pair is added after the refusal, and the stored record holds only these two
        // pictures.
        addPhotos(screen, "c", "d");
        Map<String, Object> flow = submit(screen, R.id.new_create_diary_create);
        assertEquals("UpdateInspectionWorkPic|500001|200|水电|2001,2003|105003|厨房", flow.get("Call") + "|"
                + flow.get("ProjectID") + "|" + flow.get("WorkTypeID") + "|" + flow.get("WorkTypeName") + "|"
                + flow.get("WorkNodes") + "|" + flow.get("SpaceID") + "|" + flow.get("SpaceName"));
        assertEquals("2|0|2", flow.get("Cleanliness") + "|" + flow.get("Materialneat") + "|" + flow.get("Clothing"));
        assertEquals("现场整洁", flow.get("PicDesc"));
        assertEquals(new HashSet<String>(Arrays.asList("c", "d")), photos(flow));
    }

    @Test
    public void designerInspectionSendsItsTabAndNode() throws Exception {
        signIn("13800000001");
        PreferenceUtil.setPrefString(app, "ProjectID", "500001");
        Activity screen = Robolectric.buildActivity(UpdateInspectionWorkPicSJS.class).setup().get();
        screen.findViewById(R.id.id6).performClick();
        assertTrue(screen.findViewById(R.id.id6).isSelected());
        assertFalse(screen.findViewById(R.id.id7).isSelected());
        // Switching to tab id7 before tapping gives work type 700, and node 1 of that tab is 7002.
        screen.findViewById(R.id.id7).performClick();
        tapNode(screen, 1);
        addPhotos(screen, "a", "b");
        Map<String, Object> flow = submit(screen, R.id.submit);
        // No place is picked here, so the record carries place 105001.
        assertEquals("UpdateInspectionWorkPic|700|成品保护|7002|105001|客厅", flow.get("Call") + "|" + flow.get("WorkTypeID")
                + "|" + flow.get("WorkTypeName") + "|" + flow.get("WorkNodes") + "|" + flow.get("SpaceID") + "|" + flow.get("SpaceName"));
        assertEquals(new HashSet<String>(Arrays.asList("a", "b")), photos(flow));
    }

    /** Nodes picked under one tab, a refused record, then a retry with the same photos. */
    void retryKeepsPhotosAndDropsOtherTabsNodes(Class<? extends Activity> type, String mobile) throws Exception {
        // The stub refuses the first submit because no project has been picked yet; the retry
        // follows the same picker path used elsewhere.
        signIn(mobile);
        Activity screen = Robolectric.buildActivity(type).setup().get();
        screen.findViewById(R.id.id2).performClick();
        tapNode(screen, 0);
        // The node tapped under tab id2 is not sent: only the node picked under the tab shown at
        // submit, 3002 under work type 300, goes in the record.
        screen.findViewById(R.id.id3).performClick();
        tapNode(screen, 1);
        addPhotos(screen, "a", "b");
        screen.findViewById(R.id.submit).performClick();
        Stub.await(() -> "您不是该工地的成员".equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.project_house).performClick();
        pick(screen, R.id.change_work_project_list, 0);
        Map<String, Object> flow = submit(screen, R.id.submit);
        // PicNum is 2, so the retry sends the first pair once and does not add them again.
        assertEquals("300|瓦工|3002|2", flow.get("WorkTypeID") + "|" + flow.get("WorkTypeName") + "|"
                + flow.get("WorkNodes") + "|" + flow.get("PicNum"));
        assertEquals(new HashSet<String>(Arrays.asList("a", "b")), photos(flow));
    }

    @Test
    public void inspectionRetryKeepsPhotosAndDropsOtherTabsNodes() throws Exception {
        retryKeepsPhotosAndDropsOtherTabsNodes(UpdateInspectionWorkPic.class, "13800000003");
    }

    @Test
    public void designerInspectionRetryKeepsPhotosAndDropsOtherTabsNodes() throws Exception {
        retryKeepsPhotosAndDropsOtherTabsNodes(UpdateInspectionWorkPicSJS.class, "13800000001");
    }

    @Test
    public void workPhotosSendNoNodeOnceItIsUnselected() throws Exception {
        signIn("13800000006");
        PreferenceUtil.setPrefString(app, "ProjectID", "500001");
        Activity screen = Robolectric.buildActivity(UpdateWorkPicActivity.class).setup().get();
        // Tapping the same node twice deselects it, so WorkNodes goes out empty.
        tapNode(screen, 0);
        tapNode(screen, 0);
        addPhotos(screen, "a", "b");
        Map<String, Object> flow = submit(screen, R.id.submit);
        assertEquals("UpdateWorkPic|500001|100|开工交底||105001", flow.get("Call") + "|" + flow.get("ProjectID") + "|"
                + flow.get("WorkTypeID") + "|" + flow.get("WorkTypeName") + "|" + flow.get("WorkNodes") + "|" + flow.get("SpaceID"));
        // Work-photo records carry no inspection ratings such as Cleanliness.
        assertFalse(flow.containsKey("Cleanliness"));
        assertEquals(new HashSet<String>(Arrays.asList("a", "b")), photos(flow));
    }

    @Test
    public void workPhotosRetrySendsTheShownTabsNodesAndTheSamePhotos() throws Exception {
        retryKeepsPhotosAndDropsOtherTabsNodes(UpdateWorkPicActivity.class, "13800000006");
    }

    @Test
    public void postedWorkPhotosAwaitPhotoReview() throws Exception {
        signIn("13800000006");
        PreferenceUtil.setPrefString(app, "ProjectID", "500001");
        Activity screen = Robolectric.buildActivity(UpdateWorkPicActivity.class).setup().get();
        tapNode(screen, 0);
        addPhotos(screen, "a", "b");
        Map<String, Object> flow = submit(screen, R.id.submit);

        Activity review = Robolectric.buildActivity(PhotoToReviewActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) review.findViewById(R.id.photo_to_review_list)).getRefreshableView();
        Stub.await(() -> list.getAdapter() != null);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        Set<String> posted = new HashSet<String>();
        for (int i = 0; i < rows.getCount(); i++) {
            PhotoToReviewDt row = (PhotoToReviewDt) rows.getItem(i);
            // Rows are matched to the record by post time, so rows from other records in the stub
            // data are ignored.
            if (row.PostTime.equals(flow.get("UpdateTime"))) {
                // PicName keys the stored bytes, which read back as the text written in addPhotos.
                posted.add(new String(stub.files.get(row.PicName)) + " " + row.Author + " " + row.FlowName);
            }
        }
        assertEquals(Set.of("a 孙师傅 开工交底", "b 孙师傅 开工交底"), posted);
    }
}
