/*
 * Shows a grid of project drawings and opens a pager on the one tapped. When the device is online,
 * onCreate posts a request through the shared client; when offline, it falls back to the JSON
 * string passed in the "json" extra. Both paths end in setDatas, which parses the array into
 * WorkDrawDt items, fills the matching picUrls and picDesc arrays and sets the grid adapter.
 * onItemClick hands those arrays and the tapped position to ImagePagerActivity, so they must line
 * up with the grid's rows. lin_is_show is made visible whenever the request fails or returns a
 * Code other than "0".
 */
package com.zennerel.ddkj.worker.Activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.image.ImagePagerActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennerel.ddkj.worker.MyApplication;
import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.adapters.WorkDrawAdapter;
import com.zennerel.zxy.beans.WorkDrawDt;
import com.zennerel.zxy.tools.FJackson;
import com.zennerel.zxy.tools.PreferenceUtil;
import com.zennerel.zxy.tools.PublicMethod;
import com.zennerel.zxy.tools.Urls;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectEffectDrawActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private GridView list;
    private Context oThis;
    private LinearLayout back;
    List<WorkDrawDt> datas;
    private PublicMethod publicMethod;
    private LinearLayout lin_is_show;
    private String dataString;
    private String index;
    private String[] picDesc;
    private String[] picUrls;
    /**
     * One client per screen, with oThis passed as the request context in getDatas, so that
     * onDestroy can cancel this screen's requests by context.
     */
    private AsyncHttpClient client = new AsyncHttpClient();

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A request still in flight is cancelled and its progress dialog closed, so no reply
        // reaches the fields dropped here.
        client.cancelRequests(oThis, true);
        publicMethod.hideCustomProgressDialog();
        list = null;
        back = null;
        datas = null;
        dataString = null;
        index = null;
        picUrls = null;

        // Swapping in an empty layout detaches the grid and its adapter from the window after the
        // fields are cleared.
        setContentView(R.layout.null_view);
    }

    /**
     * Posts the session, device, project and staff identifiers and the current location to
     * Urls.GetWorkDraw. A reply with Code "0" passes its Response array on to setDatas; any other
     * outcome shows lin_is_show.
     */
    public void getDatas() {
        RequestParams params = new RequestParams();
        params.put("MachineID",
                MyApplication.getInstance().getDeviceToken());
        params.put("SessionID",
                PreferenceUtil.getPrefString(oThis, "sessionid", ""));
        params.put("VerNum", Urls.VerNum);
        params.put("Channels", Urls.Channels);
        params.put("ProjectID",PreferenceUtil.getPrefString(oThis, "ProjectID", ""));
        params.put("StaffID", PreferenceUtil.getPrefString(oThis, "StaffID", ""));
        params.put("Src", Urls.Src);
        // If the location is unavailable or any of its getters throws, the three location keys are
        // set to empty strings, so the request is still sent.
        try {
            params.put("Lon", MyApplication.getInstance().getBdLocation().getLongitude() + "");
            params.put("Lat", MyApplication.getInstance().getBdLocation().getLatitude() + "");
            params.put("LocaDesc", MyApplication.getInstance().getBdLocation().getAddrStr());
        } catch (Exception e) {
            params.put("Lon", "");
            params.put("Lat", "");
            params.put("LocaDesc", "");
            Log.e("", "<><><><><>《》《》《》《》《》《》《》《》《》");
        }
        client.post(oThis, Urls.GetWorkDraw, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (statusCode == 200) {
                    try {
                        // Code is compared as a string; only "0" counts as success, and any other
                        // value shows the server's Msg text with the placeholder.
                        if ((response.getString("Code")).compareTo("0") == 0) {
                            Log.e("response",response.toString());
                            JSONArray array = response.getJSONArray("Response");
                            setDatas(array.toString());
                        } else {
                            lin_is_show.setVisibility(View.VISIBLE);
                            Toast.makeText(oThis, "" + response.getString("Msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        lin_is_show.setVisibility(View.VISIBLE);
                    }
                } else {
                    lin_is_show.setVisibility(View.VISIBLE);
                    Toast.makeText(oThis, "网络连接错误！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                lin_is_show.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The JSON-error variant is forwarded to the string variant, so both failure
                // shapes show the placeholder.
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                publicMethod.hideCustomProgressDialog();
            }
        });
    }

    /**
     * Fills the grid from the drawings' JSON array, fetched or cached.
     */
    public void setDatas(String json) {
        // The picture arrays are sized to the parsed list, so index j refers to the same drawing
        // in both. For example, three items give picUrls[0..2] and picDesc[0..2].
        datas = FJackson.ToEntityS(json, WorkDrawDt.class);
        if (datas != null) {
            picDesc = new String[datas.size()];
            picUrls = new String[datas.size()];
            for (int j = 0; j < datas.size(); j++) {
                picDesc[j] = datas.get(j).PicDesc;
                picUrls[j] = datas.get(j).PicUrl;
            }

        }
        Log.e("要删除的个数",datas.size()+"");
        WorkDrawAdapter adapter = new WorkDrawAdapter(oThis,datas);
        // The adapter gets the same list instance, so grid position n matches picUrls[n] and
        // picDesc[n] as used by onItemClick.
        list.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.project_effect_draw_layout);
        oThis = this;
        publicMethod = PublicMethod.getPublicMethod();
        list = (GridView) findViewById(R.id.grid_work_draw);
        lin_is_show = (LinearLayout) findViewById(R.id.lin_is_show);
        back = (LinearLayout) findViewById(R.id.lin_back);
        back.setOnClickListener(this);
        list.setOnItemClickListener(this);
        // Used only as the offline fallback; when the network is up, this value is ignored and the
        // server reply is shown instead.
        dataString = getIntent().getStringExtra("json");
        // With no network nothing is requested; the drawings cached by the archives screen are
        // shown, or else the placeholder at once.
        if (PublicMethod.isNetworkConnected(oThis)) {
            publicMethod.showCustomProgrssDialog(oThis);
            getDatas();
        } else {
            Toast.makeText(oThis, "请检查您的网络！", Toast.LENGTH_SHORT).show();
            if (dataString.compareTo("") != 0) {
                setDatas(dataString);
            } else {
                lin_is_show.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)) {
            this.finish();
            Log.e("1212121", "返回执行");
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position goes through a string and back, so position 2 becomes the Integer 2, the
        // pager's starting index into picUrls.
        index = position+"";
        Intent intent = new Intent(oThis, ImagePagerActivity.class);
        intent.putExtra("image_urls", picUrls);
        intent.putExtra("text",picDesc);
        intent.putExtra("image_index", Integer.valueOf(index));
        startActivity(intent);
    }
}
