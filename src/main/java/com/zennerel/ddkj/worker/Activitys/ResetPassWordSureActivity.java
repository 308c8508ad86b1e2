/*
 * Second step of a password reset: the phone number from the "phoneNum" extra is shown, and submit
 * posts it with a new password to Urls.ResetPwd. The progress dialog opens in onClick before
 * CheckDatas runs, so each path in CheckDatas closes it: directly when the password is empty, or
 * in onFinish after the request. On Code "0", a MessAgeResetLogin carrying the number and new
 * password is posted on the default EventBus and the screen finishes.
 */
package com.zennerel.ddkj.worker.Activitys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennerel.ddkj.worker.Beans.MessAgeLogin;
import com.zennerel.ddkj.worker.MyApplication;
import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.brodcastRecever.MessAgeResetLogin;
import com.zennerel.zxy.tools.PreferenceUtil;
import com.zennerel.zxy.tools.PublicMethod;
import com.zennerel.zxy.tools.Urls;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ResetPassWordSureActivity extends Activity implements View.OnClickListener {

    private Context oThis;
    private LinearLayout back;
    private EditText phone_number;
    private EditText password;
    private Button submit;
    private PublicMethod publicMethod;
    private String phoneNum;
    private static final int REQUEST_CODE=200;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_pass_word_sure_layout);
        oThis = this;
        publicMethod = PublicMethod.getPublicMethod();
        back = (LinearLayout) findViewById(R.id.lin_back);
        back.setOnClickListener(this);
        phone_number = (EditText) findViewById(R.id.phone_number);
        password = (EditText) findViewById(R.id.password);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        // phoneNum is what the request sends and what the event carries; the text field's contents
        // are not read back.
        phoneNum = getIntent().getStringExtra("phoneNum");
        phone_number.setText(phoneNum);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;
            case R.id.submit:
                // Offline, only a toast is shown, and no dialog is opened.
                if (PublicMethod.isNetworkConnected(oThis)) {
                    publicMethod.showCustomProgrssDialog(oThis);
                    CheckDatas();
                }else{
                    Toast.makeText(oThis,"请检查您的网络！",Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    public void CheckDatas() {
        // Trimmed, so a password of only spaces counts as empty. It is final because the response
        // callback reads it.
        final String pwd = password.getText().toString().trim();
        // The empty case closes the dialog itself, since no request and so no onFinish will
        // follow.
        if (pwd.compareTo("") == 0) {
            Toast.makeText(oThis, "请填写您的密码！", Toast.LENGTH_SHORT).show();
            publicMethod.hideCustomProgressDialog();
        } else {
            RequestParams params = new RequestParams();
            params.put("MachineID",
                    MyApplication.getInstance().getDeviceToken());
            params.put("SessionID", PreferenceUtil.getPrefString(oThis, "sessionid", ""));
            params.put("VerNum", Urls.VerNum);
            params.put("Channels", Urls.Channels);
            params.put("Src", Urls.Src);
            params.put("Mobile", phoneNum);
            params.put("StaffPwd", pwd);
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
            AsyncHttpClient client = new AsyncHttpClient();
            client.post(Urls.ResetPwd, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    if (statusCode == 200) {
                        try {
                            if ((response.getString("Code")).compareTo("0") == 0) {
                                Toast.makeText(oThis,"密码重置成功，请记好您的新密码哦~",Toast.LENGTH_SHORT).show();
                                MessAgeLogin m = new MessAgeLogin();
                                m.Mobile = phoneNum;
                                m.Password = pwd;
                                // Subscribers registered on the default bus receive the mobile
                                // number and the new password before this screen finishes.
                                EventBus.getDefault().post(new MessAgeResetLogin(m));
                                finish();
                            } else {
                                // A nonzero Code shows the server's Msg and keeps the screen open,
                                // so the user can try again.
                                Toast.makeText(oThis, "" + response.getString("Msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(oThis, "连接错误！", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Calls only the base handler, so a failed request shows no message; onFinish
                    // still closes the dialog.
                    super.onFailure(statusCode, headers, responseString, throwable);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    publicMethod.hideCustomProgressDialog();
                }
            });
        }


    }
}
