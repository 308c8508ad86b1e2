package com.zennerel.ddkj.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.image.ImagePagerActivity;
import com.zennerel.ddkj.worker.Activitys.ArchivesDetailActivity;
import com.zennerel.ddkj.worker.Activitys.ArchivesItemDetailActivity;
import com.zennerel.zxy.adapters.ArchivesItemAdapter;
import com.zennerel.zxy.beans.ArchivesItemDt;
import com.zennerel.zxy.tools.FJackson;
import com.zennerel.zxy.tools.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The site progress, opened as the worker's home screen opens it: the project's records, one record and its comments. */
@RunWith(RobolectricTestRunner.class)
public class SiteProgressTest {
    private StubServer stub;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // start() puts the stub back at its seed state, so each test sees the same three records,
        // whatever earlier tests stored.
        stub = Stub.start();
        app = RuntimeEnvironment.getApplication();
        // A session the stub issued for staff 10006, so its calls are accepted;
        // refusedListShowsMsg swaps in one the stub never issued.
        pref("sessionid", stub.newSession(stub.first("accounts", "StaffID", "10006")));
        pref("StaffID", "10006");
        pref("realname", "孙师傅");
        // The project whose records the screen lists; 500002 has none.
        pref("ProjectID", "500001");
    }

    private void pref(String key, String value) {
        PreferenceUtil.setPrefString(app, key, value);
    }

    /** The progress list once loaded. */
    private AbsListView progress() throws Exception {
        Activity activity = Robolectric.buildActivity(ArchivesDetailActivity.class,
                new Intent(app, ArchivesDetailActivity.class)).setup().get();
        AbsListView list = (AbsListView) activity.findViewById(R.id.archives_detail_list_view);
        // The adapter is set only once the reply has been handled on the main looper, which await
        // keeps running.
        Stub.await(() -> list.getAdapter() != null);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the head of a record's row and opens the record screen it starts. */
    private Activity openRecord(AbsListView list, int position) throws Exception {
        // A fresh row (no view to reuse); the click does not open the screen itself, so the next
        // started intent is taken and built here.
        list.getAdapter().getView(position, null, list).findViewById(R.id.lin_start).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ArchivesItemDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ArchivesItemDetailActivity.class, intent).setup().get();
    }

    private AbsListView comments(Activity record, int count) throws Exception {
        AbsListView list = (AbsListView) record.findViewById(R.id.archives_item_detail_list_view);
        // Waits for the exact count, not just an adapter, so a call after a submission waits until
        // the refreshed comments are shown.
        Stub.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    @Test
    public void recordsListedNewestFirstAndOneOpensWithPicturesAndComments() throws Exception {
        AbsListView list = progress();
        // Three records, newest at position 0 and oldest at position 2.
        assertEquals(3, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("瓦工", text(newest, R.id.archives_node_name));
        assertEquals("2026-11-05 16:45:00", text(newest, R.id.archives_node_date));
        assertEquals(2, ((AbsListView) newest.findViewById(R.id.archives_node_icon)).getAdapter().getCount());
        // Record 1 has no text, so its text area is hidden; recordWithoutTextOpens opens the same
        // record.
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.is_show_context).getVisibility());

        Activity record = openRecord(list, 2);
        assertEquals("开工交底", text(record.getWindow().getDecorView(), R.id.public_top_title));
        assertEquals("现场交底完成，旧墙面已拆除", text(record.getWindow().getDecorView(), R.id.head_context));
        assertEquals("王监理", text(record.getWindow().getDecorView(), R.id.head_photo_person));
        View reply = comments(record, 2).getAdapter().getView(1, null, null);
        assertEquals("赵班长", text(reply, R.id.name));
        assertEquals("回复 @李经理已清运", text(reply, R.id.context));

        AbsListView pictures = (AbsListView) record.findViewById(R.id.head_grid_view_icons);
        // Second picture (position 1); the pager gets that index and the full list of addresses in
        // grid order.
        pictures.performItemClick(null, 1, 1);
        Intent pager = shadowOf(app).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(1, pager.getIntExtra("image_index", -1));
        assertEquals(stub.url("flow-700001-2.png"), pager.getStringArrayExtra("image_urls")[1]);
    }

    @Test
    public void recordWithoutTextOpens() throws Exception {
        Activity record = openRecord(progress(), 1);
        assertEquals(View.GONE, record.findViewById(R.id.head_context).getVisibility());
        comments(record, 0);
    }

    @Test
    public void commentAddedUnderSignedInNameAndListed() throws Exception {
        Activity record = openRecord(progress(), 1);
        // Waits for the empty list first, so the tap below comes after the record screen has
        // loaded.
        comments(record, 0);
        record.findViewById(R.id.submit_command).performClick();
        assertEquals("请填写评论内容后在提交！", ShadowToast.getTextOfLatestToast());
        // An empty comment shows the prompt and sends nothing to the server.
        assertTrue(stub.received("FlowComment").isEmpty());

        ((EditText) record.findViewById(R.id.submit_context)).setText("线管走向已确认");
        record.findViewById(R.id.submit_command).performClick();
        View row = comments(record, 1).getAdapter().getView(0, null, null);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) record.findViewById(R.id.submit_context)).getText().toString());
        assertEquals("孙师傅", text(row, R.id.name));
        assertEquals("线管走向已确认", text(row, R.id.context));
        // Record 1 is FlowID 700002; the author is taken from the StaffID preference.
        List<Map<String, Object>> stored = stub.where("flowComments", "FlowID", "700002");
        assertEquals("10006", stored.get(0).get("ComUserID"));

        // A new progress screen reloads, so record 1's comment count now reads 1.
        AbsListView list = progress();
        assertEquals("1", text(list.getAdapter().getView(1, null, list), R.id.archives_node_command_count));
    }

    @Test
    public void noRecordsShowsTheEmptyRow() throws Exception {
        pref("ProjectID", "500002");
        AbsListView list = progress();
        // With no records the adapter still has one row, a disabled placeholder, and hasItems is
        // false.
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(((ArchivesItemAdapter) list.getAdapter()).hasItems());
        assertFalse(list.getAdapter().getView(0, null, list).isEnabled());
    }

    @Test
    public void recordWithoutPictureListShowsNoPicturesInAReusedRow() throws Exception {
        AbsListView list = progress();
        ArchivesItemDt bare = FJackson.ToEntity("{\"WorkTypeName\":\"油工\",\"PicDesc\":\"\"}", ArchivesItemDt.class);
        ArchivesItemAdapter rows = new ArchivesItemAdapter(list.getContext(),
                Arrays.asList((ArchivesItemDt) list.getAdapter().getItem(0), bare));
        // Row 0, which has two pictures, is handed back as the row to reuse for the record without
        // a picture list. This checks that the reused row drops the old grid adapter and resets
        // the grid height.
        View row = rows.getView(1, rows.getView(0, null, list), list);
        assertEquals("油工", text(row, R.id.archives_node_name));
        assertEquals(null, ((AbsListView) row.findViewById(R.id.archives_node_icon)).getAdapter());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, row.findViewById(R.id.lin_gridview).getLayoutParams().height);
    }

    @Test
    public void refusedListShowsMsg() throws Exception {
        pref("sessionid", "gone");
        Robolectric.buildActivity(ArchivesDetailActivity.class, new Intent(app, ArchivesDetailActivity.class)).setup();
        // A refused list leaves no adapter to wait on, so the wait is for the toast.
        Stub.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
