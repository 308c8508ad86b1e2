/*
 * Drives the sign-in screen's register and forgot-password entries under Robolectric against a
 * StubServer. Each flow is then checked through the requests the server received, its account
 * table, and the values the app saved to preferences. setUp builds a fresh sign-in screen for
 * every test. The helper open types a phone number there, clicks an entry, and builds the next
 * screen from the exact Intent that click started, so extras arrive as the app sent them. Replies
 * come back asynchronously, so checks on preferences and toasts wait through Stub.await instead of
 * asserting at once.
 */
package com.zennerel.ddkj.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.LoginActivity;
import com.zennerel.ddkj.worker.Activitys.AddPassWordActivity;
import com.zennerel.ddkj.worker.Activitys.ResetPassWordSureActivity;
import com.zennerel.ddkj.worker.Activitys.RoleNameListActivity2;
import com.zennerel.zxy.tools.PreferenceUtil;
import com.zennerel.zxy.version.yzf.owner.Activitys.OwnerMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Register and forgot-password, started from the sign-in screen, each followed by its sign-in. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    /**
     * Started per test; tests read back the calls it received and rows of its accounts table.
     */
    private StubServer stub;
    /**
     * Kept so tearDown destroys the very sign-in screen that setUp created.
     */
    private ActivityController<LoginActivity> controller;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        // Started before the screen is built, so any request the sign-in screen sends while it is
        // created has a server to reach.
        stub = Stub.start();
        // setup() runs create, start and resume, so the views exist before anything is typed into
        // them.
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        login = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /**
     * Sets the text directly with no key events; a view at that id that is not an EditText fails
     * with ClassCastException.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types the phone on the sign-in screen, taps the entry, and opens the screen it starts. */
    private <T extends Activity> T open(Class<T> screen, int entry, String phone) {
        type(login, R.id.phone_number, phone);
        // The entry reads the phone typed just above, so typing must come before the click.
        login.findViewById(entry).performClick();
        // getNextStartedActivity consumes the oldest started Intent and returns null if the click
        // started nothing, which then fails on getComponent.
        Intent started = shadowOf(login).getNextStartedActivity();
        // The class-name check makes a click that opened the wrong screen fail with a readable
        // mismatch rather than a later cast error.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private String pref(String key) {
        // Absent keys read as the empty string, so the waits below test for emptiness rather than
        // null.
        return PreferenceUtil.getPrefString(login, key, "");
    }

    private void awaitToast(String text) throws InterruptedException {
        // text.equals tolerates a null latest toast, so the wait keeps polling until that exact
        // message appears.
        Stub.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registerWithPickedRoleThenSignsIn() throws Exception {
        AddPassWordActivity add = open(AddPassWordActivity.class, R.id.register, "13800000009");
        // The phone typed on the sign-in screen must arrive prefilled in the register form through
        // the started Intent.
        assertEquals("13800000009", ((EditText) add.findViewById(R.id.phone_number)).getText().toString());
        type(add, R.id.password, "654321");
        type(add, R.id.real_name, "周木匠");
        add.findViewById(R.id.role_name).performClick();
        // The same Intent is passed back to receiveResult below, so the result is matched to this
        // request.
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        RoleNameListActivity2 roles = Robolectric.buildActivity(RoleNameListActivity2.class, pick).setup().get();
        GridView grid = (GridView) roles.findViewById(R.id.grad_view);
        // The roles come from a server reply, so the adapter only appears after the reply; the
        // stub serves nine of them.
        Stub.await(() -> grid.getAdapter() != null);
        assertEquals(9, grid.getAdapter().getCount());
        // Position and id 7 pick the eighth role. Its result Intent is handed back to the form by
        // hand, because the two screens were built separately.
        grid.performItemClick(null, 7, 7);
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(roles).getResultIntent());
        assertEquals("木工", ((TextView) add.findViewById(R.id.role_name_show)).getText().toString());

        add.findViewById(R.id.submit).performClick();
        // A session appearing means that, after registering, the app went on to sign in with the
        // new account.
        Stub.await(() -> !pref("sessionid").isEmpty());
        assertTrue(add.isFinishing());
        assertEquals("654321", stub.received("UserLogin").get(0).get("Password"));
        assertEquals("10007", pref("StaffID"));
        assertEquals("周木匠", pref("realname"));
        assertEquals("388677272908867150", pref("RoleID"));
        assertEquals("木工", pref("RoleName"));
        assertEquals("0", pref("roleInt"));

        // The same phone again, or an owner account's phone, is refused with the server's Msg, and no account is made.
        int signIns = stub.received("UserLogin").size();
        for (String phone : new String[]{"13800000009", "13900000001"}) {
            // Cleared so each round's wait matches that round's toast and not the one left by the
            // previous round.
            ShadowToast.reset();
            add = open(AddPassWordActivity.class, R.id.register, phone);
            type(add, R.id.password, "111111");
            type(add, R.id.real_name, "重复");
            // A role result is injected directly, because only the server's refusal matters in
            // this loop.
            shadowOf(add).receiveResult(new Intent(add, RoleNameListActivity2.class), Activity.RESULT_OK,
                    new Intent().putExtra("RoleID", "388677276131031191").putExtra("RoleName", "油工"));
            add.findViewById(R.id.submit).performClick();
            awaitToast("该手机号已注册");
        }
        // One account for the reused phone and none for the owner's phone show that neither
        // refused attempt created an account row.
        assertEquals(1, stub.where("accounts", "Mobile", "13800000009").size());
        assertTrue(stub.where("accounts", "Mobile", "13900000001").isEmpty());
        assertEquals(signIns, stub.received("UserLogin").size());
    }

    @Test
    public void resetPasswordThenSignsInWithTheNewOne() throws Exception {
        ResetPassWordSureActivity reset = open(ResetPassWordSureActivity.class, R.id.forget_password, "13800000006");
        type(reset, R.id.password, "888888");
        reset.findViewById(R.id.submit).performClick();
        // After a reset, a new session means the app signed in with the new password on its own.
        Stub.await(() -> !pref("sessionid").isEmpty());
        assertTrue(reset.isFinishing());
        assertEquals("10006", pref("StaffID"));

        // Back on the sign-in screen, the old password now draws the server's refusal toast.
        type(login, R.id.password, "123456");
        login.findViewById(R.id.login).performClick();
        awaitToast("手机号或密码错误");

        // A phone with no account is refused, and no account row is created for it.
        reset = open(ResetPassWordSureActivity.class, R.id.forget_password, "13800000099");
        type(reset, R.id.password, "888888");
        reset.findViewById(R.id.submit).performClick();
        awaitToast("该手机号未注册");
        assertTrue(stub.where("accounts", "Mobile", "13800000099").isEmpty());
    }

    @Test
    public void ownerResetsPasswordThenSignsInToTheOwnersScreen() throws Exception {
        ResetPassWordSureActivity reset = open(ResetPassWordSureActivity.class, R.id.forget_password, "13900000001");
        type(reset, R.id.password, "888888");
        reset.findViewById(R.id.submit).performClick();
        // For an owner, success finishes the sign-in screen itself, so the wait is on that screen
        // rather than on a session preference.
        Stub.await(login::isFinishing);
        assertEquals("888888", stub.received("UserLogin").get(0).get("Password"));
        assertEquals(OwnerMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The owner's project id is saved along with the sign-in.
        assertEquals("500001", pref("ProjectID"));
    }

    @Test
    public void missingFieldsShowTheScreensPromptAndSendNothing() throws Exception {
        // With the phone field empty, the register entry only shows a prompt and starts no screen.
        login.findViewById(R.id.register).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        AddPassWordActivity add = open(AddPassWordActivity.class, R.id.register, "13800000009");
        type(add, R.id.password, "654321");
        type(add, R.id.real_name, "周木匠");
        // The role was never picked here; the prompt is asserted right away, with no wait, so it
        // comes from the screen itself and not from a reply.
        add.findViewById(R.id.submit).performClick();
        assertEquals("请填写注册的密码", ShadowToast.getTextOfLatestToast());

        ResetPassWordSureActivity reset = open(ResetPassWordSureActivity.class, R.id.forget_password, "13800000006");
        reset.findViewById(R.id.submit).performClick();
        assertEquals("请填写您的密码！", ShadowToast.getTextOfLatestToast());
        // The pause gives any request that was wrongly started time to reach the server before
        // asserting that neither call was received.
        Thread.sleep(200);
        assertTrue(stub.received("StaffReg").isEmpty());
        assertTrue(stub.received("ResetPwd").isEmpty());
    }
}
