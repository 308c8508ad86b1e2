/*
 * Lets the user pick one project from a server-provided list and returns it to the caller. When
 * online, onCreate posts a request through the shared client; a reply with Code "0" is parsed into
 * ProjectDt items, and InitViews binds them to the list. Tapping a row puts its ProjectID and
 * HouseName into a result intent with RESULT_OK and finishes, so the calling screen receives them
 * as its activity result. Offline, only a toast is shown and the list stays empty.
 */
package com.zennerel.ddkj.worker.Activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennerel.ddkj.worker.MyApplication;
import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.adapters.OnlineWorkProjectAdapter;
import com.zennerel.zxy.beans.ProjectDt;
import com.zennerel.zxy.tools.FJackson;
import com.zennerel.zxy.tools.PreferenceUtil;
import com.zennerel.zxy.tools.PublicMethod;
import com.zennerel.zxy.tools.Urls;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectListActivity extends Activity implements View.OnClickListener {

    private Context oThis;
    private LinearLayout back;
    private PublicMethod publicMethod;
    private ListView listView;
    private List<ProjectDt> datas;
    /**
     * Shared by the whole screen so that onDestroy can cancel, by this activity's context, the
     * request InitDatas started.
     */
    private AsyncHttpClient client = new AsyncHttpClient();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A request still in flight is cancelled and its progress dialog closed before oThis,
        // publicMethod and listView are cleared, so no late callback from InitDatas reaches them.
        client.cancelRequests(this, true);
        publicMethod.hideCustomProgressDialog();
        datas = null;
        back = null;
        oThis = null;
        publicMethod = null;
        listView = null;
        setContentView(R.layout.null_view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_project_work_layout);
        oThis = this;
        publicMethod = PublicMethod.getPublicMethod();
        back = (LinearLayout) findViewById(R.id.lin_back);
        back.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.change_work_project_list);
        if (PublicMethod.isNetworkConnected(oThis)) {
            publicMethod.showCustomProgrssDialog(oThis);
            InitDatas();
        } else {
            Toast.makeText(oThis,"请检查您的网络！",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the stored StaffID and RoleID with the session and device fields. ProjectType is fixed
     * to "0" and KeyWord to an empty string, so no search term narrows the list.
     */
    private void InitDatas() {
        RequestParams params = new RequestParams();
        params.put("MachineID",
                MyApplication.getInstance().getDeviceToken());
        params.put("SessionID", PreferenceUtil.getPrefString(oThis, "sessionid", ""));
        params.put("VerNum", Urls.VerNum);
        params.put("Channels", Urls.Channels);
        params.put("StaffID", PreferenceUtil.getPrefString(oThis, "StaffID", ""));
        params.put("Src", Urls.Src);
        // A missing location or a throwing getter sends the three location keys as empty strings
        // rather than dropping the request.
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
        params.put("ProjectType", "0");
        params.put("KeyWord", "");
        params.put("RoleID", PreferenceUtil.getPrefString(oThis, "RoleID", ""));
        client.post(oThis, Urls.GetProject, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (statusCode ==200){
                    try {
                        // Only Code "0" fills the list. Another code or a JSON parse error leaves
                        // it empty with no message; only a non-200 status shows a toast.
                        if (response.getString("Code").compareTo("0") == 0) {
                            JSONArray array = response.getJSONArray("Response");
                            datas = FJackson.ToEntityS(array.toString(),ProjectDt.class);
                            InitViews();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    Toast.makeText(oThis,"连接错误!",Toast.LENGTH_SHORT).show();
                }
            }

            // Calls only the base handler, so a failed request leaves the list empty and the
            // dialog is closed by onFinish.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFinish() {
                // Closes the dialog opened in onCreate, whether the request succeeded or failed.
                super.onFinish();
                publicMethod.hideCustomProgressDialog();
            }
        });
    }

    /**
     * The item listener is set here, not in onCreate, so rows become tappable only once data has
     * arrived and been bound.
     */
    public void InitViews() {
        OnlineWorkProjectAdapter adapter = new OnlineWorkProjectAdapter(oThis,datas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row's item is cast to ProjectDt, the type parsed in InitDatas.
                ProjectDt dt = (ProjectDt) parent.getAdapter().getItem(position);
                Intent i = new Intent();
                i.putExtra("ProjectID",dt.ProjectID);
                i.putExtra("HouseName",dt.HouseName);
                // setResult comes before finish so that the caller receives the chosen project.
                ProjectListActivity.this.setResult(RESULT_OK,i);
                ProjectListActivity.this.finish();
            }
        });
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
}
