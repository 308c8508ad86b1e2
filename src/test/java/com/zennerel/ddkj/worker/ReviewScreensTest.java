/*
 * Exercises the material-check, photo-review, overall-completion and ranking screens under
 * Robolectric, mostly by building each screen directly rather than reaching it through a menu.
 * signIn gives the app a session without the login screen: it asks the StubServer for a new
 * session on an account and writes that id, with the staff id, into the preferences the app reads.
 * Tests check which list is visible after a tab click and which screen a click starts. For photo
 * review and rankings they also check what the server received or served.
 */
package com.zennerel.ddkj.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zennerel.ddkj.worker.Activitys.ProjectListActivity;
import com.zennerel.zxy.activitys.MaterailApplicationActivity;
import com.zennerel.zxy.activitys.MetarailCheckActivity;
import com.zennerel.zxy.activitys.MetarailCheckActivity_copy_d;
import com.zennerel.zxy.activitys.OverallComletionActivity;
import com.zennerel.zxy.activitys.PhotoToReviewActivity;
import com.zennerel.zxy.activitys.RankListActivity;
import com.zennerel.zxy.beans.PhotoToReviewDt;
import com.zennerel.zxy.tools.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;

import stubserver.StubServer;

/** Material checks, photo review, overall completion and rankings. */
@RunWith(RobolectricTestRunner.class)
public class ReviewScreensTest {
    /**
     * A new server is started per test; later asserts use its received calls, sessions and base
     * URL.
     */
    private StubServer stub;

    @Before
    public void setUp() throws Exception {
        stub = Stub.start();
    }

    private void signIn(String staffID) {
        // newSession registers the session on the server side, so the app's requests with this id
        // are accepted.
        PreferenceUtil.setPrefString(RuntimeEnvironment.getApplication(), "sessionid",
                stub.newSession(stub.first("accounts", "StaffID", staffID)));
        PreferenceUtil.setPrefString(RuntimeEnvironment.getApplication(), "StaffID", staffID);
    }

    private static ListView list(Activity a, int id) {
        // The layout holds a PullToRefreshListView; its inner ListView is the one that carries the
        // adapter and header views.
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    private static void assertOpens(Activity from, View control, Class<?> to) {
        control.performClick();
        // Fails with a NullPointerException rather than an assertion error if the click started no
        // screen.
        assertEquals(to.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void materialCheckTabsAndMoreOpenTheApplication() {
        Activity a = Robolectric.buildActivity(MetarailCheckActivity_copy_d.class).setup().get();
        ListView pending = list(a, R.id.metariil_check_listview);
        // At start the pending list is shown and the reviewed list is hidden; the tab button swaps
        // the two.
        assertEquals(View.VISIBLE, a.findViewById(R.id.metariil_check_listview).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.metariil_check_listview_no).getVisibility());
        a.findViewById(R.id.metail_check_already_btn).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.metariil_check_listview).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.metariil_check_listview_no).getVisibility());
        // Item positions count header views first, so a position equal to the header count is the
        // first data row.
        pending.performItemClick(null, pending.getHeaderViewsCount(), 0);
        assertEquals(MaterailApplicationActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertOpens(a, a.findViewById(R.id.lin_more), MaterailApplicationActivity.class);
        // Opening other screens must leave this one running.
        assertTrue(!a.isFinishing());

        Activity plain = Robolectric.buildActivity(MetarailCheckActivity.class).setup().get();
        assertOpens(plain, plain.findViewById(R.id.lin_more), MaterailApplicationActivity.class);
        plain.findViewById(R.id.lin_back).performClick();
        assertTrue(plain.isFinishing());
    }

    @Test
    public void reusedReviewedMaterialRowShowsItsOwnStatus() {
        Activity a = Robolectric.buildActivity(MetarailCheckActivity.class).setup().get();
        ListView reviewed = list(a, R.id.metariil_check_listview_no);
        // The list wraps its row adapter in a HeaderViewListAdapter; taking the inner adapter
        // makes positions start at the first data row.
        ListAdapter rows = ((HeaderViewListAdapter) reviewed.getAdapter()).getWrappedAdapter();
        // Row 1 hides the call icon. Passing that same view back as convertView for row 0 checks
        // that a reused view gets row 0's status text and visible icon, not row 1's.
        View row = rows.getView(1, null, reviewed);
        assertEquals(View.GONE, row.findViewById(R.id.icon_call).getVisibility());
        row = rows.getView(0, row, reviewed);
        assertEquals("审核不通过", ((TextView) row.findViewById(R.id.state)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.icon_call).getVisibility());
    }

