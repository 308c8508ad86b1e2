package com.zennerel.ddkj.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.LoginActivity;
import com.zennerel.ddkj.worker.Activitys.AboutActivity;
import com.zennerel.ddkj.worker.Activitys.NotifycationActivity;
import com.zennerel.ddkj.worker.Activitys.SystemSettingActivity;
import com.zennerel.zxy.activitys.FAQActivity;
import com.zennerel.zxy.activitys.FeedbackActivity;
import com.zennerel.zxy.activitys.UpdataPasswordActivity;
import com.zennerel.zxy.tools.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private StubServer stub;
    private String session;

    /** Signs in the plain worker as LoginActivity does: the session and staff id in the prefs. */
    @Before
    public void setUp() throws Exception {
        stub = Stub.start();
        Map<String, Object> account = stub.first("accounts", "Mobile", "13800000006");
        session = stub.newSession(account);
        PreferenceUtil.setPrefString(RuntimeEnvironment.getApplication(), "sessionid", session);
        PreferenceUtil.setPrefString(RuntimeEnvironment.getApplication(), "StaffID", "10006");
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks a row and opens the screen it starts, by the Intent it started. */
    private static <T extends Activity> T follow(Activity from, int row, Class<T> type) {
        from.findViewById(row).performClick();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return open(type, started);
    }

    private static UpdataPasswordActivity submit(String old, String pass, String sure) {
        SystemSettingActivity settings = open(SystemSettingActivity.class, null);
        UpdataPasswordActivity screen = follow(settings, R.id.center_sys_update_password, UpdataPasswordActivity.class);
        ((EditText) screen.findViewById(R.id.edit_old_password)).setText(old);
        ((EditText) screen.findViewById(R.id.edit_new_password)).setText(pass);
        ((EditText) screen.findViewById(R.id.edit_new_password_sure)).setText(sure);
        screen.findViewById(R.id.btn_reset_password_submit).performClick();
        return screen;
    }

    private static String signIn(String password) throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        ShadowToast.reset();
        ((EditText) login.findViewById(R.id.phone_number)).setText("13800000006");
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        String before = PreferenceUtil.getPrefString(login, "sessionid", "");
        Stub.await(() -> ShadowToast.getTextOfLatestToast() != null
                || !PreferenceUtil.getPrefString(login, "sessionid", "").equals(before));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void changedPasswordIsNeededToSignIn() throws Exception {
        UpdataPasswordActivity screen = submit("123456", "654321", "654321");
        Stub.await(screen::isFinishing);
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("手机号或密码错误", signIn("123456"));
        assertNull(signIn("654321"));
    }

    @Test
    public void wrongOldPasswordOrMismatchIsRefused() throws Exception {
        UpdataPasswordActivity screen = submit("111111", "654321", "654321");
        Stub.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        ShadowToast.reset();
        stub.received.clear();
        submit("123456", "654321", "654320");
        assertEquals("新密码与确认新密码不一致", ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        assertTrue(stub.received("ModifyPasswd").isEmpty());
        assertEquals("123456", stub.first("accounts", "Mobile", "13800000006").get("Password"));
    }

    @Test
    public void noticesListedNewestFirst() throws Exception {
        NotifycationActivity screen = open(NotifycationActivity.class, null);
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.notify_listview);
        Stub.await(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(3, adapter.getGroupCount());
        View group = adapter.getGroupView(0, false, null, list);
        assertEquals("安全文明施工检查", ((TextView) group.findViewById(R.id.title)).getText().toString());
        View child = adapter.getChildView(0, 0, true, null, list);
        assertEquals("工程部", ((TextView) child.findViewById(R.id.author)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.lin_is_show).getVisibility());
    }

    @Test
    public void noNoticesShowsEmptyView() throws Exception {
        stub.table("notices").clear();
        NotifycationActivity screen = open(NotifycationActivity.class, null);
        Stub.await(() -> screen.findViewById(R.id.lin_is_show).getVisibility() == View.VISIBLE);
        assertEquals("暂无公告", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateCheckSaysNoUpdate() throws Exception {
        open(SystemSettingActivity.class, null).findViewById(R.id.check_update).performClick();
        Stub.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("当前已经是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        SystemSettingActivity settings = open(SystemSettingActivity.class, null);
        settings.findViewById(R.id.center_sys_logout).performClick();
        assertTrue(settings.isFinishing());
        Stub.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(stub.sessions.containsKey(session));
    }

    @Test
    public void faqListsItsEntries() throws Exception {
        FAQActivity faq = follow(open(AboutActivity.class, null), R.id.center_about_faq, FAQActivity.class);
        ListView list = (ListView) faq.findViewById(R.id.faq_listview);
        assertEquals(4, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("如何修改密码？", ((TextView) row.findViewById(R.id.faq_question)).getText().toString());
    }

    @Test
    public void feedbackOpensFromAbout() throws Exception {
        follow(open(AboutActivity.class, null), R.id.center_about_feedback, FeedbackActivity.class);
    }
}
