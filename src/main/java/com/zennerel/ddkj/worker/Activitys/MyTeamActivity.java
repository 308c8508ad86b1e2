/*
 * Shows the team members returned by the server and lets the user filter them by keyword, add a
 * member, or tap a member to remove them or dial their number. onCreate looks up the views,
 * attaches the listeners and makes the first getKey call. getKey posts the trimmed search text
 * with session and location fields, then puts a new adapter on the list. A successful Delete, and
 * a RESULT_OK return from CreateWorkerActivity, both call getKey again, so the list reloads after
 * each change. The one shared dialog gets new button listeners on every row tap.
 */
package com.zennerel.ddkj.worker.Activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennerel.ddkj.worker.MyApplication;
import com.zennerel.ddkj.worker.R;
import com.zennerel.ddkj.worker.Tools.MyAlertDialog;
import com.zennerel.zxy.activitys.CreateWorkerActivity;
import com.zennerel.zxy.adapters.MyTeamWorkerAdapter;
import com.zennerel.zxy.beans.WorkerDt;
import com.zennerel.zxy.tools.FJackson;
import com.zennerel.zxy.tools.PreferenceUtil;
import com.zennerel.zxy.tools.PublicMethod;
import com.zennerel.zxy.tools.Urls;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTeamActivity extends Activity implements View.OnClickListener{
	private  LinearLayout back,more,no_view;
	private Context oThis;
	/**
	 * Request code for CreateWorkerActivity; onActivityResult reloads the list only when this code
	 * comes back with RESULT_OK.
	 */
	private static final int REQUEST_CODE=1008;
	private  Button noBtn,alreadyBtn;
	private EditText KewWordsEdit;
	private PublicMethod publicMethod;
	private ImageView seach;
	private ListView listView;
	/**
	 * One dialog serves every row; each tap replaces its listeners, so the buttons act on the
	 * member tapped last.
	 */
	MyAlertDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_team_layout);
		oThis=this;
		publicMethod=PublicMethod.getPublicMethod();
		back=(LinearLayout) findViewById(R.id.lin_back);
		noBtn=(Button) findViewById(R.id.metail_check_no_btn);
		more=(LinearLayout)findViewById(R.id.lin_more);
		more.setOnClickListener(this);
        dialog=new MyAlertDialog(oThis);
		dialog.setTitle("操作");
        no_view = (LinearLayout) findViewById(R.id.no_view);
		KewWordsEdit=(EditText) findViewById(R.id.edit_my_team);
		KewWordsEdit.setOnClickListener(this);
		seach=(ImageView) findViewById(R.id.image_button_search);
		seach.setOnClickListener(this);
		noBtn.setSelected(true);
		listView=(ListView) findViewById(R.id.list_my_team);
		alreadyBtn=(Button) findViewById(R.id.metail_check_already_btn);
		noBtn.setOnClickListener(this);
		alreadyBtn.setOnClickListener(this);
		back.setOnClickListener(this);
		// Runs only after every view has been looked up, because getKey reads KewWordsEdit and
		// writes to listView and no_view.
		getKey();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row comes from the adapter now on the list, so it matches what is on screen
				// even after a reload has swapped the adapter.
				final WorkerDt dt = (WorkerDt) parent.getAdapter().getItem(position);
				// The positive button removes the member; the negative button opens the dialer.
				dialog.setOnPositiveListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						if (PublicMethod.isNetworkConnected(oThis)) {
							// StaffID of the tapped row is sent to the server as MemberID.
							Delete(dt.StaffID);
						} else{
							Toast.makeText(oThis,"请检查您的网络！",Toast.LENGTH_SHORT).show();
						}
					}
				});
				dialog.setOnNegativeListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						//调用系统能接打电话的接口
						Intent intent = new Intent(Intent.ACTION_DIAL);
						Uri data = Uri.parse("tel:" + dt.Mobile);
						intent.setData(data);
						startActivity(intent);
					}
				});
				dialog.show();
            }
        });
	}
	/**
	 * Posts the member id with the common parameters from publicMethod; only a reply with Code "0"
	 * triggers a reload through getKey, and other codes or failures change nothing on screen.
	 */
	public void Delete(String  msg){
		RequestParams params= publicMethod.getParams(oThis);
		params.put("MemberID",msg);
		AsyncHttpClient client=new AsyncHttpClient();
		client.post(Urls.DelTeamMembers, params,new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

				super.onSuccess(statusCode, headers, response);
				try {
					if (statusCode == 200) {
						// compareTo returns 0 only when Code is exactly "0"; a missing Code makes
						// getString throw, and the catch below handles it.
						if (response.getString("Code").compareTo("0") == 0) {
							if (PublicMethod.isNetworkConnected(oThis)) {
								getKey();
							}else{
								Toast.makeText(oThis,"请检查您的网络！",Toast.LENGTH_SHORT).show();
							}
							Log.e("删除成功",""+response.toString());
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFinish() {
				// onFinish runs after both success and failure, so the progress dialog is closed
				// on either path.
				super.onFinish();
				// Hide Progress Dialog
				publicMethod.hideCustomProgressDialog();
			}

		});

	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case  R.id.lin_back:
				finish();
				break;
			case R.id.lin_more:
			{
				startActivityForResult(new Intent(oThis,CreateWorkerActivity.class),REQUEST_CODE);
			}
				break;
			// The two buttons behave as a pair of tabs: only their selected state changes, and the
			// list is not reloaded.
			case R.id.metail_check_no_btn:
				noBtn.setSelected(true);
				alreadyBtn.setSelected(false);
				break;
			case R.id.metail_check_already_btn:
				noBtn.setSelected(false);
				alreadyBtn.setSelected(true);
				break;
			case  R.id.edit_my_team:
				// The search field is made focusable on tap before focus is requested, so the
				// keyboard can open on it.
				KewWordsEdit.setFocusable(true);
				KewWordsEdit.setFocusableInTouchMode(true);
				KewWordsEdit.requestFocus();
				KewWordsEdit.findFocus();
				break;
			case R.id.image_button_search:
				// The search icon reloads the list with the current text of the search field.
				getKey();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
			case REQUEST_CODE:
				// Any other result, such as the user backing out, leaves the current list
				// unchanged.
				if(resultCode==RESULT_OK){
					getKey();
				}
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	 /**
	  * Builds the request parameters directly rather than through publicMethod.getParams, and adds
	  * the search text as KeyWords.
	  */
	 public void getKey (){
		String key=KewWordsEdit.getText().toString().trim();
		RequestParams params=new  RequestParams();
		 params.put("MachineID", MyApplication.getInstance().getDeviceToken());
		 params.put("SessionID", PreferenceUtil.getPrefString(oThis,"sessionid",""));
		 params.put("VerNum", Urls.VerNum);
		 params.put("Channels", Urls.Channels);
		 params.put("StaffID", PreferenceUtil.getPrefString(oThis,"StaffID",""));
		 params.put("Src",Urls.Src);
		 // Any exception while reading the location, for example when no location is held, falls
		 // back to empty strings so the request is still sent.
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
		params.put("KeyWords",key);
		 AsyncHttpClient oHttp=new AsyncHttpClient();
		 oHttp.post(Urls.GetMyTeam,params,new JsonHttpResponseHandler(){
			 @Override
			 public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				 super.onSuccess(statusCode, headers, response);
				 // A success callback with any status other than 200 does nothing.
				 if(statusCode==200){
					 try {
						 if(response.getString("Code").compareTo("0")==0){
						 // Each load builds a fresh adapter, so the new results replace the
						 // previous list in full.
						 List<WorkerDt> datas= FJackson.ToEntityS(response.getString("Response"), WorkerDt.class);
							 MyTeamWorkerAdapter adapter=new MyTeamWorkerAdapter(oThis,datas);
							 listView.setAdapter(adapter);
							 adapter.notifyDataSetChanged();
							 no_view.setVisibility(View.GONE);
						 }else{
							 // When the server reports an error, the empty-state view and the
							 // server's Msg are shown, but the previous adapter stays on the list.
							 no_view.setVisibility(View.VISIBLE);
							 Toast.makeText(oThis,""+response.getString("Msg"),Toast.LENGTH_SHORT).show();
						 }
					 } catch (JSONException e) {
						 e.printStackTrace();
					 }
				 }
			 }

			 @Override
			 public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				 super.onFailure(statusCode, headers, responseString, throwable);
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
