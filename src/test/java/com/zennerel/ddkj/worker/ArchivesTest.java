/*
 * Robolectric tests that drive the worker's archives hub and its child screens against a local
 * stub server. Each test starts the stub and signs in through stored preferences. It then taps hub
 * views, waits for the started intent and builds the target activity from it, checking lists,
 * pager captions, downloads, toasts and the drawings cache. Replies can arrive after a tap
 * returns, so helpers poll with Stub.await rather than assume a reply is there.
 */
package com.zennerel.ddkj.worker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.image.ImagePagerActivity;
import com.zennerel.ddkj.worker.Activitys.ArchivesActivity;
import com.zennerel.ddkj.worker.Activitys.EffectDrawActivity;
import com.zennerel.ddkj.worker.Activitys.PayHistoryActivity;
import com.zennerel.ddkj.worker.Activitys.ProjectEffectDrawActivity;
import com.zennerel.ddkj.worker.Tools.DownLoadWps;
import com.zennerel.zxy.activitys.FeedbackActivity;
import com.zennerel.zxy.activitys.JcysExpandableListView;
import com.zennerel.zxy.tools.PreferenceUtil;
import com.zennerel.zxy.version.yzf.owner.Activitys.DecListActivity;
import com.zennerel.zxy.version.yzf.owner.Activitys.FeedBackHistoryActivity;
import com.zennerel.zxy.version.yzf.owner.Activitys.PlanChangeActivity;
import com.zennerel.zxy.version.yzf.owner.Fragments.ArchivesFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import stubserver.StubServer;

/** The site archives hub, opened as the worker's home screen opens it, and the screens it leads to. */
@RunWith(RobolectricTestRunner.class)
public class ArchivesTest {
    /**
     * Its data fixes the expected rows, for example two work drawings and three effect drawings
     * for project 500001.
     */
    private StubServer stub;
    private Application app;

    @Before
    public void setUp() throws Exception {
        stub = Stub.start();
        app = RuntimeEnvironment.getApplication();
        // The stub creates the session for the account whose StaffID is 10006, so requests made
        // with it are accepted.
        pref("sessionid", stub.newSession(stub.first("accounts", "StaffID", "10006")));
        pref("StaffID", "10006");
        pref("ProjectID", "500001");
    }

    private void pref(String key, String value) {
        PreferenceUtil.setPrefString(app, key, value);
    }

    /**
     * With no active network info the app sees itself as offline, which the cache test uses to
     * force cached lists.
     */
    private void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * setup() takes the hub through its full create, start and resume cycle.
     */
    private Activity hub() {
        return Robolectric.buildActivity(ArchivesActivity.class, new Intent(app, ArchivesActivity.class)).setup().get();
    }

    /** Taps the view and waits for the screen it starts. */
    private Intent tap(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        return started();
    }

