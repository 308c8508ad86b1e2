/*
 * Lets the user pick one of their companies from a list loaded from the server and returns its ID
 * and name to the caller. onCreate wires the back button and the list click first, then checks for
 * a network. If one is available, it shows a progress dialog and calls getCommanyDatas. That
 * method posts the device, session, staff and location fields; the reply either fills the list and
 * hides lin_is_show, or shows lin_is_show, so that view marks the nothing-to-show state. onFinish
 * hides the dialog after any outcome.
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
import com.zennerel.ddkj.worker.Adapters.CommanyAdapter;
import com.zennerel.ddkj.worker.Beans.CommanyDt;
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
 * 选择公司界面
 */
public class SelectCommpanyActivity extends Activity implements View.OnClickListener {
    private Context oThis;
    private LinearLayout back;
    private ListView listView;
    private PublicMethod publicMethod;
    private List<CommanyDt> datas;
    /**
     * Made visible whenever loading fails or the server returns a Code other than "0", and hidden
     * once a list is displayed.
     */
    private LinearLayout lin_is_show;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_commpany_layout);
        oThis=this;
        publicMethod=PublicMethod.getPublicMethod();
        back=(LinearLayout) findViewById(R.id.lin_back);
        listView=(ListView) findViewById(R.id.list_view);
        lin_is_show=(LinearLayout) findViewById(R.id.lin_is_show);

        back.setOnClickListener(this);
        // The listener is attached before the request starts; taps only reach it once an adapter
        // with items is in place.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommanyDt dt= (CommanyDt) parent.getAdapter().getItem(position);
                Intent i =new Intent();
                // Result extras use the key "value" for CompanyID and "name" for CompanyName, and
                // the caller must read these same keys.
                i.putExtra("value",dt.CompanyID);
                i.putExtra("name",dt.CompanyName);
                setResult(RESULT_OK,i);
                finish();
            }
        });

        if(PublicMethod.isNetworkConnected(oThis)){
            publicMethod.showCustomProgrssDialog(oThis);
            getCommanyDatas();
        }else {
            // With no connection no callback runs, so lin_is_show keeps the visibility the layout
            // gives it.
            Toast.makeText(oThis,"请检查您的网络！",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lin_back:finish();
                break;
        }
    }

    /**
     * 获取公司列表
     */
    private void getCommanyDatas(){
        RequestParams params = new RequestParams();
        params.put("MachineID",MyApplication.getInstance().getDeviceToken());
        params.put("SessionID",PreferenceUtil.getPrefString(oThis,"sessionid",""));
        params.put("VerNum",Urls.VerNum);
        params.put("Channels",Urls.Channels);
        params.put("StaffID",PreferenceUtil.getPrefString(oThis,"StaffID",""));
        params.put("Src",Urls.Src);
        // Location values are read inside try so that a failure reading them still lets the
        // request go out, with Lon, Lat and LocaDesc all sent as empty strings.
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
        client.post(Urls.GetMyCompany, params, new JsonHttpResponseHandler(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (statusCode == 200) {
                    try {
                        // Only the exact text "0" counts as success; for any other Code, such as
                        // "1", the server's Msg is toasted and the empty-state view is shown.
                        if (response.getString("Code").compareTo("0") == 0){
                            Log.e("response",response.toString());
                            JSONArray array=response.getJSONArray("Response");
                            datas= FJackson.ToEntityS(array.toString(),CommanyDt.class);
                            CommanyAdapter adapter =new CommanyAdapter(oThis,datas);
                            listView.setAdapter(adapter);
                            // An empty Response array also reaches this line, so the view is
                            // hidden and the list is simply blank.
                            lin_is_show.setVisibility(View.GONE);
                        }else {
                            Toast.makeText(oThis,""+response.getString("Msg"),Toast.LENGTH_SHORT).show();
                            lin_is_show.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        lin_is_show.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(oThis,"连接错误！",Toast.LENGTH_SHORT).show();
                    lin_is_show.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // This failure path shows the empty-state view but no toast.
                lin_is_show.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A JSON error body is turned into text and handed to the string overload; a null
                // errorResponse becomes the text "null".
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                publicMethod.hideCustomProgressDialog();
            }
        });
    }
}
