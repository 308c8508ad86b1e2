package com.zennerel.ddkj.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chatuidemo.activity.LoginActivity;
import com.zennerel.ddkj.worker.Beans.AllProjectSelectNodeDt;
import com.zennerel.zxy.activitys.ChangeProjectWorkActivity;
import com.zennerel.zxy.activitys.SelectPlaceActivity;
import com.zennerel.zxy.beans.SelectPlaceDt;
import com.zennerel.zxy.beans.WorkProssDt;
import com.zennerel.zxy.tools.FJackson;
import com.zennerel.zxy.tools.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

/** The base lists fetched at sign-in, the place picker and the project switch. */
@RunWith(RobolectricTestRunner.class)
public class SitePhotoTest {
    StubServer stub;
    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        stub = Stub.start();
    }

    /** Signs in through LoginActivity and waits for the base lists it fetches. */
    static void signIn(String mobile) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_number)).setText(mobile);
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.login).performClick();
        Stub.await(() -> !pref(login, "700Nodes").isEmpty() && !pref(login, "SpaceName").isEmpty()
                && !pref(login, "CheckNodeID").isEmpty());
    }

    static String pref(Context c, String key) {
        return PreferenceUtil.getPrefString(c, key, "");
    }

    @Test
    public void signInStoresTheBaseLists() throws Exception {
        signIn("13800000006");
        String[] nodes = pref(app, "200Nodes").split("#");
        assertEquals("水电", nodes[0]);
        List<WorkProssDt> work = FJackson.ToEntityS(nodes[1], WorkProssDt.class);
        assertEquals(3, work.size());
        assertEquals("2003", work.get(2).WorkNodeID);
        assertEquals("打压试验", work.get(2).WorkNodeName);
        List<SelectPlaceDt> places = FJackson.ToEntityS(pref(app, "SpaceName"), SelectPlaceDt.class);
        assertEquals("105004", places.get(3).SpaceID);
        assertEquals("卫生间", places.get(3).SpaceName);
        List<AllProjectSelectNodeDt> checks = FJackson.ToEntityS(pref(app, "CheckNodeID"), AllProjectSelectNodeDt.class);
        assertEquals(6, checks.size());
        assertEquals("水电验收", checks.get(2).CheckNodeName);
        assertEquals("200", checks.get(2).WorkTypeID);
    }

    @Test
    public void changeProjectStoresTheChosenProject() throws Exception {
        PreferenceUtil.setPrefString(app, "projectJsonData", StubServer.JSON.writeValueAsString(stub.table("projects")));
        Activity screen = Robolectric.buildActivity(ChangeProjectWorkActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.change_work_project_list);
        list.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra("index", -1));
        assertEquals("500002", pref(app, "ProjectID"));
        assertEquals("金色家园8栋602", pref(app, "HouseName"));
        assertEquals("g500002", pref(app, "IMGroupID"));
    }

    @Test
    public void pickersWithoutCachedListsClose() throws Exception {
        Activity places = Robolectric.buildActivity(SelectPlaceActivity.class).setup().get();
        assertEquals("没有数据！", ShadowToast.getTextOfLatestToast());
        assertTrue(places.isFinishing());
        Activity projects = Robolectric.buildActivity(ChangeProjectWorkActivity.class).setup().get();
        assertEquals("当前没有符合要求的工地！", ShadowToast.getTextOfLatestToast());
        assertTrue(projects.isFinishing());
    }
}
