/*
 * Drives the sign-in screen against the stub server. setUp starts the stub and a fresh
 * LoginActivity, and signIn fills both fields and taps login. Each test then checks the
 * preferences the app writes, the toast it shows, or the requests the stub received.
 */
package com.zennerel.ddkj.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.easemob.chatuidemo.activity.LoginActivity;
import com.zennerel.zxy.tools.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private StubServer stub;
    private ActivityController<LoginActivity> controller;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        stub = Stub.start();
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Destroys the activity so that each test works on its own screen.
     */
    @After
    public void tearDown() {
        controller.destroy();
    }

    private void signIn(String mobile, String password) {
        ((EditText) activity.findViewById(R.id.phone_number)).setText(mobile);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login).performClick();
    }

    /**
     * The empty default makes an unset key read as "" rather than null.
     */
    private String pref(String key) {
        return PreferenceUtil.getPrefString(activity, key, "");
    }

    @Test
    public void goodSignInStoresSessionAndAccount() throws Exception {
        signIn("13800000006", "123456");
        // The sign-in reply arrives asynchronously, so the test waits until a session id has been
        // stored.
        Stub.await(() -> !pref("sessionid").isEmpty());
        // The stored id must be one the stub issued, not just any non-empty text.
        assertTrue(stub.sessions.containsKey(pref("sessionid")));
        assertEquals("10006", pref("StaffID"));
        assertEquals("210006", pref("UserID"));
        assertEquals("孙师傅", pref("realname"));
        assertEquals("13800000006", pref("Mobile"));
        assertEquals("388677265929890392", pref("RoleID"));
        assertEquals("水电工", pref("RoleName"));
        assertEquals("0", pref("roleInt"));
    }

    @Test
    public void wrongPasswordShowsMsgAndStoresNothing() throws Exception {
        signIn("13800000006", "bad");
        Stub.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        // After a refused sign-in both keys still read as the empty default, because nothing was
        // stored.
        assertEquals("", pref("sessionid"));
        assertEquals("", pref("StaffID"));
    }

    @Test
    public void emptyFieldSendsNothing() throws Exception {
        signIn("13800000006", "");
        // The empty password is caught on the device, so the toast is already showing right after
        // the click.
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
        // Gives a stray request time to arrive before checking that none did, since absence can't
        // be awaited.
        Thread.sleep(200);
        assertTrue(stub.received("UserLogin").isEmpty());
    }
}
