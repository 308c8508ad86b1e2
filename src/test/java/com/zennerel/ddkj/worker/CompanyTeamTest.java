/*
 * Robolectric tests for joining and leaving companies, managing a team and adding projects, run
 * against a stub server whose data is checked after each action. signIn creates a stub session for
 * the account with the given mobile and copies its ids into preferences before any screen opens.
 * Helpers then build activities, wait on list sizes and type into fields. Results pass between
 * screens only through receiveResult, because each activity is built on its own.
 */
package com.zennerel.ddkj.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zennerel.ddkj.worker.Activitys.AddProjectActivity;
import com.zennerel.ddkj.worker.Activitys.MyCompanyActivity;
import com.zennerel.ddkj.worker.Activitys.MyTeamActivity;
import com.zennerel.ddkj.worker.Activitys.ProjectListActivity;
import com.zennerel.ddkj.worker.Activitys.RoleNameListActivity;
import com.zennerel.ddkj.worker.Activitys.SelectCommpanyActivity;
import com.zennerel.ddkj.worker.Activitys.SendProjectActivity;
import com.zennerel.zxy.activitys.CreateWorkerActivity;
import com.zennerel.zxy.beans.WorkerDt;
import com.zennerel.zxy.brodcastRecever.HandlerPushProject;
import com.zennerel.zxy.tools.PreferenceUtil;
import com.zennerel.zxy.tools.Urls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

