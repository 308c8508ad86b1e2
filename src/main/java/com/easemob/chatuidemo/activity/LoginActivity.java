/*
 * Handles sign-in: onClick checks the typed fields and the network, then login posts the
 * credentials together with device, version and location details. On success, saveUser stores the
 * account, loadBaseLists sends the base-list requests, and the screen opens the owner or worker
 * main screen and finishes. A progress dialog covers each sign-in call, from the request until
 * onFinish. The screen stays registered on EventBus from onCreate to onDestroy.
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennerel.ddkj.worker.Activitys.AddPassWordActivity;
import com.zennerel.ddkj.worker.Activitys.MainActivity;
import com.zennerel.ddkj.worker.Activitys.ResetPassWordSureActivity;
import com.zennerel.ddkj.worker.MyApplication;
import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.brodcastRecever.MessAgeResetLogin;
import com.zennerel.zxy.beans.UserDt;
import com.zennerel.zxy.tools.FJackson;
import com.zennerel.zxy.tools.PreferenceUtil;
import com.zennerel.zxy.tools.PublicMethod;
import com.zennerel.zxy.tools.Urls;
import com.zennerel.zxy.version.yzf.owner.Activitys.OwnerMainActivity;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in with phone number and password. A good sign-in stores the account's fields under the
 * preference keys that the other screens read. Register and forgot-password start their screens with the
 * typed phone number; those screens hand the new credentials back as MessAgeResetLogin, and this screen
 * signs in with them.
 */
