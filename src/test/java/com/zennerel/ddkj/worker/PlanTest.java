/*
 * Exercises the plan screens of the controller role under Robolectric against a StubServer: making
 * a plan stage by stage or from a time-scale template, changing a stage's days, start date and
 * workers, and switching project. Each test signs in first, through signIn or the real sign-in
 * screen, because the screens read session, staff, project and the linked-site flag from
 * preferences. Results are checked on screen, in the stored plans rows through plan, and in the
 * requests received. openPlan waits until the list adapter exists or the no-plan toast shows, so
 * each test starts from a settled screen.
 */
package com.zennerel.ddkj.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.LoginActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zennerel.ddkj.worker.Activitys.PlanActivity;
import com.zennerel.ddkj.worker.Activitys.PlanChangedActivity;
import com.zennerel.ddkj.worker.Activitys.WorkersActivity;
import com.zennerel.zxy.activitys.ApplicationPlanChangeActivity;
import com.zennerel.zxy.activitys.MakePlanActivity;
import com.zennerel.zxy.tools.PreferenceUtil;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PlanTest {
    /**
     * Toast shown for a project without a plan; openPlan also stops waiting when it appears.
     */
    private static final String NO_PLAN = "该工地还没有制定计划";
    private StubServer stub;

    @Before
    public void setUp() throws Exception {
        stub = Stub.start();
    }

    /** Signed in as the controller 钱调度 on a project with a linked site, as LoginActivity and WorkFragment leave it. */
    private void signIn(String projectID) {
        // The session belongs to the accounts row with StaffID 10005, the same StaffID written
        // next.
        pref("sessionid", stub.newSession(stub.first("accounts", "StaffID", "10005")));
        pref("StaffID", "10005");
        pref("ProjectID", projectID);
        // Marks the site as linked; formsRefuseWithoutLinkedSiteOrWorkers clears it to get the
        // refusal.
        pref("isAlread", "ture");
    }

    private static void pref(String key, String value) {
        PreferenceUtil.setPrefString(RuntimeEnvironment.getApplication(), key, value);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static void type(View v, int id, String text) {
        ((EditText) v.findViewById(id)).setText(text);
    }

    /**
     * month is one-based here and turned into the dialog's zero-based month; after confirming, the
     * main looper is idled so queued view updates have run before the caller reads them.
     */
    private static void pickDate(View v, int id, int year, int month, int day) {
        v.findViewById(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the project's plan row for a work type, or null when none matches; WorkTypeID is
     * compared with equals, so the stored value must be the same String.
     */
    private Map<String, Object> plan(String projectID, String workTypeID) {
        for (Map<String, Object> row : stub.where("plans", "ProjectID", projectID)) {
            if (row.get("WorkTypeID").equals(workTypeID)) return row;
        }
        return null;
    }

    /** The plan list's adapter (the pull-to-refresh header first, then the stages by Sort). */
    private static ListAdapter planList(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.work_plan_listview)).getRefreshableView().getAdapter();
    }

    /**
     * The position equals the stage's Sort because the header takes position 0; with a null parent
     * the row is inflated on its own.
     */
    private static View planRow(Activity a, int sort) {
        return planList(a).getView(sort, null, null);
    }

    private static ActivityController<PlanActivity> openPlan() throws Exception {
        ActivityController<PlanActivity> c = Robolectric.buildActivity(PlanActivity.class).setup();
        // Either outcome ends the wait: a project with stages sets the adapter, one without shows
        // the toast.
        Stub.await(() -> planList(c.get()) != null || NO_PLAN.equals(ShadowToast.getTextOfLatestToast()));
        return c;
    }

    /** Taps 编辑 on a stage of the plan and opens PlanChangedActivity with the Intent it starts. */
    private static PlanChangedActivity change(PlanActivity plan, int sort) {
        planRow(plan, sort).findViewById(R.id.lin_change).performClick();
        // The Intent is taken from the plan screen's queue and handed unchanged to the edit
        // screen.
        Intent i = shadowOf(plan).getNextStartedActivity();
        return Robolectric.buildActivity(PlanChangedActivity.class, i).setup().get();
    }

    @Test
    public void makePlanWithSevenStagesIsListed() throws Exception {
        signIn("500001");
        PlanActivity a = openPlan().get();
        // Child 1 of the insert form is the stage whose name is checked next.
        View row = ((ViewGroup) a.findViewById(R.id.inser)).getChildAt(1);
        assertEquals("水电施工", text(row, R.id.plan_work_type));
        // the days first, then the start date
        type(row, R.id.edit_dispatch, "2");
        type(row, R.id.edit_work_datas, "10");
        // Finish is start plus waiting days plus working days: the fifth plus 2 plus 10 gives the
        // seventeenth, so entering the start last must still update the finish.
        pickDate(row, R.id.lin_select_start_date, 2026, 3, 5);
        assertEquals("2026-03-17", text(row, R.id.plan_finish_date));

        a.findViewById(R.id.lin_more).performClick();
        // Submitting reloads the list; a count of 9 means the stages came back from the server.
        Stub.await(() -> planList(a) != null && planList(a).getCount() == 9);
        Map<String, Object> water = plan("500001", "200");
        // The stored start keeps the picker's unpadded month and day while the finish is
        // zero-padded; Sort 2 is this stage's position in the list.
        assertEquals("[2026-3-5, 2026-03-17, 10, 2, 2]", "[" + water.get("StartDate") + ", " + water.get("FinishDate") + ", "
                + water.get("Days") + ", " + water.get("WaitDays") + ", " + water.get("Sort") + "]");
        // Stage 700, left blank, is stored with 0 days.
        assertEquals("0", plan("500001", "700").get("Days"));
        assertEquals("整体竣工", text(planRow(a, 7), R.id.plan_work_type));
        assertEquals("2026-03-17", text(planRow(a, 2), R.id.plan_finish_date));
        // Once a plan exists the make-plan button is hidden.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.lin_more).getVisibility());
    }

    @Test
    public void formsRefuseWithoutLinkedSiteOrWorkers() throws Exception {
        signIn("500001");
        // Cleared so the plan form refuses with its not-linked toast.
        pref("isAlread", "");
        openPlan().get().findViewById(R.id.lin_more).performClick();
        assertEquals("您还没有关联工地，不能制定计划哦~", ShadowToast.getTextOfLatestToast());

        Intent i = new Intent(RuntimeEnvironment.getApplication(), WorkersActivity.class).putExtra("ProjectID", "500001")
                .putExtra("WorkTypeID", "300").putExtra("WorkTypeName", "瓦工施工");
        // Sending with no worker chosen shows a toast instead of submitting.
        Robolectric.buildActivity(WorkersActivity.class, i).setup().get().findViewById(R.id.send_btn).performClick();
        assertEquals("没有选取要指派的工人！", ShadowToast.getTextOfLatestToast());
        // Gives any request a click might have sent time to arrive before asserting that none did.
        Thread.sleep(200);
        assertTrue(stub.received("MakeProjectPlan").isEmpty());
        assertTrue(stub.received("SubmitAssignWorker").isEmpty());
    }

    @Test
    public void switchingProjectLoadsItsPlan() throws Exception {
        signIn("500001");
        PlanActivity a = openPlan().get();
        // Choosing a house starts the picker for result with request code 101; the result is fed
        // back directly.
        a.findViewById(R.id.project_house).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(101, picker.requestCode);
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("ProjectID", "500002").putExtra("HouseName", "金色家园8栋602"));
        // The list is rebuilt for the project returned in the result.
        Stub.await(() -> planList(a) != null);
        assertEquals("金色家园8栋602", text(a, R.id.project_house_text));
        assertEquals("孙师傅", text(planRow(a, 2), R.id.plan_worker_names));
    }

    @Test
    public void assignTwoWorkersShowsTheirNamesInThePlan() throws Exception {
        signIn("500002");
        ActivityController<PlanActivity> plan = openPlan();
        // The stage at Sort 2 opens in the edit screen with its current worker.
        PlanChangedActivity changed = change(plan.get(), 2);
        assertEquals("孙师傅", text(changed, R.id.plan_worker_names));
        changed.findViewById(R.id.lin_worker_select).performClick();
        Intent toWorkers = shadowOf(changed).getNextStartedActivity();
        // WorkerNames joins ID and name with a bar, so the chosen grid starts with that worker.
        assertEquals("10006|孙师傅", toWorkers.getStringExtra("WorkerNames"));
        ActivityController<WorkersActivity> wc = Robolectric.buildActivity(WorkersActivity.class, toWorkers).setup();
        WorkersActivity w = wc.get();
        ListView results = (ListView) w.findViewById(R.id.list_view);
        GridView chosen = (GridView) w.findViewById(R.id.archives_node_icon);
        // Six results must be listed before any is tapped.
        Stub.await(() -> results.getAdapter() != null && results.getAdapter().getCount() == 6);
        // 赵班长 twice, then 孙师傅 deleted from the chosen grid, then 钱调度 found by search
        results.performItemClick(null, 3, 3);
        // The second tap on the same result must not add it twice: after the preselected worker is
        // deleted, the grid holds one entry.
        results.performItemClick(null, 3, 3);
        chosen.getAdapter().getView(0, null, chosen).findViewById(R.id.worker_select_delete).performClick();
        assertEquals(1, chosen.getAdapter().getCount());
        type(w.getWindow().getDecorView(), R.id.search_edit, "钱");
        w.findViewById(R.id.seach_btn).performClick();
        // The search narrows the results to a single row.
        Stub.await(() -> results.getAdapter().getCount() == 1);
        results.performItemClick(null, 0, 0);
        w.findViewById(R.id.send_btn).performClick();
        Stub.await(w::isFinishing);
        // The result joins names with 、 while the request joins IDs with a bar, both in the order
        // chosen.
        assertEquals("赵班长、钱调度", shadowOf(w).getResultIntent().getStringExtra("workers"));
        assertEquals("10004|10005", stub.received("SubmitAssignWorker").get(0).get("WorkerList"));
        // Destroying the workers screen must unregister it from the bus.
        wc.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(w));

        // Pausing and resuming the plan screen reloads it, so the row shows the new workers.
        plan.pause().resume();
        Stub.await(() -> "赵班长、钱调度".equals(text(planRow(plan.get(), 2), R.id.plan_worker_names)));
    }

    @Test
    public void workersReachTheirRowAfterTheScreenIsRecreated() throws Exception {
        signIn("500001");
        ActivityController<PlanActivity> c = openPlan();
        ((ViewGroup) c.get().findViewById(R.id.inser)).getChildAt(2).findViewById(R.id.lin_worker_select).performClick();
        assertEquals(102, shadowOf(c.get()).getNextStartedActivityForResult().requestCode);
        // The result reaches the recreated instance, so it must find its row among the new views
        // and not through state kept by the old one.
        PlanActivity a = c.recreate().get();
        a.onActivityResult(102, Activity.RESULT_OK, new Intent().putExtra("workers", "赵班长"));
        assertEquals("赵班长", text(((ViewGroup) a.findViewById(R.id.inser)).getChildAt(2), R.id.plan_worker_names));
    }

    @Test
    public void changingStageDaysMovesItsFinishDate() throws Exception {
        signIn("500002");
        ActivityController<PlanActivity> plan = openPlan();
        PlanChangedActivity changed = change(plan.get(), 3);
        View v = changed.getWindow().getDecorView();
        // Each added working day moves the finish one day: raising the days to 20 moves it eight
        // days later, and a start one day later moves it one more day.
        assertEquals("2026-03-29", text(v, R.id.plan_finish_date));
        type(v, R.id.edit_work_datas, "20");
        assertEquals("2026-04-06", text(v, R.id.plan_finish_date));
        pickDate(v, R.id.lin_select_start_date, 2026, 3, 16);
        assertEquals("2026-04-07", text(v, R.id.plan_finish_date));
        v.findViewById(R.id.lin_more).performClick();
        // The edit screen finishes after the server confirms, with the success toast.
        Stub.await(changed::isFinishing);
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        // Stored days and the unpadded picked start date are checked together.
        assertEquals("20 2026-3-16", plan("500002", "300").get("Days") + " " + plan("500002", "300").get("StartDate"));

        plan.pause().resume();
        // After resuming, the row at Sort 3 shows the recomputed finish.
        Stub.await(() -> "2026-04-07".equals(text(planRow(plan.get(), 3), R.id.plan_finish_date)));
    }

    @Test
    public void emptiedStageDaysAreSentAsZero() throws Exception {
        signIn("500002");
        PlanChangedActivity changed = change(openPlan().get(), 3);
        View v = changed.getWindow().getDecorView();
        // An emptied days field is submitted and stored as 0 rather than refused.
        type(v, R.id.edit_work_datas, "");
        v.findViewById(R.id.lin_more).performClick();
        Stub.await(changed::isFinishing);
        assertEquals("0", plan("500002", "300").get("Days"));
    }

    @Test
    public void templatePlanDerivesStageDatesAndListsChanges() throws Exception {
        // A real sign-in with the controller's number fills the TimeScaleTemplate preference that
        // the template picker reads.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login.getWindow().getDecorView(), R.id.phone_number, "13800000005");
        type(login.getWindow().getDecorView(), R.id.password, "123456");
        login.findViewById(R.id.login).performClick();
        Stub.await(() -> !PreferenceUtil.getPrefString(login, "TimeScaleTemplate", "").isEmpty());
        // Set after sign-in so the plan is made for project 500002.
        pref("ProjectID", "500002");

        MakePlanActivity a = Robolectric.buildActivity(MakePlanActivity.class).setup().get();
        View v = a.getWindow().getDecorView();
        a.findViewById(R.id.make_plan).performClick();
        // Submitting the blank form shows the incomplete-data toast and sends nothing.
        assertEquals("信息数据不全，请填写完整再提交！", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.plan_project_work_model).performClick();
        // Templates are listed in the latest popup window; choosing the first shows its total of
        // 60.
        ListView templates = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.project_work_list);
        assertEquals(2, templates.getAdapter().getCount());
        templates.performItemClick(null, 0, 0);
        assertEquals("60", text(v, R.id.plan_project_work_model_text));
        pickDate(v, R.id.plan_kaigongjiaodi_start_date, 2026, 3, 1);
        // From the picked start each stage end follows from the template: the first stage ends one
        // day later, and the last ends 60 days after the start, matching the total shown.
        assertEquals("2026-03-02", text(v, R.id.plan_kaigongjiaodi_finish_date));
        assertEquals("2026-03-14", text(v, R.id.plan_shuidiangaizao_finish_date));
        assertEquals("2026-04-30", text(v, R.id.plan_jungongyanshou_finish_date));
        a.findViewById(R.id.make_plan).performClick();
        Stub.await(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Derived dates are stored zero-padded, unlike a start picked directly on a stage.
        assertEquals("2026-03-02 2026-03-14", plan("500002", "200").get("StartDate") + " " + plan("500002", "200").get("FinishDate"));
        assertEquals("2026-04-30", plan("500002", "700").get("FinishDate"));

        // The changes tab shows its panel and loads three change requests; row 1 shows its title
        // and state.
        a.findViewById(R.id.metail_check_already_btn).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.jihuabiangeng).getVisibility());
        ListView changes = (ListView) a.findViewById(R.id.list_jihuabiangeng);
        Stub.await(() -> changes.getAdapter() != null);
        assertEquals(3, changes.getAdapter().getCount());
        View second = changes.getAdapter().getView(1, null, changes);
        assertEquals("瓦工施工延后三天 未通过", text(second, R.id.plan_change_title) + " " + text(second, R.id.plan_change_state));
    }

    @Test
    public void applicationFormOpensAndGoesBack() {
        ApplicationPlanChangeActivity a = Robolectric.buildActivity(ApplicationPlanChangeActivity.class).setup().get();
        // The back bar finishes the application form.
        a.findViewById(R.id.lin_back).performClick();
        assertTrue(a.isFinishing());
    }
}
