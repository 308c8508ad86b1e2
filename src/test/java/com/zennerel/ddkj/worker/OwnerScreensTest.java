/*
 * Drives the owner screens under Robolectric against a StubServer: each test signs in through
 * shared preferences, builds activities with open, follows the Intents they start with started,
 * and checks views and the requests the server received. setUp must run before any screen is
 * built, because the screens read session, staff and project from preferences. tearDown destroys
 * every controller that open recorded, so no screen stays on the EventBus into the next test.
 * menuRow opens the side menu before tapping, so its rows are laid out to be clicked.
 */
package com.zennerel.ddkj.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.LoginActivity;
import com.image.ImagePagerActivity_Progress;
import com.zennerel.ddkj.worker.Activitys.EffectDrawActivity;
import com.zennerel.ddkj.worker.Activitys.NotifycationActivity;
import com.zennerel.zxy.brodcastRecever.MessAgeRecever;
import com.zennerel.zxy.tools.PreferenceUtil;
import com.zennerel.zxy.version.yzf.owner.Activitys.AcceptanceStageActivity;
import com.zennerel.zxy.version.yzf.owner.Activitys.FeedBackHistoryActivity;
import com.zennerel.zxy.version.yzf.owner.Activitys.MainMetailActivity;
import com.zennerel.zxy.version.yzf.owner.Activitys.MainMetailMessageDetailActivity;
import com.zennerel.zxy.version.yzf.owner.Activitys.OwnerMainActivity;
import com.zennerel.zxy.version.yzf.owner.Activitys.ProgressDetailActivity;
import com.zennerel.zxy.version.yzf.owner.Activitys.SysSetActivity;
import com.zennerel.zxy.version.yzf.owner.Adapters.ProgressDetailAdapter;
import com.zennerel.zxy.version.yzf.owner.Beans.MessAgeDt;
import com.zennerel.zxy.version.yzf.owner.Beans.PregressDetailDt;
import com.zennerel.zxy.version.yzf.owner.Beans.WorkProcessDt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import stubserver.Request;
import stubserver.StubServer;

/** The owner's main screen with its side menu, materials, site progress, acceptance stages and settings. */
@RunWith(RobolectricTestRunner.class)
public class OwnerScreensTest {
    /**
     * Started afresh in each setUp; tests read back the requests it received by request name.
     */
    private StubServer stub;
    private Application app;
    /**
     * Every controller built through open, in the order opened, so tearDown can destroy all of
     * them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    /** Signs in the owner of project 500001 as LoginActivity does. */
    @Before
    public void setUp() throws Exception {
        stub = Stub.start();
        app = RuntimeEnvironment.getApplication();
        // The session is created for the first owners row matching the sign-in mobile number, so
        // the SessionID the screens send is one this server issued.
        pref("sessionid", stub.newSession(stub.first("owners", "Mobile", "13900000001")));
        pref("StaffID", "20001");
        pref("ProjectID", "500001");
    }

