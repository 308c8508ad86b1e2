/*
 * Changes the user's password. isPassword checks the three fields, then startThread runs initData
 * on a background thread, which posts the old and new passwords with the saved session values and
 * returns the reply as a tagged string. The thread turns that string into a Message whose what
 * code the handler, on the main thread, maps to a toast; success also closes the screen. The
 * progress dialog is shown before the thread starts, and every what code the thread can send hides
 * it.
 */
package com.zennerel.zxy.activitys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zennerel.ddkj.worker.MyApplication;
import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.tools.PreferenceUtil;
import com.zennerel.zxy.tools.PublicMethod;
import com.zennerel.zxy.tools.Urls;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 修改密码类
 */
public class UpdataPasswordActivity extends Activity implements View.OnClickListener {

	private LinearLayout back;
	private EditText oldPass;
	private EditText newPass;
	private EditText passSure;
	private LinearLayout submit;
	
	private PublicMethod publicMethod;
	private Context oThis;
	
	
	
	@Override 
	protected void onDestroy() {
		super.onDestroy();
		// The password request's thread still reads oldPass and newPass, and its reply uses
		// publicMethod; the request's progress dialog is closed with the screen.
		back = null;
		passSure = null;
		submit = null;
		publicMethod.hideCustomProgressDialog();
		setContentView(R.layout.null_view);
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password_layout);
		oThis=this;
		publicMethod=PublicMethod.getPublicMethod();
		back = (LinearLayout) findViewById(R.id.lin_back);
		back.setOnClickListener(this);

		oldPass = (EditText) findViewById(R.id.edit_old_password);
		newPass = (EditText) findViewById(R.id.edit_new_password);
		passSure = (EditText) findViewById(R.id.edit_new_password_sure);
		submit = (LinearLayout) findViewById(R.id.btn_reset_password_submit);
		submit.setOnClickListener(this);

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held back key closes the screen with the slide animation;
		// repeats go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	} 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_back:
			finish(); // 返回键触发事件
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		case R.id.btn_reset_password_submit:
			isPassword();
			break;
		}
	}
	
	/**
	 * Checks run in order and stop at the first failure, so only one toast shows; a mismatch also
	 * clears both new-password fields so both must be typed again.
	 */
	public void isPassword() {
		if (oldPass.getText().toString().equals("")) {

			Toast.makeText(this, "原密码不能为空",Toast.LENGTH_SHORT).show();
		} else if (newPass.getText().toString().equals("")) {

			Toast.makeText(this, "新密码不能为空",Toast.LENGTH_SHORT).show();
		} else if (passSure.getText().toString().equals("")) {

			Toast.makeText(this, "确认新密码不能为空",Toast.LENGTH_SHORT).show();
		}

		else if (!newPass.getText().toString().equals(passSure.getText().toString())) {

			Toast.makeText(this, "新密码与确认新密码不一致",Toast.LENGTH_SHORT).show();
			newPass.setText("");
			passSure.setText("");
		} else {
			// Without a connection no dialog is shown and no thread starts.
			if(PublicMethod.isNetworkConnected(oThis)){
				publicMethod.showCustomProgrssDialog(oThis);
				startThread();
			}else{
				Toast.makeText(oThis, "请检查您的网络！", Toast.LENGTH_SHORT).show();
			}
			
		}
	}

	
	public void startThread(){
		new Thread(){
			public void run() {
				Message msg=new Message();
				// initData blocks on the network, which is why it runs here rather than on the
				// main thread.
				String request=initData();
				Log.e("", "<><><><><><><><><><><><><><><><>"+request);
				// initData returns "ok:" plus the body, "errCode:" plus a reason, or an empty
				// string when an exception was caught or a 200 reply had no entity; these map to
				// what 1 for success, 2 for a server message, 3 for error text and 4 for anything
				// else.
				if(request.startsWith("ok:")){
					int what=2;
					Object o=null;
					try {
						JSONObject json=new JSONObject(request.replace("ok:", ""));
						// get returns the parsed value and equals(0) compares it with an Integer,
						// so only a numeric Code of 0 counts as success: {"Code":0,"Response":...}
						// gives what 1, {"Code":1,"Msg":"..."} gives what 2, and a missing key
						// throws and gives what 4.
						if(json.get("Code").equals(0)){
							what=1;
							o=json.get("Response");
						}else{
							what=2;
							o=json.get("Msg");
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
						what=4;
					}
					msg.obj=o;
					msg.what=what;
				}else if(request.startsWith("errCode")){
					msg.what=3;
					msg.obj=request;
				}else{
					msg.what=4;
				}
				handler.sendMessage(msg);
			};
		}.start();
	}
	
/**
 * Created as a field while the activity is built on the main thread, so handleMessage runs there
 * and may show toasts and finish the activity.
 */
Handler handler=new Handler(){

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.what==1){
			
			publicMethod.hideCustomProgressDialog();
			System.out.println(msg.obj.toString());
			
			Toast.makeText(oThis, "修改成功！", Toast.LENGTH_SHORT).show();
			finish();
		}else if(msg.what==2){
			publicMethod.hideCustomProgressDialog();
			Toast.makeText(oThis, ""+msg.obj.toString(), Toast.LENGTH_SHORT).show();
			
		}else if(msg.what==3){
			publicMethod.hideCustomProgressDialog();
			Toast.makeText(oThis, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}else if(msg.what==4){
			publicMethod.hideCustomProgressDialog();
			// Code 4 never sets obj, so the Message itself is turned into text.
			Toast.makeText(oThis, msg.toString(), Toast.LENGTH_SHORT).show();
		}
	}


	
};