/**
 * Screens are built with a null intent unless a tap produced one, and list checks poll because
 * rows fill after the screen is built.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyTeamTest {
    private StubServer stub;

    @Before
    public void setUp() throws Exception {
        stub = Stub.start();
    }

    /** Signs in as LoginActivity does: a session of the stub and the account's prefs. */
    private void signIn(String mobile) {
        Map<String, Object> account = stub.first("accounts", "Mobile", mobile);
        Context c = RuntimeEnvironment.getApplication();
        PreferenceUtil.setPrefString(c, "sessionid", stub.newSession(account));
        // Only these four values are copied, and each is cast to String, so the stub account must
        // hold them as strings.
        for (String key : new String[]{"StaffID", "Mobile", "RoleID", "roleInt"}) {
            PreferenceUtil.setPrefString(c, key, (String) account.get(key));
        }
    }

    /**
     * Builds whatever it is given without checking the target class; a null intent gets
     * Robolectric's default one.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Waits for exactly the given count, which also covers a list that reloads after a change.
     */
    private static ListAdapter awaitRows(Activity a, int id, int rows) throws Exception {
        AbsListView list = (AbsListView) a.findViewById(id);
        Stub.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list.getAdapter();
    }

    private static void tapRow(Activity a, int id, int position) {
        AbsListView list = (AbsListView) a.findViewById(id);
        // Passes a real row view built by the adapter rather than null.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Finds the field in either an activity or a dialog; any other root would throw
     * ClassCastException.
     */
    private static void type(Object root, int id, String text) {
        View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((Dialog) root).findViewById(id);
        ((EditText) v).setText(text);
    }

    private List<Object> companyMembers(String companyID) {
        return (List<Object>) stub.first("companies", "CompanyID", companyID).get("Members");
    }

    private void joinWithCode(MyCompanyActivity a, String code) {
        a.findViewById(R.id.lin_more).performClick();
        // The latest dialog is taken to be the one that lin_more just opened.
        Dialog d = ShadowDialog.getLatestDialog();
        type(d, R.id.commany_code, code);
        d.findViewById(R.id.commany_sure).performClick();
    }

    @Test
    public void joinCompanyByCodeThenLeaveIt() throws Exception {
        signIn("13800000002");
        MyCompanyActivity a = open(MyCompanyActivity.class, null);
        awaitRows(a, R.id.commpany_listview, 1);
        joinWithCode(a, "MJ2002");
        awaitRows(a, R.id.commpany_listview, 2);
        assertEquals("关联成功！", ShadowToast.getTextOfLatestToast());
        // Joining with code MJ2002 must add 10002 to company 600002 and a second row to the list.
        assertTrue(companyMembers("600002").contains("10002"));

        tapRow(a, R.id.commpany_listview, 1);
        // Tapping the second row asks to leave. Confirming removes 10002 from 600002, while its
        // membership in 600001 stays.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitRows(a, R.id.commpany_listview, 1);
        assertFalse(companyMembers("600002").contains("10002"));
        assertTrue(companyMembers("600001").contains("10002"));
    }

    @Test
    public void invitationCodeChecks() throws Exception {
        signIn("13800000002");
        MyCompanyActivity a = open(MyCompanyActivity.class, null);
        awaitRows(a, R.id.commpany_listview, 1);
        // A blank code fails locally with a toast and sends no JoinCompany request. A wrong code
        // reaches the stub, and its refusal text is shown while the list and 600002's single
        // member stay as they were.
        joinWithCode(a, "  ");
        assertEquals("请填写正确的邀请码！", ShadowToast.getTextOfLatestToast());
        assertTrue(stub.received("JoinCompany").isEmpty());

        joinWithCode(a, "XX0000");
        Stub.await(() -> "邀请码无效，请核对后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ((AbsListView) a.findViewById(R.id.commpany_listview)).getAdapter().getCount());
        assertEquals(1, companyMembers("600002").size());
    }

    @Test
    public void addTeamMemberThroughCreateScreenThenDeleteOne() throws Exception {
        signIn("13800000004");
        MyTeamActivity team = open(MyTeamActivity.class, null);
        awaitRows(team, R.id.list_my_team, 2);
        team.findViewById(R.id.lin_more).performClick();
        // The add button starts the create screen, and its intent is kept so the result can later
        // be returned against it.
        Intent toCreate = shadowOf(team).getNextStartedActivity();
        CreateWorkerActivity create = open(CreateWorkerActivity.class, toCreate);
        type(create, R.id.create_worker_name, "吴木匠");
        type(create, R.id.create_worker_mobile, "13700000009");
        create.findViewById(R.id.create_worker_role).performClick();
        Intent toRoles = shadowOf(create).getNextStartedActivity();
        RoleNameListActivity roles = open(RoleNameListActivity.class, toRoles);
        // Row 2 of the role grid is 木工. The choice goes back to the create screen as a result, and
        // that screen then shows it.
        tapRow(roles, R.id.grad_view, 2);
        shadowOf(create).receiveResult(toRoles, shadowOf(roles).getResultCode(), shadowOf(roles).getResultIntent());
        assertEquals("木工", ((TextView) create.findViewById(R.id.worker_role_text)).getText().toString());
        create.findViewById(R.id.lin_more).performClick();
        Stub.await(create::isFinishing);
        assertEquals("创建成功！", ShadowToast.getTextOfLatestToast());

        // Passing the create screen's result code to the team screen must make it reload to three
        // rows, with the new worker last.
        shadowOf(team).receiveResult(toCreate, shadowOf(create).getResultCode(), null);
        ListAdapter rows = awaitRows(team, R.id.list_my_team, 3);
        WorkerDt added = (WorkerDt) rows.getItem(2);
        assertEquals("吴木匠", added.StaffName);
        assertEquals("木工", added.RoleName);
        assertEquals("13700000009", added.Mobile);

        tapRow(team, R.id.list_my_team, 0);
        // Deleting row 0 must remove StaffID 10006 from the stub's team members, leaving 周瓦工
        // first.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        rows = awaitRows(team, R.id.list_my_team, 2);
        assertEquals("周瓦工", ((WorkerDt) rows.getItem(0)).StaffName);
        assertNull(stub.first("teamMembers", "StaffID", "10006"));
    }

    @Test
    public void teamSearchByKeywordAndCallMember() throws Exception {
        signIn("13800000004");
        MyTeamActivity team = open(MyTeamActivity.class, null);
        awaitRows(team, R.id.list_my_team, 2);
        // Searching for 周 narrows two rows to one. Its call action then starts ACTION_DIAL for
        // tel:13700000001.
        type(team, R.id.edit_my_team, "周");
        team.findViewById(R.id.image_button_search).performClick();
        ListAdapter rows = awaitRows(team, R.id.list_my_team, 1);
        assertEquals("周瓦工", ((WorkerDt) rows.getItem(0)).StaffName);

        tapRow(team, R.id.list_my_team, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.call_mobile).performClick();
        Intent dial = shadowOf(team).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000001", dial.getDataString());
    }

    /** Receives the event that AddProjectActivity posts. */
    public static class Pushes {
        /**
         * EventBus fills this list on the main thread with each HandlerPushProject posted while
         * the object is registered.
         */
        public final List<String> got = new ArrayList<String>();

        public void onEventMainThread(HandlerPushProject e) {
            got.add(e.getMsg());
        }
    }

    @Test
    public void addProjectThroughAddScreenThenSeeItListed() throws Exception {
        signIn("13800000002");
        SendProjectActivity list = open(SendProjectActivity.class, null);
        awaitRows(list, R.id.list_view, 2);
        list.findViewById(R.id.lin_more).performClick();
        Intent toAdd = shadowOf(list).getNextStartedActivity();
        AddProjectActivity add = open(AddProjectActivity.class, toAdd);
        assertEquals("我是该工地的项目经理", ((TextView) add.findViewById(R.id.role_name_message)).getText().toString());
        add.findViewById(R.id.project_commany).performClick();
        Intent toPick = shadowOf(add).getNextStartedActivity();
        SelectCommpanyActivity pick = open(SelectCommpanyActivity.class, toPick);
        awaitRows(pick, R.id.list_view, 1);
        tapRow(pick, R.id.list_view, 0);
        // The picked company comes back as a result, and the add screen then shows its name, 家安装饰.
        shadowOf(add).receiveResult(toPick, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("家安装饰", ((TextView) add.findViewById(R.id.project_commany)).getText().toString());
        type(add, R.id.new_project_name, "郑业主");
        type(add, R.id.new_project_mobile, "13900000003");
        type(add, R.id.new_project_cell_name, "新城花园");
        type(add, R.id.new_project_building_no, "5");
        type(add, R.id.new_project_room_num, "301");
        add.findViewById(R.id.image_close1).performClick();
        Pushes pushes = new Pushes();
        // The subscriber is registered only around the submit and removed in finally, so a failing
        // wait cannot leave it on the shared default bus.
        EventBus.getDefault().register(pushes);
        try {
            add.findViewById(R.id.lin_more).performClick();
            Stub.await(add::isFinishing);
        } finally {
            EventBus.getDefault().unregister(pushes);
        }
        // Exactly one event is expected, which the list shows by printing as a single bracketed
        // message.
        assertEquals("[工地已经刷新！]", pushes.got.toString());

        shadowOf(list).receiveResult(toAdd, shadowOf(add).getResultCode(), null);
        ListAdapter rows = awaitRows(list, R.id.list_view, 3);
        View row = rows.getView(2, null, null);
        assertEquals("新城花园", ((TextView) row.findViewById(R.id.project_location)).getText().toString());
        assertEquals("李经理", ((TextView) row.findViewById(R.id.project_superversion_name)).getText().toString());
        Map<String, Object> project = stub.first("projects", "ProjectID", "500003");
        // The stub must store the house name built from community 新城花园, building 5 and room 301 as
        // 新城花园5栋301室, under company 600001.
        assertEquals("新城花园5栋301室", project.get("HouseName"));
        assertEquals("600001", project.get("DecoratorID"));

        // The new project must also appear in the project picker, which now lists three.
        ProjectListActivity projects = open(ProjectListActivity.class, null);
        awaitRows(projects, R.id.change_work_project_list, 3);
    }

    @Test
    public void goodReloadHidesTheEmptyView() throws Exception {
        signIn("13800000002");
        String session = PreferenceUtil.getPrefString(RuntimeEnvironment.getApplication(), "sessionid", "");
        // A stale session makes the first load fail and show the empty view. After the session is
        // restored, an OK result from the add screen reloads the list, and that must hide the
        // empty view again.
        PreferenceUtil.setPrefString(RuntimeEnvironment.getApplication(), "sessionid", "stale");
        SendProjectActivity list = open(SendProjectActivity.class, null);
        View empty = list.findViewById(R.id.lin_is_show);
        Stub.await(() -> empty.getVisibility() == View.VISIBLE);
        PreferenceUtil.setPrefString(list, "sessionid", session);
        list.findViewById(R.id.lin_more).performClick();
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), Activity.RESULT_OK, null);
        awaitRows(list, R.id.list_view, 2);
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void unreachableServerShowsTheEmptyView() throws Exception {
        signIn("13800000002");
        String url = Urls.GetMySubProject;
        // Binding port 0 takes a free port, and closing the socket at the end of the try leaves
        // nothing listening there, so the request is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            // Urls.GetMySubProject is a shared static field, so the finally block restores it for
            // later tests.
            Urls.GetMySubProject = "http://127.0.0.1:" + closed.getLocalPort() + "/GetMySubProject";
        }
        try {
            SendProjectActivity list = open(SendProjectActivity.class, null);
            Stub.await(() -> list.findViewById(R.id.lin_is_show).getVisibility() == View.VISIBLE);
            // After the failed request, the latest dialog must not still be showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            Urls.GetMySubProject = url;
        }
    }

    @Test
    public void leavingTheProjectPickerBeforeItsListIsQuiet() throws Exception {
        signIn("13800000002");
        // Leaving the project picker before GetProject is answered must pass without failure.
        Stub.leaveBeforeReply(ProjectListActivity.class, "GetProject");
    }

    @Test
    public void missingFieldsShowPromptAndSendNothing() throws Exception {
        signIn("13800000002");
        CreateWorkerActivity create = open(CreateWorkerActivity.class, null);
        type(create, R.id.create_worker_name, "吴木匠");
        // Fields are checked in order: with only a name, the mobile prompt shows; once a mobile is
        // added, the role prompt shows.
        create.findViewById(R.id.lin_more).performClick();
        assertEquals("队员联系方式没有填写哦~", ShadowToast.getTextOfLatestToast());
        type(create, R.id.create_worker_mobile, "13700000009");
        create.findViewById(R.id.lin_more).performClick();
        assertEquals("所属工种没有选择~", ShadowToast.getTextOfLatestToast());

        AddProjectActivity add = open(AddProjectActivity.class, null);
        // With no company picked, the first prompt asks for one. After a company and the owner's
        // details are given, the prompt for the missing community name comes next.
        add.findViewById(R.id.lin_more).performClick();
        assertEquals("请选择您所属的企业！", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.project_commany).performClick();
        Intent picked = new Intent().putExtra("value", "600001").putExtra("name", "家安装饰");
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, picked);
        type(add, R.id.new_project_name, "郑业主");
        type(add, R.id.new_project_mobile, "13900000003");
        add.findViewById(R.id.lin_more).performClick();
        assertEquals("请填写工地小区名称！", ShadowToast.getTextOfLatestToast());
        // The pause gives any stray request time to reach the stub before asserting that neither
        // AddTeamMembers nor AddProject was sent.
        Thread.sleep(200);
        assertTrue(stub.received("AddTeamMembers").isEmpty());
        assertTrue(stub.received("AddProject").isEmpty());
    }
}
