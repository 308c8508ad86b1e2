/*
 * Lists the projects returned by the server and lets the user open AddProjectActivity to add one,
 * reloading the list when that screen reports success. onCreate binds the back and more buttons,
 * then loads through getDatas when a network is available. getDatas posts the device, session,
 * staff and location fields. Each outcome of the reply hides the progress dialog in its own branch
 * and sets lin_is_show, which becomes visible when there is nothing to show.
 */
package com.zennerel.ddkj.worker.Activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennerel.ddkj.worker.Adapters.SendProjectAdapter;
import com.zennerel.ddkj.worker.Beans.ProjectDt;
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
 * 项目列表界面
 */
public class SendProjectActivity extends Activity implements View.OnClickListener {
    private LinearLayout back;
    private PublicMethod publicMethod;
    private Context oThis;
    private List<ProjectDt> datas;
    /**
     * lin_is_show is the empty-state view, and lin_more opens the add-project screen.
     */
    private LinearLayout lin_is_show,lin_more;
    private ListView list_view;
    /**
     * Tags the add-project request so that onActivityResult reloads only for that screen's result.
     */
    private final static int REQUEST_CODE=110;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_project_layout);
        oThis=this;
        publicMethod=PublicMethod.getPublicMethod();
        back=(LinearLayout) findViewById(R.id.lin_back);
        lin_more=(LinearLayout) findViewById(R.id.lin_more);
        back.setOnClickListener(this);
        lin_is_show=(LinearLayout) findViewById(R.id.lin_is_show);
        list_view=(ListView) findViewById(R.id.list_view);
        lin_more.setOnClickListener(this);
        if(PublicMethod.isNetworkConnected(oThis)){
            publicMethod.showCustomProgrssDialog(oThis);
            getDatas();
        }else {
            Toast.makeText(oThis,"请检查您的网络！",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取数据
     */
    public void getDatas(){
        // Each call builds a fresh request, and a successful reply replaces both datas and the
        // adapter, so calling it again after an add shows the new list.
        RequestParams params = new RequestParams();
        params.put("MachineID",MyApplication.getInstance().getDeviceToken());
        params.put("SessionID",PreferenceUtil.getPrefString(oThis,"sessionid",""));
        params.put("VerNum",Urls.VerNum);
        params.put("Channels",Urls.Channels);
        params.put("StaffID",PreferenceUtil.getPrefString(oThis,"StaffID",""));
        params.put("Src",Urls.Src);
        // Location values are read inside try so that a failure reading them still sends the
        // request, with Lon, Lat and LocaDesc all sent as empty strings.
        try{
            params.put("Lon",""+ MyApplication.getInstance().getBdLocation().getLongitude());
            params.put("Lat",""+MyApplication.getInstance().getBdLocation().getLatitude());
            params.put("LocaDesc",MyApplication.getInstance().getBdLocation().getAddrStr());
        }catch (Exception e){
            params.put("Lon","");
            params.put("Lat","");
            params.put("LocaDesc","");
        }

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(Urls.GetMySubProject, params, new JsonHttpResponseHandler(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (statusCode == 200) {
                    try {
                        // Only a Code of exactly "0" is treated as success; for "1" the server's
                        // Msg is toasted and the empty-state view is shown.
                        if (response.getString("Code").compareTo("0") == 0){
                            JSONArray array=response.getJSONArray("Response");
                            Log.e("array",array.toString());
                            // The Response array becomes ProjectDt objects; an empty array gives
                            // an empty list, shown by the empty view.
                            datas= FJackson.ToEntityS(array.toString(),ProjectDt.class);
                            SendProjectAdapter adapter =new SendProjectAdapter(oThis,datas);
                            list_view.setAdapter(adapter);
                            // With three projects the size is 3, so the empty view is hidden.
                            lin_is_show.setVisibility(datas.size()==0?View.VISIBLE:View.GONE);
                            // onFinish here only logs, so the dialog is hidden in every branch of
                            // onSuccess and in onFailure; a branch without this call would leave
                            // it open.
                            publicMethod.hideCustomProgressDialog();
                        }else {
                            Toast.makeText(oThis,""+response.getString("Msg"),Toast.LENGTH_SHORT).show();
                            publicMethod.hideCustomProgressDialog();
                            lin_is_show.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        publicMethod.hideCustomProgressDialog();
                        lin_is_show.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(oThis,"连接错误！",Toast.LENGTH_SHORT).show();
                    publicMethod.hideCustomProgressDialog();
                    lin_is_show.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                publicMethod.hideCustomProgressDialog();
                lin_is_show.setVisibility(View.VISIBLE);
                Log.e("array","onFailure");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A JSON error body is turned into text and handed to the string overload, so the
                // dialog is closed in both failure kinds; a null errorResponse becomes "null".
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Log.e("array","onFinish");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lin_back:finish();
                break;
            // Started for a result so the list can refresh when AddProjectActivity returns.
            case R.id.lin_more: Intent i=new Intent(oThis,AddProjectActivity.class);
                startActivityForResult(i,REQUEST_CODE);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add, or any other request code, leaves the current list unchanged.
        if(requestCode==REQUEST_CODE && resultCode==RESULT_OK){
            if(PublicMethod.isNetworkConnected(oThis)){
                publicMethod.showCustomProgrssDialog(oThis);
                getDatas();
            }else {
                Toast.makeText(oThis,"请检查您的网络！",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
