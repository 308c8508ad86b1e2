/*
 * Fetches the published messages once, when the screen opens, and shows them in an expandable
 * list, with a placeholder view for when nothing can be shown. getNotifyDatas posts the session,
 * device and location fields to GetPublishMessage. When Code is "0" it parses the Response array
 * into NotifyDt items, sets a new NotifyAdapter and hides the placeholder. A server error code, a
 * JSON error or a transport failure shows the placeholder instead. A non-200 success status only
 * shows a toast.
 */
package com.zennerel.ddkj.worker.Activitys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennerel.ddkj.worker.Adapters.NotifyAdapter;
import com.zennerel.ddkj.worker.Beans.NotifyDt;
import com.zennerel.ddkj.worker.MyApplication;
import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.tools.FJackson;
import com.zennerel.zxy.tools.PreferenceUtil;
import com.zennerel.zxy.tools.Urls;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifycationActivity extends Activity implements View.OnClickListener{
	private LinearLayout back,lin_is_show;
	private Context oThis;
	/**
	 * Holds the most recently parsed messages; each successful load replaces it.
	 */
	private List<NotifyDt>datas;
	private ExpandableListView notifyListView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_notifycation_layout);
		oThis=this;
		back=(LinearLayout) findViewById(R.id.lin_back);
		back.setOnClickListener(this);
		lin_is_show=(LinearLayout)findViewById(R.id.lin_is_show) ;
		notifyListView=(ExpandableListView) findViewById(R.id.notify_listview);
		// Passing null removes the default expand/collapse arrow from the group rows.
		notifyListView.setGroupIndicator(null);
		getNotifyDatas();
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.lin_back:
			finish();
			break;
		}
	}

	public void getNotifyDatas(){
		RequestParams params=new RequestParams();
		params.put("MachineID", MyApplication.getInstance().getDeviceToken());
		params.put("SessionID", PreferenceUtil.getPrefString(oThis,"sessionid",""));
		params.put("VerNum", Urls.VerNum);
		params.put("Channels", Urls.Channels);
		params.put("StaffID", PreferenceUtil.getPrefString(oThis,"StaffID",""));
		params.put("Src",Urls.Src);
		 // If reading the location throws, empty strings are sent so the request still goes out.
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
		AsyncHttpClient oHttp=new AsyncHttpClient();
		oHttp.post(Urls.GetPublishMessage,params,new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if(statusCode==200){
					try {
						if(response.getString("Code").compareTo("0")==0){
							// getJSONArray throws when Response is missing or not an array; the
							// catch then shows the placeholder.
							JSONArray array=response.getJSONArray("Response");
							datas= FJackson.ToEntityS(array.toString(), NotifyDt.class);
							NotifyAdapter adapter=new NotifyAdapter(oThis,datas);
							notifyListView.setAdapter(adapter);
							lin_is_show.setVisibility(View.GONE);
						}else{
							Toast.makeText(oThis,""+response.getString("Msg"),Toast.LENGTH_SHORT).show();
							lin_is_show.setVisibility(View.VISIBLE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						lin_is_show.setVisibility(View.VISIBLE);
					}
				}else{
					// Only a toast is shown here, so the placeholder keeps whatever visibility it
					// already had.
					Toast.makeText(oThis, "连接错误！", Toast.LENGTH_SHORT).show();

				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Log.e("NotifyCationFragment","");
				lin_is_show.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
			}

			@Override
			public void onFinish() {
				super.onFinish();

			}
		});
	}
}