    /** The screens end, so that none stays subscribed to the next test's events. */
    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
    }

    private void pref(String key, String value) {
        PreferenceUtil.setPrefString(app, key, value);
    }

    /**
     * Waits until some activity has been started and returns its Intent; Robolectric hands out
     * each started Intent once, so the next call waits for a later start. The one-element array
     * carries the value out of the lambda, which cannot assign a local variable.
     */
    private Intent started() throws Exception {
        final Intent[] next = new Intent[1];
        Stub.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // The target class is checked before building, so a wrong navigation fails here with both
        // class names and not later as a cast error.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs the create, start and resume steps; the controller is kept so tearDown can
        // destroy it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private OwnerMainActivity main() {
        return open(OwnerMainActivity.class, new Intent(app, OwnerMainActivity.class));
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a row of the side menu, as the user does after opening it. */
    private Intent menuRow(Activity main, int position) throws Exception {
        // The menu is shown first because getChildAt only returns rows that are currently laid
        // out.
        main.findViewById(R.id.owner_menu).performClick();
        AbsListView list = (AbsListView) main.findViewById(R.id.id_listview_categories);
        // Position and id are both the row index; the returned Intent is taken from the queue, so
        // callers that ignore it still clear it.
        list.performItemClick(list.getChildAt(position), position, position);
        return started();
    }

    @Test
    public void ownerSignInOpensOwnerScreenOnOwnersProject() throws Exception {
        // Cleared so the assertion below proves that sign-in itself wrote the owner's project into
        // preferences.
        pref("ProjectID", "");
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        ((EditText) login.findViewById(R.id.phone_number)).setText("13900000001");
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.login).performClick();
        Activity main = open(OwnerMainActivity.class, started());
        assertEquals("500001", PreferenceUtil.getPrefString(app, "ProjectID", ""));

        // The effect-drawing tile must send GetEffectDraw with the project that sign-in stored.
        main.findViewById(R.id.id2).performClick();
        assertEquals(EffectDrawActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("500001", stub.received("GetEffectDraw").get(0).get("ProjectID"));
    }

    @Test
    public void menuRowsOpenTheirScreens() throws Exception {
        OwnerMainActivity main = main();
        // Rows 0, 1 and 2 lead to notices, settings and feedback history; each call reopens the
        // menu first.
        assertEquals(NotifycationActivity.class.getName(), menuRow(main, 0).getComponent().getClassName());
        assertEquals(SysSetActivity.class.getName(), menuRow(main, 1).getComponent().getClassName());
        assertEquals(FeedBackHistoryActivity.class.getName(), menuRow(main, 2).getComponent().getClassName());
    }

    @Test
    public void noticesRowShowsPushCountUntilOpened() throws Exception {
        OwnerMainActivity main = main();
        MessAgeDt dt = new MessAgeDt();
        dt.Type = 0;
        dt.Count = "3";
        // A push of Type 0 with Count 3 is posted on the default bus, as the receiver would post
        // it, while the menu is subscribed.
        EventBus.getDefault().post(new MessAgeRecever(dt));
        AbsListView list = (AbsListView) main.findViewById(R.id.id_listview_categories);
        // Waits until all three menu rows are laid out before reading the badge of row 0.
        Stub.await(() -> list.getChildCount() == 3);
        TextView badge = (TextView) list.getChildAt(0).findViewById(R.id.unread_notify_number);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
        // Only the notices row shows the count; row 1 keeps its badge hidden.
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.unread_notify_number).getVisibility());
        // The badge reference held above is checked again, so opening notices must hide it on the
        // existing row view.
        menuRow(main, 0);
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }

    @Test
    public void menuRemovedByItsHostLeavesTheBus() throws Exception {
        OwnerMainActivity main = main();
        // The fragment is removed through its host's manager while the activity lives on, and must
        // still leave the bus.
        Fragment menu = main.getSupportFragmentManager().findFragmentById(R.id.owner_menu_frame);
        main.getSupportFragmentManager().beginTransaction().remove(menu).commit();
        main.getSupportFragmentManager().executePendingTransactions();
        assertFalse(EventBus.getDefault().isRegistered(menu));
    }

    @Test
    public void materialListsOpenDetailUnderOneHeaderPerGroup() throws Exception {
        OwnerMainActivity main = main();
        main.findViewById(R.id.owner_tab_mate).performClick();
        StickyListHeadersListView list = (StickyListHeadersListView) main.findViewById(R.id.lvTasks);
        Stub.await(() -> list.isShown());
        StickyListHeadersAdapter adapter = list.getAdapter();
        // Positions 5 and 6 belong to one group, so each yields a header with the same title.
        for (int i = 5; i < 7; i++) {
            View header = adapter.getHeaderView(i, null, list);
            assertEquals("卧室", ((TextView) header.findViewById(R.id.head_title)).getText().toString());
        }
        list.getWrappedList().performItemClick(null, 1, 1);
        // The detail screen shows the tapped material's title and its current state text.
        Activity detail = open(MainMetailMessageDetailActivity.class, started());
        assertEquals("贝尔地板 多层实木复合15mm地板 白蜡木 手抓纹 诺伊斯堡", text(detail, R.id.smallTitle));
        assertEquals("材料已验收", text(detail, R.id.current_state));

        // The same material list built as a screen of its own; its row 3 is in a different state.
        Activity alone = open(MainMetailActivity.class, new Intent(app, MainMetailActivity.class));
        ((StickyListHeadersListView) alone.findViewById(R.id.lvTasks)).getWrappedList().performItemClick(null, 3, 3);
        detail = open(MainMetailMessageDetailActivity.class, started());
        assertEquals("材料派送中...", text(detail, R.id.current_state));
    }

    /** Rows scrolled into view keep the layout of their own kind (orange or green reason). */
    @Test
    public void materialRowsKeepTheirLayoutWhenScrolled() throws Exception {
        Activity alone = open(MainMetailActivity.class, new Intent(app, MainMetailActivity.class));
        StickyListHeadersListView list = (StickyListHeadersListView) alone.findViewById(R.id.lvTasks);
        ListView rows = list.getWrappedList();
        // Selecting positions 1 to 6 scrolls the list so recycled row views get rebound to items
        // of the other kind.
        for (int position = 1; position < 7; position++) {
            list.setSelection(position);
            // Rows are read only after the layout requested by the selection has run.
            Stub.await(() -> !rows.isLayoutRequested());
            for (int i = 0; i < rows.getChildCount(); i++) {
                // getFirstVisiblePosition plus the child index maps each laid-out row back to its
                // item; isCurrentType 0 expects orange 0xFFE65100, any other value green
                // 0xFF2E7D32.
                WorkProcessDt dt = (WorkProcessDt) list.getAdapter().getItem(rows.getFirstVisiblePosition() + i);
                TextView reason = (TextView) rows.getChildAt(i).findViewById(R.id.reason);
                assertEquals(dt.isCurrentType == 0 ? 0xFFE65100 : 0xFF2E7D32, reason.getCurrentTextColor());
            }
        }
    }

    @Test
    public void siteProgressShowsPicturesAndStubCountAndTapOpensPager() throws Exception {
        main().findViewById(R.id.owner_progress).performClick();
        ProgressDetailActivity progress = open(ProgressDetailActivity.class, started());
        // The count label is set once the pictures arrive, so the request is inspected only after
        // the label reads 3.
        Stub.await(() -> text(progress, R.id.icon_count).equals("3 张"));
        Request request = stub.received("GetEffectDraw").get(0);
        // The request carries the session, staff and project that setUp wrote.
        assertEquals(PreferenceUtil.getPrefString(app, "sessionid", ""), request.get("SessionID"));
        assertEquals("20001", request.get("StaffID"));
        assertEquals("500001", request.get("ProjectID"));

        AbsListView list = (AbsListView) progress.findViewById(R.id.listview_progress_detail);
        // getView with a null convert view inflates row 1 directly, whether or not it is on
        // screen.
        View row = list.getAdapter().getView(1, null, list);
        AbsListView grid = (AbsListView) row.findViewById(R.id.grad_hoder_icons);
        assertEquals(8, grid.getAdapter().getCount());
        // Tapping picture index 2 of 8 opens the pager on page 2, and the indicator counts from
        // one: 2 + 1 gives 3 of 8.
        grid.performItemClick(null, 2, 2);
        Activity pager = open(ImagePagerActivity_Progress.class, started());
        assertEquals(2, ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("3/8", text(pager, R.id.indicator));
        pager.findViewById(R.id.lin_back).performClick();
        assertTrue(pager.isFinishing());
    }

    @Test
    public void acceptanceStagesOpenFromProgressList() throws Exception {
        ProgressDetailActivity progress = open(ProgressDetailActivity.class, new Intent(app, ProgressDetailActivity.class));
        AbsListView list = (AbsListView) progress.findViewById(R.id.listview_progress_detail);
        // The more button of row 2 opens that node's stages, titled with the node's text.
        list.getAdapter().getView(2, null, list).findViewById(R.id.detail_more1).performClick();
        Activity stages = open(AcceptanceStageActivity.class, started());
        assertEquals("木工放线，吊顶龙骨，隔断", text(stages, R.id.public_top_title));
        AbsListView grid = (AbsListView) stages.findViewById(R.id.grid_work_draw);
        assertEquals(8, grid.getAdapter().getCount());
        grid.performItemClick(null, 5, 5);
        Intent intent = started();
        // The tapped index and the full drawable id array go in the Intent; entry 5 of image_urls
        // is the picture tapped.
        assertEquals(5, intent.getIntExtra("image_index", -1));
        assertEquals(R.drawable.image_three_2, intent.getIntArrayExtra("image_urls")[5]);
    }

    /**
     * Builds one progress record with a single picture; isCheck chooses between the checked and
     * unchecked row.
     */
    private PregressDetailDt record(String title, int isCheck) {
        PregressDetailDt dt = new PregressDetailDt();
        dt.NodeTitle = title;
        dt.NodeText = "";
        dt.NodeTime = "2015-11-09";
        dt.NodePicPath = new int[]{R.drawable.ima1};
        dt.isCheck = isCheck;
        return dt;
    }

    /** A list first empty, then filled: the placeholder row and a checked row are reused for later records. */
    @Test
    public void progressRowsRebindWhenReused() throws Exception {
        ProgressDetailActivity progress = open(ProgressDetailActivity.class, new Intent(app, ProgressDetailActivity.class));
        AbsListView list = (AbsListView) progress.findViewById(R.id.listview_progress_detail);
        List<PregressDetailDt> datas = new ArrayList<PregressDetailDt>();
        ProgressDetailAdapter adapter = new ProgressDetailAdapter(progress, datas);
        // With the list still empty, position 0 yields the placeholder row, which is later passed
        // back as the convert view.
        View placeholder = adapter.getView(0, null, list);
        datas.add(record("水电验收", 1));
        datas.add(record("木工施工", 0));
        adapter.notifyDataSetChanged();
        // The placeholder is reused for the checked record at 0, and that row for the unchecked
        // record at 1, so each bind must reset the title and the button's action.
        View row = adapter.getView(1, adapter.getView(0, placeholder, list), list);
        assertEquals("木工施工", ((TextView) row.findViewById(R.id.text_hoder_title)).getText().toString());
        row.findViewById(R.id.detail_more1).performClick();
        // For an unchecked record the more button starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void logoutFromSettingsReturnsToSignIn() throws Exception {
        OwnerMainActivity main = main();
        // Settings is reached from menu row 1 so the main screen is still open when logging out.
        Activity settings = open(SysSetActivity.class, menuRow(main, 1));
        settings.findViewById(R.id.sys_set_08_layout).performClick();
        // Logging out starts sign-in and finishes both the settings screen and the main screen
        // behind it.
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
    }
}
