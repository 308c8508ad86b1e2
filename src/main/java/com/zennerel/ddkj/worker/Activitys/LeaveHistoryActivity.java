/*
 * Shows the leave history for the StaffID stored in preferences in an expandable list, fetched
 * from the server together with the device token, session ID and current location. onCreate wires
 * the back and create buttons and, when a network is present, shows a progress dialog and calls
 * getDatas. onResume calls getDatas again each time the screen comes to the front, so the list is
 * refetched after LeaveActivity closes. The asynchronous handler builds a new LeaveHistoryAdapter
 * from the parsed Response array, and onFinish hides the progress dialog on every outcome.
 */
package com.zennerel.ddkj.worker.Activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennerel.ddkj.worker.Adapters.LeaveHistoryAdapter;
import com.zennerel.ddkj.worker.Beans.LeaveHistoryDt;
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

public class LeaveHistoryActivity extends Activity implements View.OnClickListener
{
    /**
     * The activity itself, kept as a Context for the anonymous HTTP handler and the toasts.
     */
    private Context oThis;
    private LinearLayout back;
    private ExpandableListView list_history_leave;
    /**
     * Replaced on each successful fetch; the adapter is built from this list.
     */
    private List<LeaveHistoryDt> datas ;
    private LinearLayout more;
    private PublicMethod publicMethod;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.leave_history_layout);
        publicMethod=PublicMethod.getPublicMethod();
        oThis=this;
        back=(LinearLayout)findViewById(R.id.lin_back);
        list_history_leave=(ExpandableListView)findViewById(R.id.list_history_leave);
        // Passing null removes the default expand/collapse arrow from each group row.
        list_history_leave.setGroupIndicator(null);
        back.setOnClickListener(this);
        more=(LinearLayout)findViewById(R.id.creata_leave);
        more.setOnClickListener(this);
        if(PublicMethod.isNetworkConnected(oThis))
        {
            publicMethod.showCustomProgrssDialog(oThis);
            this.getDatas();
        }else
        {
            Toast.makeText(oThis,"请检查您的网络！",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v)
    {
        // Any other view ID falls through with no action.
        switch (v.getId()){
            case R.id.lin_back:
                this.finish();
                break;
            case R.id.creata_leave:
                startActivity(new Intent(oThis,LeaveActivity.class));
                break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs each time the activity returns to the front, with no network check and without
        // showing the progress dialog.
        this.getDatas();
    }

    public void getDatas(){
        RequestParams params=new RequestParams();
        params.put("MachineID", MyApplication.getInstance().getDeviceToken());
        params.put("SessionID", PreferenceUtil.getPrefString(oThis, "sessionid", ""));
        params.put("VerNum", Urls.VerNum);
        params.put("ProjectID", PreferenceUtil.getPrefString(oThis,"ProjectID",""));
        params.put("Channels", Urls.Channels);
        // LeaveID is sent as the fixed value "0" in every list request.
        params.put("LeaveID", "0");
        params.put("StaffID", PreferenceUtil.getPrefString(oThis, "StaffID", ""));
        params.put("Src",Urls.Src);
        // Any exception while reading the location makes the catch put the same three keys again
        // as empty strings, so the request is still sent without coordinates.
        try {
            params.put("Lon", ""+MyApplication.getInstance().getBdLocation().getLongitude());
            params.put("Lat",""+ MyApplication.getInstance().getBdLocation().getLatitude());
            params.put("LocaDesc", MyApplication.getInstance().getBdLocation().getAddrStr());
        }catch (Exception e){
            params.put("Lon", "");
            params.put("Lat", "");
            params.put("LocaDesc", "");
            Log.e("", "<><><><><>《》《》《》《》《》《》《》《》《》");
        }
        AsyncHttpClient client=new AsyncHttpClient();
        client.post(Urls.GetLeaveList, params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The handler calls onSuccess for 2xx responses, so another 2xx code such as 204
                // still ends in the connection-error toast.
                if (statusCode==200) {
                    try {
                        String code=response.getString("Code");
                        Log.e("response",response.toString());
                        // Code "0" marks success; any other code shows the server's Msg text
                        // instead. A missing Code, Msg or Response makes the JSON getter throw
                        // JSONException, which is caught below with the connection-error toast.
                        if (code.compareTo("0")==0) {
                            JSONArray array=response.getJSONArray("Response");
                            datas= FJackson.ToEntityS(array.toString(), LeaveHistoryDt.class);
                            LeaveHistoryAdapter adapter=new LeaveHistoryAdapter(oThis,datas);
                            // A fresh adapter replaces the previous one on every successful fetch.
                            list_history_leave.setAdapter(adapter);
                        } else {
                            Toast.makeText(oThis,""+response.getString("Msg"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                        Toast.makeText(oThis,"连接错误！",Toast.LENGTH_SHORT).show();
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
                // The JSON error body is turned into a string and routed to the string overload,
                // so both failure kinds show the same toast.
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Called after both success and failure, so the dialog shown in onCreate is closed
                // whatever the outcome.
                publicMethod.hideCustomProgressDialog();
            }
        });
    }
}