/**
 * Builds a form-encoded UTF-8 POST to the change-password address and returns the reply as a
 * tagged string for startThread to sort.
 */
public String initData(){
	String url=Urls.ModifyPasswd;
	String re="";

	HttpClient client=new DefaultHttpClient();
	try {
		HttpPost request=new HttpPost(new URI(url));
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("MachineID", MyApplication.getInstance().getDeviceToken()));
		// Saved session values default to "0" when missing, and both passwords are trimmed before
		// sending.
		params.add(new BasicNameValuePair("StaffID",PreferenceUtil.getPrefString(oThis, "StaffID", "0")));
		params.add(new BasicNameValuePair("UserID",PreferenceUtil.getPrefString(oThis, "UserID", "0")));
		params.add(new BasicNameValuePair("SessionID",PreferenceUtil.getPrefString(oThis, "sessionid", "0")));
		params.add(new BasicNameValuePair("VerNum","0"));//0
		params.add(new BasicNameValuePair("Channels","0"));//0
		params.add(new BasicNameValuePair("Src","0"));//0
		
		
		params.add(new BasicNameValuePair("OldPwd",oldPass.getText().toString().trim()));
		params.add(new BasicNameValuePair("NewPwd",newPass.getText().toString().trim()));
		// Any exception while reading the location sends fixed Lon, Lat and LocaDesc values
		// instead, so the request still goes out.
		try {
			params.add(new BasicNameValuePair("Lon",""+MyApplication.getInstance().getBdLocation().getLongitude()));
			params.add(new BasicNameValuePair("Lat",""+MyApplication.getInstance().getBdLocation().getLatitude()));
			params.add(new BasicNameValuePair("LocaDesc",MyApplication.getInstance().getBdLocation().getAddrStr()));
		} catch (Exception e) {
			params.add(new BasicNameValuePair("Lon","1"));
			params.add(new BasicNameValuePair("Lat","1"));
			params.add(new BasicNameValuePair("LocaDesc","aaa"));
		}
		
		request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		HttpResponse response=client.execute(request);
		System.out.println(response.toString());
		if(response.getStatusLine().getStatusCode()==200){
			HttpEntity entity=response.getEntity();
			System.out.println("entity:"+entity);
			if(entity!=null){
				String out=EntityUtils.toString(entity);
				// An empty body is turned into an error so the thread never tries to parse empty
				// JSON.
				if(!out.equals("")){
					re="ok:"+out;
					System.out.println(re);
				}else{
					re="errCode:null,无法从服务器获取有效信息!";
				}
			}
		}else{
			// For example, a 500 reply yields "errCode:500", which the handler shows as code 3.
			re="errCode:"+response.getStatusLine().getStatusCode();
		}
	} catch (URISyntaxException e) {
		e.printStackTrace();
	} catch (ClientProtocolException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	}
	return re;
}


}