public class LoginActivity extends Activity implements View.OnClickListener {
    /**
     * The activity itself, used as the Context by the response handlers, which are inner classes.
     */
    private Context oThis;
    private EditText phone_number;
    private EditText password;
    private Button login;
    private PublicMethod publicMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        oThis = this;
        publicMethod = PublicMethod.getPublicMethod();
        phone_number = (EditText) findViewById(R.id.phone_number);
        password = (EditText) findViewById(R.id.password);
        login = (Button) findViewById(R.id.login);
        login.setOnClickListener(this);
        findViewById(R.id.register).setOnClickListener(this);
        findViewById(R.id.forget_password).setOnClickListener(this);
        // Must be paired with the unregister in onDestroy; while registered, onEventMainThread
        // receives MessAgeResetLogin events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus finds this method by its name and calls it on the main thread. It signs in
     * directly, without the empty-field and network checks that onClick makes.
     */
    public void onEventMainThread(MessAgeResetLogin e) {
        phone_number.setText(e.getMsg().Mobile);
        password.setText(e.getMsg().Password);
        login(e.getMsg().Mobile, e.getMsg().Password);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                String mobile = phone_number.getText().toString().trim();
                String pass = password.getText().toString().trim();
                // The fields are trimmed first, so input made only of spaces counts as empty.
                if (mobile.compareTo("") == 0 || pass.compareTo("") == 0) {
                    Toast.makeText(oThis, "请输入手机号和密码", Toast.LENGTH_SHORT).show();
                } else if (PublicMethod.isNetworkConnected(oThis)) {
                    login(mobile, pass);
                } else {
                    Toast.makeText(oThis, "请检查您的网络！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.register:
            // Both buttons need a phone number. The clicked id picks the target screen, and the
            // number goes along as the "phoneNum" extra.
            case R.id.forget_password:
                String phoneNum = phone_number.getText().toString().trim();
                if (phoneNum.compareTo("") == 0) {
                    Toast.makeText(oThis, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(oThis, v.getId() == R.id.register
                            ? AddPassWordActivity.class : ResetPassWordSureActivity.class);
                    intent.putExtra("phoneNum", phoneNum);
                    startActivity(intent);
                }
                break;
        }
    }

    public void login(String _mobile, String _pass) {
        // Hidden in onFinish, which runs after either success or failure.
        publicMethod.showCustomProgrssDialog(oThis);
        RequestParams params = new RequestParams();
        params.put("MachineID", MyApplication.getInstance().getDeviceToken());
        // Sent empty because there is no session before sign-in.
        params.put("SessionID", "");
        params.put("VerNum", Urls.VerNum);
        params.put("Channels", Urls.Channels);
        params.put("Src", Urls.Src);
        params.put("Mobile", _mobile);
        params.put("Password", _pass);
        // If reading the location throws, for example because none is known yet, the catch sets
        // all three keys to empty strings.
        try {
            params.put("Lon", "" + MyApplication.getInstance().getBdLocation().getLongitude());
            params.put("Lat", "" + MyApplication.getInstance().getBdLocation().getLatitude());
            params.put("LocaDesc", MyApplication.getInstance().getBdLocation().getAddrStr());
        } catch (Exception e) {
            params.put("Lon", "");
            params.put("Lat", "");
            params.put("LocaDesc", "");
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(Urls.UserLogin, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Code "0" means success; for any other code the server's Msg is shown as a
                    // toast.
                    if (response.getString("Code").compareTo("0") == 0) {
                        JSONObject resp = response.getJSONObject("Response");
                        // The account is stored before the base lists are requested and before the
                        // next screen opens.
                        saveUser(FJackson.ToEntity(resp.toString(), UserDt.class), resp);
                        loadBaseLists();
                        // A UserType of "owner" opens OwnerMainActivity. Any other value opens
                        // MainActivity, and so does a missing one, since optString returns "" when
                        // the key is absent.
                        startActivity(new Intent(oThis, "owner".equals(resp.optString("UserType")) ? OwnerMainActivity.class : MainActivity.class));
                        // Removes the sign-in screen, so going back from the main screen does not
                        // return here.
                        finish();
                    } else {
                        Toast.makeText(oThis, "" + response.getString("Msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A response that lacks an expected key only prints the stack trace; there is
                    // no toast, and onFinish still hides the dialog.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // A failure reported through this overload shows one generic connection message,
                // whatever its status code.
                Toast.makeText(oThis, "链接错误！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                publicMethod.hideCustomProgressDialog();
            }
        });
    }

    /** Stores the signed-in account under the keys that the other screens read. */
    private void saveUser(UserDt user, JSONObject resp) {
        // SessionID, StaffID and the name and role fields come from the parsed UserDt. UserID,
        // roleInt and ProjectID are read from the raw JSON with optString, so a missing one is
        // stored as "".
        PreferenceUtil.setPrefString(oThis, "sessionid", user.SessionID);
        PreferenceUtil.setPrefString(oThis, "StaffID", user.StaffID);
        PreferenceUtil.setPrefString(oThis, "UserID", resp.optString("UserID"));
        PreferenceUtil.setPrefString(oThis, "realname", user.RealName);
        PreferenceUtil.setPrefString(oThis, "Mobile", user.Mobile);
        PreferenceUtil.setPrefString(oThis, "RoleID", user.RoleID);
        PreferenceUtil.setPrefString(oThis, "RoleName", user.RoleName);
        PreferenceUtil.setPrefString(oThis, "IMNick", user.IMNick);
        PreferenceUtil.setPrefString(oThis, "UserLogo", user.UserLogo);
        PreferenceUtil.setPrefString(oThis, "roleInt", resp.optString("roleInt"));
        PreferenceUtil.setPrefString(oThis, "ProjectID", resp.optString("ProjectID"));
        Log.i("LoginActivity", "signed in as " + user.RealName);
    }

    /** 登录后获取工序节点、空间、验收节点和时间模板列表，存到各页面读取的配置项中。 */
    private void loadBaseLists() {
        // One params object is shared by all four requests, which run independently with no order
        // between them.
        RequestParams params = publicMethod.getParams(oThis);
        AsyncHttpClient client = new AsyncHttpClient();
        // 每个工种的节点存为 "<WorkTypeID>Nodes" = "<WorkTypeName>#<节点JSON>"
        client.post(Urls.GetWorkingProcess, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if (response.getString("Code").compareTo("0") == 0) {
                        // Runs only on Code "0"; on any other result the values already stored
                        // stay as they were.
                        org.json.JSONArray array = response.getJSONArray("Response");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject type = array.getJSONObject(i);
                            PreferenceUtil.setPrefString(oThis, type.getString("WorkTypeID") + "Nodes",
                                    type.getString("WorkTypeName") + "#" + type.getJSONArray("Nodes"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // loadBaseLists returns without waiting, so the main screen may open before these lists
        // are stored.
        client.post(Urls.GetSpaceList, params, new BaseListHandler("SpaceName"));
        client.post(Urls.GetCheckNodeList, params, new BaseListHandler("CheckNodeID"));
        client.post(Urls.GetTimeScaleTemplate, params, new BaseListHandler("TimeScaleTemplate"));
    }

    /** Stores the Response list of a base-list call under its preference key. */
    private class BaseListHandler extends JsonHttpResponseHandler {
        /**
         * The preference key that this response's Response array is stored under.
         */
        private final String key;

        BaseListHandler(String _key) {
            key = _key;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            try {
                // The whole array is stored as one JSON string. A non-zero Code leaves the key
                // unchanged.
                if (response.getString("Code").compareTo("0") == 0) {
                    PreferenceUtil.setPrefString(oThis, key, response.getJSONArray("Response").toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
