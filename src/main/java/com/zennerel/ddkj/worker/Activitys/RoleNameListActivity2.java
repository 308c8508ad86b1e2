/*
 * Shows a grid of roles fetched from the server and returns the one the user taps to the activity
 * that started it. onCreate wires the back button and the grid. When a network is available, it
 * shows a progress dialog and calls InitDatas, which posts the session and location fields and
 * fills the grid from the reply. Tapping a cell puts its RoleID and RoleName into the result
 * intent with RESULT_OK and finishes, while the back button finishes without setting a result.
 */
package com.zennerel.ddkj.worker.Activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennerel.ddkj.worker.Adapters.RoleNameAdapter;
import com.zennerel.ddkj.worker.Beans.RoleNameDt;
import com.zennerel.ddkj.worker.MyApplication;
import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.tools.FJackson;
import com.zennerel.zxy.tools.PreferenceUtil;
import com.zennerel.zxy.tools.PublicMethod;
import com.zennerel.zxy.tools.Urls;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 角色名列表（界面2）
 */
public class RoleNameListActivity2 extends Activity implements View.OnClickListener {
    private Context oThis;
    private LinearLayout back;
    private PublicMethod publicMethod;
    /**
     * Holds the list parsed from the last successful reply; the adapter is built over this same
     * list.
     */
    private List<RoleNameDt> datas;
    private GridView gridView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.role_name_list_layout);
        oThis =this;
        publicMethod =PublicMethod.getPublicMethod();
        back = (LinearLayout) findViewById(R.id.lin_back);
        back.setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.grad_view);
        // Without a connection no request is made, so the grid stays empty and only a toast is
        // shown.
        if(PublicMethod.isNetworkConnected(oThis)){
            publicMethod.showCustomProgrssDialog(oThis);
            InitDatas();
        }else {
            Toast.makeText(oThis,"请检查您的网络！",Toast.LENGTH_SHORT).show();
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the adapter attached to the grid, so it is whatever that
                // adapter holds at the tapped position.
                RoleNameDt dt= (RoleNameDt) parent.getAdapter().getItem(position);
                Intent i = new Intent();
                i.putExtra("RoleID",dt.RoleID);
                i.putExtra("RoleName",dt.RoleName);
                // The launching activity receives these two extras in its onActivityResult
                // together with RESULT_OK.
                RoleNameListActivity2.this.setResult(RESULT_OK,i);
                finish();
            }
        });
    }

    /**
     * 初始化数据
     */
    public void InitDatas(){

        RequestParams params = new RequestParams();
        params.put("MachineID",MyApplication.getInstance().getDeviceToken());
        params.put("SessionID",PreferenceUtil.getPrefString(oThis,"sessionid",""));
        params.put("VerNum",Urls.VerNum);
        params.put("Channels",Urls.Channels);
        params.put("StaffID",PreferenceUtil.getPrefString(oThis,"StaffID",""));
        params.put("Src",Urls.Src);
        // Location values are read inside try so that a failure reading them still lets the
        // request go out, with Lon, Lat and LocaDesc all sent as empty strings; for a longitude of
        // 116.4 the concatenation sends the text "116.4".
        try{
            params.put("Lon",""+ MyApplication.getInstance().getBdLocation().getLongitude());
            params.put("Lat",""+MyApplication.getInstance().getBdLocation().getLatitude());
            params.put("LocaDesc",MyApplication.getInstance().getBdLocation().getAddrStr());
        }catch (Exception e){
            params.put("Lon","");
            params.put("Lat","");
            params.put("LocaDesc","");
            Log.e("","<><><><><>《》《》《》《》《》《》《》《》《》");
        }

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(Urls.GetRoleList, params, new JsonHttpResponseHandler(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (statusCode == 200) {
                    try {
                        Log.e("response",response.toString());
                        // Code is compared as text, so only exactly "0" builds the adapter; any
                        // other value, such as "1", leaves the grid as it was and shows no
                        // message.
                        if (response.getString("Code").compareTo("0") == 0){
                            JSONArray array=response.getJSONArray("Response");
                            datas= FJackson.ToEntityS(array.toString(),RoleNameDt.class);
                            RoleNameAdapter adapter =new RoleNameAdapter(oThis,datas);
                            gridView.setAdapter(adapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(oThis,"连接错误！",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Toast.makeText(oThis,"连接错误！",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A JSON error body is turned into text and passed to the string overload, so both
                // failure kinds show the same toast; a null errorResponse becomes the text "null".
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and failure, so the dialog opened in onCreate is closed
                // once the request ends.
                publicMethod.hideCustomProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lin_back:finish();
                break;
        }
    }
}