    /**
     * An activity start may follow a background reply, so this polls until one is recorded. The
     * one-element array lets the lambda hand the intent back.
     */
    private Intent started() throws Exception {
        final Intent[] next = new Intent[1];
        Stub.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Checks that the intent targets the expected class before building it, so a tap that opened
     * the wrong screen fails here.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Lists fill only after their request returns, so this waits for the adapter to be set and
     * then checks the row count.
     */
    private AbsListView listed(Activity activity, int id, int count) throws Exception {
        AbsListView list = (AbsListView) activity.findViewById(id);
        Stub.await(() -> list.getAdapter() != null);
        assertEquals(count, list.getAdapter().getCount());
        return list;
    }

    /**
     * Reads the next started intent at once, without polling, and passes a null row view.
     */
    private Intent tapItem(AbsListView list, int position) {
        list.performItemClick(null, position, position);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Tapping row 1, the second drawing, must open the pager on that index. The indicator is
     * 1-based, so index 1 of 2 reads "2/2", and moving to item 0 reads "1/2" with the first
     * caption.
     */
    @Test
    public void workDrawingsListedAndTapOpensPagerThere() throws Exception {
        Activity draws = open(ProjectEffectDrawActivity.class, tap(hub(), R.id.id1));
        Intent intent = tapItem(listed(draws, R.id.grid_work_draw, 2), 1);
        assertArrayEquals(new String[]{"水电布线图", "厨房立面图"}, intent.getStringArrayExtra("text"));
        assertEquals(stub.url("work-500001-2.png"), intent.getStringArrayExtra("image_urls")[1]);

        Activity pager = open(ImagePagerActivity.class, intent);
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("2/2", ((TextView) pager.findViewById(R.id.indicator)).getText().toString());
        assertEquals("厨房立面图", ((TextView) pager.findViewById(R.id.text_show_descrp)).getText().toString());
        ((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(0);
        assertEquals("1/2", ((TextView) pager.findViewById(R.id.indicator)).getText().toString());
        assertEquals("水电布线图", ((TextView) pager.findViewById(R.id.text_show_descrp)).getText().toString());
    }

    @Test
    public void effectDrawingsListedAndTapOpensPagerThere() throws Exception {
        Activity draws = open(EffectDrawActivity.class, tap(hub(), R.id.id2));
        Intent intent = tapItem(listed(draws, R.id.grid_view, 3), 2);
        // The tapped position travels as image_index, here 2 for the third of three drawings.
        assertEquals(2, intent.getIntExtra("image_index", -1));
        assertEquals(stub.url("effect-500001-3.png"), intent.getStringArrayExtra("image_urls")[2]);
        assertEquals("卫生间效果图", intent.getStringArrayExtra("text")[2]);
    }

    @Test
    public void paymentsListed() throws Exception {
        Activity payments = open(PayHistoryActivity.class, tap(hub(), R.id.id4));
        AbsListView list = listed(payments, R.id.expandable_jcys, 2);
        // Builds row 1 straight from the adapter to read its name and amount without scrolling.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("水电", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("12000", ((TextView) row.findViewById(R.id.count)).getText().toString());
    }

    /**
     * Each call leaves the named screen before its named request is answered, and that must pass
     * without failure.
     */
    @Test
    public void leavingPaymentsOrDrawingsBeforeTheirListIsQuiet() throws Exception {
        Stub.leaveBeforeReply(PayHistoryActivity.class, "GetPayment");
        Stub.leaveBeforeReply(ProjectEffectDrawActivity.class, "GetWorkDraw");
    }

    @Test
    public void budgetDocumentDownloadedAndOpenedOrWpsOffered() throws Exception {
        Activity decList = open(DecListActivity.class, tap(hub(), R.id.id3));
        Intent intent = tapItem((AbsListView) decList.findViewById(R.id.dec_list), 1);
        assertEquals("主材预算", intent.getStringExtra("title"));
        JcysExpandableListView costs = open(JcysExpandableListView.class, intent);
        AbsListView list = listed(costs, R.id.excel_list, 1);
        assertEquals("21800", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.total_cost)).getText().toString());

        // Tapping the cost row saves the stub's file into the external cache as 3017.xls, byte for
        // byte. It then starts an ACTION_VIEW for that path aimed at the cn.wps.moffice_eng
        // package.
        list.performItemClick(null, 0, 0);
        Intent viewer = started();
        File file = new File(app.getExternalCacheDir(), "3017.xls");
        assertArrayEquals(stub.files.get("budget-500001-zc.xls"), Files.readAllBytes(file.toPath()));
        assertEquals("cn.wps.moffice_eng", viewer.getComponent().getPackageName());
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(file.getAbsolutePath(), viewer.getData().getPath());

        // With activity checking on, starting an intent that nothing resolves throws. With that
        // package absent, the tap leads to the DownLoadWps dialog instead, and cancel must dismiss
        // it.
        shadowOf(app).checkActivities(true);
        list.performItemClick(null, 0, 0);
        Stub.await(() -> ShadowDialog.getLatestDialog() instanceof DownLoadWps);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Accepting the offer opens the installer's address over https.
        list.performItemClick(null, 0, 0);
        Stub.await(() -> ShadowDialog.getLatestDialog().isShowing());
        // Checking is turned off again so the installer link's ACTION_VIEW can start and be
        // recorded.
        shadowOf(app).checkActivities(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.down_load).performClick();
        assertEquals("https", started().getData().getScheme());
    }

    @Test
    public void budgetRowWithoutFileSaysSo() throws Exception {
        // Position 4 in the budget list is 特殊需求, whose single cost row has no file, so tapping it
        // shows a toast instead of downloading.
        Activity decList = open(DecListActivity.class, tap(hub(), R.id.id3));
        JcysExpandableListView costs = open(JcysExpandableListView.class,
                tapItem((AbsListView) decList.findViewById(R.id.dec_list), 4));
        tapItem(listed(costs, R.id.excel_list, 1), 0);
        assertEquals("当前没有数据！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineTheCachedDrawingsShow() throws Exception {
        // Each drawings screen is opened once while online, which caches its list. After going
        // offline, the same screens must still list 2 and 3 items.
        Activity hub = hub();
        tap(hub, R.id.id1);
        tap(hub, R.id.id2);
        offline();
        listed(open(ProjectEffectDrawActivity.class, tap(hub, R.id.id1)), R.id.grid_work_draw, 2);
        // This time the effect screen is opened from effect_draw_icon instead of id2, so both
        // views must lead to it.
        listed(open(EffectDrawActivity.class, tap(hub, R.id.effect_draw_icon)), R.id.grid_view, 3);
    }

    @Test
    public void refusedCallShowsMsgAndOpensNothing() throws Exception {
        // The stub does not know this session id, so the call is refused. The hub must show the
        // refusal message and start nothing.
        pref("sessionid", "gone");
        hub().findViewById(R.id.id1).performClick();
        Stub.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("提示:登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void quickTapsOpenEachDrawingsScreenAndCacheEachList() throws Exception {
        Activity hub = hub();
        hub.findViewById(R.id.id1).performClick();
        hub.findViewById(R.id.id2).performClick();
        // Both taps happen with no wait between them, so the two started intents may come in
        // either order and are compared as sets.
        assertEquals(new HashSet<String>(Arrays.asList(ProjectEffectDrawActivity.class.getName(), EffectDrawActivity.class.getName())),
                new HashSet<String>(Arrays.asList(started().getComponent().getClassName(), started().getComponent().getClassName())));
        // Each drawings list is cached under its class name plus the project id, for example
        // EffectDrawActivity500001.
        assertTrue(PreferenceUtil.getPrefString(app, "ProjectEffectDrawActivity500001", "").contains("work-500001"));
        assertTrue(PreferenceUtil.getPrefString(app, "EffectDrawActivity500001", "").contains("effect-500001"));
    }

    @Test
    public void replyAfterLeavingOpensNothing() throws Exception {
        ActivityController<ArchivesActivity> hub = Robolectric.buildActivity(ArchivesActivity.class,
                new Intent(app, ArchivesActivity.class)).setup();
        hub.get().findViewById(R.id.id1).performClick();
        // The hub is torn down before the reply arrives. Once the stub has received the request,
        // one more second passes, and no screen may have been started.
        hub.pause().stop().destroy();
        Stub.await(() -> stub.received("GetWorkDraw").size() == 1);
        long until = System.currentTimeMillis() + 1000;
        // Polling on the clock gives the late reply time to arrive and be handled.
        Stub.await(() -> System.currentTimeMillis() > until);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A reply that is not the JSON object (here a picture the server serves) says so. */
    @Test
    public void unreadableReplySaysSo() throws Exception {
        // The archives fragment sits in the activity's content root. Its request fields are set by
        // hand to point at a PNG, so the reply cannot be read as JSON.
        ArchivesFragment archives = (ArchivesFragment) ((FragmentActivity) hub()).getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        archives.urlRequest = stub.url("work-500001-1.png");
        archives.tagW = 1;
        archives.startThread();
        Stub.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("未知错误，请先检查网络？", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badgeShowsCountAndTapClearsIt() throws Exception {
        // The badge must read "3" from the stored value "6#3".
        pref("MsgTArchives", "6#3");
        Activity hub = hub();
        TextView badge = (TextView) hub.findViewById(R.id.unread_archives_item_work_icon_number);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
        tap(hub, R.id.id1);
        assertEquals(View.INVISIBLE, badge.getVisibility());
        // The default "x" tells an emptied value apart from a missing key: the tap must leave the
        // key stored as an empty string.
        assertEquals("", PreferenceUtil.getPrefString(app, "MsgTArchives", "x"));
    }

    @Test
    public void feedbackHistoryListedAndNewFeedbackOpens() throws Exception {
        Activity history = open(FeedBackHistoryActivity.class, tap(hub(), R.id.id5));
        assertEquals(2, ((ExpandableListView) history.findViewById(R.id.expandable_listview)).getExpandableListAdapter().getGroupCount());
        // The history must list two groups, and its lin_more button must start the new-feedback
        // screen.
        assertEquals(FeedbackActivity.class.getName(), tap(history, R.id.lin_more).getComponent().getClassName());
    }

    @Test
    public void planChangesSwitchListsAndAgree() throws Exception {
        PlanChangeActivity plans = open(PlanChangeActivity.class, tap(hub(), R.id.id6));
        // The plan-change view shows first. The second radio button switches to dis_1 with five
        // plans, and agreeing shows a toast and finishes the screen.
        assertEquals(View.VISIBLE, plans.findViewById(R.id.plan_change).getVisibility());
        plans.findViewById(R.id.radioButton2).performClick();
        assertEquals(View.VISIBLE, plans.findViewById(R.id.dis_1).getVisibility());
        assertEquals(View.GONE, plans.findViewById(R.id.plan_change).getVisibility());
        assertEquals(5, ((AbsListView) plans.findViewById(R.id.plan_list)).getAdapter().getCount());
        plans.findViewById(R.id.yes).performClick();
        assertEquals("已经同意变更请求！", ShadowToast.getTextOfLatestToast());
        assertTrue(plans.isFinishing());
    }
}
