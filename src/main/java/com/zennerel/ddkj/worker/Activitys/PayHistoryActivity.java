/*
 * Loads the payment history for the stored project and staff member and shows it in a list, with a
 * placeholder view for when nothing can be shown. onCreate checks the network: if it is connected,
 * it shows the progress dialog and calls getDatas; otherwise it shows a toast and the placeholder.
 * getDatas posts through the shared client tagged with this activity, so onDestroy can cancel the
 * request. onFinish closes the dialog after success or failure. A reply with Code "0" fills the
 * list, and any error path shows the placeholder.
 */
package com.zennerel.ddkj.worker.Activitys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennerel.ddkj.worker.Adapters.PayHistoryAdapter;
import com.zennerel.ddkj.worker.MyApplication;
import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.beans.PayHistoryDt;
import com.zennerel.zxy.tools.FJackson;
import com.zennerel.zxy.tools.PreferenceUtil;
import com.zennerel.zxy.tools.PublicMethod;
import com.zennerel.zxy.tools.Urls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayHistoryActivity extends Activity implements View.OnClickListener{
	private List<PayHistoryDt>datas;
	private LinearLayout back,lin_is_show;
	private String dataStr;
	private PublicMethod publicMethod;
	private Context oThis;
	private ListView expandableListView;
	private List<String>groupStrings=new ArrayList<String>();
	/**
	 * A single client is kept for the whole activity so that cancelRequests in onDestroy reaches
	 * requests posted with this context.
	 */
	private AsyncHttpClient oHttp=new AsyncHttpClient();

	/**
	 * Cancels a request still in flight and closes its progress dialog, so no reply reaches the
	 * references dropped here; then swaps to a blank layout so the old views are released.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		oHttp.cancelRequests(oThis, true);
		publicMethod.hideCustomProgressDialog();
		datas=null;
		dataStr=null;
		expandableListView=null;
		groupStrings=null;
		setContentView(R.layout.null_view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_history_expandablelistview_layout);
		oThis = this;
		lin_is_show=(LinearLayout)findViewById(R.id.lin_is_show);
		publicMethod=PublicMethod.getPublicMethod();
		// The field named expandableListView holds a plain ListView, and PayHistoryAdapter is set
		// on it as a normal list adapter.
		expandableListView=(ListView)findViewById(R.id.expandable_jcys);
		back=(LinearLayout) findViewById(R.id.lin_back);
		back.setOnClickListener(this);
		if (publicMethod.isNetworkConnected(oThis)) {
			// The progress dialog is opened only on this path; onFinish in getDatas closes it.
			publicMethod.showCustomProgrssDialog(oThis);
			getDatas();
		}else{
			Toast.makeText(oThis,"请检查您的网络！",Toast.LENGTH_SHORT).show();
			 lin_is_show.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.lin_back:
			finish();
			break;
		}
	}
	public  void getDatas(){
		RequestParams params=new RequestParams();
		params.put("MachineID",MyApplication.getInstance().getDeviceToken());
		params.put("SessionID", PreferenceUtil.getPrefString(oThis,"sessionid",""));
		params.put("VerNum", Urls.VerNum);
		params.put("Channels", Urls.Channels);
		// ProjectID is read from preferences and is sent as an empty string when none is stored.
		params.put("ProjectID", PreferenceUtil.getPrefString(oThis, "ProjectID", ""));
		params.put("StaffID", PreferenceUtil.getPrefString(oThis,"StaffID",""));
		params.put("Src",Urls.Src);
		 // If reading the location throws, empty location fields are sent instead, so the request
		 // is not dropped.
		 try {
			 params.put("Lon",""+MyApplication.getInstance().getBdLocation().getLongitude());
			 params.put("Lat",""+ MyApplication.getInstance().getBdLocation().getLatitude());
			 params.put("LocaDesc",MyApplication.getInstance().getBdLocation().getAddrStr());
		 }catch (Exception e){
			 params.put("Lon","");
			 params.put("Lat","");
			 params.put("LocaDesc","");
			 Log.e("","<><><><><>《》《》《》《》《》《》《》《》《》");
		 }
		// Passing oThis as the context tags the request, which is what lets onDestroy cancel it by
		// context.
		oHttp.post(oThis,Urls.GetPayment,params,new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if(statusCode==200){
					try {
						// Code must be exactly "0"; any other value goes to the error branch,
						// which shows the server's Msg.
						if(response.getString("Code").compareTo("0")==0){
							Log.e("response",response.toString());
							JSONArray array=response.getJSONArray("Response");
							// The Response array is turned back into a string, then parsed into
							// PayHistoryDt items by FJackson.
							datas= FJackson.ToEntityS(array.toString(), PayHistoryDt.class);
							PayHistoryAdapter adapter=new PayHistoryAdapter(oThis,datas);
							expandableListView.setAdapter(adapter);
						}else{
							lin_is_show.setVisibility(View.VISIBLE);
							Toast.makeText(oThis,""+response.getString("Msg"),Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						lin_is_show.setVisibility(View.VISIBLE);
					}
				}else{
					Toast.makeText(oThis,"网络连接错误！",Toast.LENGTH_SHORT).show();
					lin_is_show.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				lin_is_show.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Hide Progress Dialog
				publicMethod.hideCustomProgressDialog();
			}

		});
	}
}
