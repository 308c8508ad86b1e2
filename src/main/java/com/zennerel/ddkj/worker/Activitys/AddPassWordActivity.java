/*
 * Completes a staff registration for a phone number passed in by the launching screen. The user
 * picks a role through a separate picker activity, whose result fills RoleNameID, then enters a
 * real name and a password. On submit, a network check and a field check come before a POST to the
 * registration endpoint. When the server accepts, the mobile and password are posted on EventBus
 * so a subscriber can log in with the new account, and the screen closes. A progress dialog covers
 * the request and is hidden in onFinish.
 */
package com.zennerel.ddkj.worker.Activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennerel.ddkj.worker.Beans.MessAgeLogin;
import com.zennerel.ddkj.worker.Beans.RoleNameDt;
import com.zennerel.ddkj.worker.MyApplication;
import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.brodcastRecever.MessAgeResetLogin;
import com.zennerel.zxy.tools.PreferenceUtil;
import com.zennerel.zxy.tools.PublicMethod;
import com.zennerel.zxy.tools.Urls;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AddPassWordActivity extends Activity implements View.OnClickListener {
    private EditText phone_number;
    private Button submit;
    private EditText password;
    private Context oThis;
    private String phoneNum;
    private EditText real_name;
    private LinearLayout role_name;
    private TextView role_name_show;
    private List<RoleNameDt> datas;
    /**
     * Stays empty until the role picker returns RESULT_OK; checkPassWord refuses to send while it
     * is empty.
     */
    private String RoleNameID="";
    /**
     * Ties the role picker's result back to onActivityResult.
     */
    private static final int REQUEST_CODE = 200;
    private LinearLayout back;
    private PublicMethod publicMethod;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_pass_word_layout);
        oThis=this;
        publicMethod=PublicMethod.getPublicMethod();
        role_name_show= (TextView) findViewById(R.id.role_name_show);
        real_name= (EditText) findViewById(R.id.real_name);
        role_name= (LinearLayout) findViewById(R.id.role_name);
        role_name.setOnClickListener(AddPassWordActivity.this);
        back= (LinearLayout) findViewById(R.id.lin_back);
        back.setOnClickListener(AddPassWordActivity.this);

        phone_number= (EditText) findViewById(R.id.phone_number);
        password= (EditText) findViewById(R.id.password);
        submit= (Button) findViewById(R.id.submit);
        submit.setOnClickListener(AddPassWordActivity.this);
        // Comes only from the intent; it is displayed, sent as StaffMobile and reused in the login
        // message.
        phoneNum=getIntent().getStringExtra("phoneNum");
        phone_number.setText(phoneNum);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lin_back:
                this.finish();
                break;
            case R.id.role_name:
                Intent intent=new Intent(oThis, RoleNameListActivity2.class);
                startActivityForResult(intent,REQUEST_CODE);
                break;
            case R.id.submit:
                String pass=password.getText().toString().trim();
                // This local shadows the real_name field and reads the same view again.
                String real_name= ((EditText)findViewById(R.id.real_name)).getText().toString().trim();
                // When offline, a toast is shown and no request is made.
                if (PublicMethod.isNetworkConnected(oThis)){
                    checkPassWord(pass,real_name);
                }else{
                    Toast.makeText(oThis,"请检查您的网络！",Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks keep the previous role.
        if (requestCode==REQUEST_CODE){
            if (resultCode==RESULT_OK){
                // The name is only displayed, while the ID is what later goes into the request.
                String roleName=data.getStringExtra("RoleName");
                String roleID=data.getStringExtra("RoleID");
                role_name_show.setText(roleName);
                RoleNameID=roleID;
            }
        }
    }
    /**
     * Password, real name and role ID must all be non-empty; if any one is empty, the same toast
     * asking for the password appears.
     */
    public  void  checkPassWord(final String _pass,String _realName){
        if (_pass.compareTo("")!=0&&_realName.compareTo("")!=0&&RoleNameID.compareTo("")!=0){
            // Shown before the request and dismissed in onFinish, which runs after success or
            // failure.
            publicMethod.showCustomProgrssDialog(oThis);
            RequestParams params=new RequestParams();
            params.put("MachineID", MyApplication.getInstance().getDeviceToken());
            params.put("SessionID", PreferenceUtil.getPrefString(oThis,"sessionid",""));
            params.put("VerNum", Urls.VerNum);
            params.put("Channels",Urls.Channels);
            params.put("RoleID",RoleNameID);
            params.put("RealName",_realName);
            params.put("StaffPwd",_pass);
            params.put("StaffMobile",phoneNum);
            params.put("Src",Urls.Src);
            // Location may be unavailable; if reading it throws, the three location fields are
            // sent as empty strings.
            try {
                params.put("Lon",""+MyApplication.getInstance().getBdLocation().getLongitude());
                params.put("Lat",""+MyApplication.getInstance().getBdLocation().getLatitude());
                params.put("LocaDesc",MyApplication.getInstance().getBdLocation().getAddrStr());
            }catch (Exception e){
                params.put("Lon","");
                params.put("Lat","");
                params.put("LocaDesc","");
                Log.e("","<><><><><>《》《》《》《》《》《》《》《》《》");
            }
            AsyncHttpClient client=new AsyncHttpClient();
            client.post(Urls.StaffReg,params,new JsonHttpResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // HTTP 200 alone is not success: the body's Code must be "0", and any other
                    // code shows the server's Msg.
                    if (statusCode==200){
                        try {
                            if (response.getString("Code").compareTo("0")==0){
                                Toast.makeText(oThis,"注册成功！",Toast.LENGTH_SHORT).show();
                                // Carries the credentials that were just registered, so the login
                                // subscriber does not need the user to type them again.
                                MessAgeLogin m=new MessAgeLogin();
                                m.Mobile=phoneNum;
                                m.Password=_pass;
                                EventBus.getDefault().post(new MessAgeResetLogin(m));
                                finish();
                            }else{
                                Toast.makeText(oThis,""+response.getString("Msg"),Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        Toast.makeText(oThis,"链接错误！",Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    Toast.makeText(oThis,"链接错误！",Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // Routes JSON error bodies through the string variant, so both failure paths
                    // show the same toast.
                    onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    publicMethod.hideCustomProgressDialog();
                }
            });
        }else{
            Toast.makeText(oThis,"请填写注册的密码",Toast.LENGTH_SHORT).show();
        }

    }
}