    @Test
    public void photoReviewLoadsTheChosenProjectsPhotos() throws Exception {
        signIn("10003");
        // Set before the screen is created, so its first GetNoCheckWorkPic request already carries
        // this project.
        PreferenceUtil.setPrefString(RuntimeEnvironment.getApplication(), "ProjectID", "500002");
        PhotoToReviewActivity a = Robolectric.buildActivity(PhotoToReviewActivity.class).setup().get();
        ListView lv = list(a, R.id.photo_to_review_list);
        Stub.await(() -> lv.getAdapter() != null);
        assertEquals("500002", stub.received("GetNoCheckWorkPic").get(0).get("ProjectID"));
        // The stub data has no photos waiting for review on project 500002.
        assertEquals(0, ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount());

        // The banner is the list's header: its project row opens the picker.
        View select = a.findViewById(R.id.photo_to_review_select_project);
        assertOpens(a, select, ProjectListActivity.class);
        // Shaped like the picker's own result: the project id and the house name shown as the
        // group title.
        Intent picked = new Intent().putExtra("ProjectID", "500001").putExtra("HouseName", "阳光花园3栋1201");
        shadowOf(a).receiveResult(new Intent(a, ProjectListActivity.class), Activity.RESULT_OK, picked);
        // Choosing a project sends a second request. Waiting on both the call count and the row
        // count keeps the asserts from running before the new rows are shown.
        Stub.await(() -> stub.received("GetNoCheckWorkPic").size() == 2
                && ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() == 3);
        assertEquals("阳光花园3栋1201", ((TextView) a.findViewById(R.id.photo_to_review_group_title)).getText().toString());
        PhotoToReviewDt first = (PhotoToReviewDt) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getItem(0);
        assertEquals("孙师傅", first.Author);
        // The picture path comes back as an absolute URL under the stub's base address.
        assertEquals(stub.base() + "files/flow-700002-1.png", first.PicPath);
    }

    @Test
    public void photoReviewWithoutSessionShowsMsg() throws Exception {
        // No signIn here, so no session is stored and the server's reply turns into the
        // session-expired toast.
        Robolectric.buildActivity(PhotoToReviewActivity.class).setup();
        Stub.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void overallCompletionFocusesItsFieldOnTapAndGoesBack() {
        Activity a = Robolectric.buildActivity(OverallComletionActivity.class).setup().get();
        View edit = a.findViewById(R.id.over_all_completion_edit_context);
        edit.performClick();
        // The tap must give the text field focus.
        assertTrue(edit.hasFocus());
        a.findViewById(R.id.lin_back).performClick();
        assertTrue(a.isFinishing());
    }

    private static String page(String url) throws Exception {
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body in one token.
            return in.useDelimiter("\\A").next();
        }
    }

    @Test
    public void rankingsLoadBothPagesFromTheStub() throws Exception {
        Activity a = Robolectric.buildActivity(RankListActivity.class).setup().get();
        String praise = shadowOf((WebView) a.findViewById(R.id.rank_list_haoping)).getLastLoadedUrl();
        String active = shadowOf((WebView) a.findViewById(R.id.rank_list_huoyuedu)).getLastLoadedUrl();
        // Both web views load their pages from the stub's base URL, not from a remote host.
        assertEquals(stub.base() + "FXH5/2.0_phb_hpb.html", praise);
        assertEquals(stub.base() + "FXH5/2.0_phb_hyb.html", active);
        // Good reviews: 孙师傅 2, 赵班长 1, 王监理 none (2 stars).
        String html = page(praise);
        // indexOf gives character positions, so the first row must appear earlier in the table
        // than the second.
        assertTrue(html.indexOf("孙师傅</td><td>水电工</td><td>2") < html.indexOf("赵班长</td><td>班长</td><td>1"));
        // Activity: photo records posted plus sign-ins; a sign-in lifts 孙师傅 above 赵班长, and signing out keeps it.
        html = page(active);
        assertTrue(html.indexOf("赵班长") < html.indexOf("孙师傅"));
        // The new session counts as a sign-in toward activity. Clearing all sessions right after
        // checks that the count is kept once the session is gone.
        signIn("10006");
        stub.sessions.clear();
        html = page(active);
        // The row appears with rank 1 and an activity of 2 after that one extra sign-in.
        assertTrue(html.indexOf("<td>1</td><td>孙师傅</td><td>水电工</td><td>2") > 0);

        assertEquals(View.VISIBLE, a.findViewById(R.id.rank_list_haoping_lin).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rank_list_huoyuedu_lin).getVisibility());
        // This button id also switches tabs here, moving from the praise list to the activity
        // list.
        a.findViewById(R.id.metail_check_already_btn).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.rank_list_haoping_lin).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rank_list_huoyuedu_lin).getVisibility());
    }
}
