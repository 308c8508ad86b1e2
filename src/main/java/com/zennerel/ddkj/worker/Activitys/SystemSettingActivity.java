/*
 * Builds a settings screen whose rows and button all send clicks to one onClick switch keyed by
 * view id. Rows clear the image loader's memory and disk caches, close the screen, open the guide,
 * photo or password screens, or start a Umeng update check whose listener turns status codes into
 * a dialog or a toast. When a network is present, logout shows a progress dialog and calls
 * layout(), which posts device, session, staff and location fields to the logout URL. The shared
 * PublicMethod instance hides that dialog again in the request's onFinish.
 */
package com.zennerel.ddkj.worker.Activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennerel.ddkj.worker.MyApplication;
import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.activitys.FunctionActivity;
import com.zennerel.zxy.activitys.UpdataPasswordActivity;
import com.zennerel.zxy.brodcastRecever.MyReceverLayout;
import com.zennerel.zxy.tools.PreferenceUtil;
import com.zennerel.zxy.tools.PublicMethod;
import com.zennerel.zxy.tools.Urls;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemSettingActivity extends Activity implements View.OnClickListener {

    /**
     * Clickable rows looked up in onCreate; each uses this activity as its click listener, so each
     * id must also appear as a case in onClick to do anything.
     */
    private LinearLayout back, message, updatePassWord, photo_admin, check_update,operation_guidance_id;
    private Button logout;
    /**
     * The activity itself, kept as the Context for toasts, intents, preference reads and Umeng
     * calls made from the inner listener classes.
     */
    private Context oThis;
    /**
     * Obtained from PublicMethod.getPublicMethod(); the same reference shows the progress dialog
     * before logout and hides it in the request's onFinish.
     */
    private PublicMethod publicMethod;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sys_set_layout);
        oThis = SystemSettingActivity.this;
        publicMethod = PublicMethod.getPublicMethod();
        back = (LinearLayout) findViewById(R.id.lin_back);

        check_update = (LinearLayout) findViewById(R.id.check_update);
        //检查更新按钮
        check_update.setOnClickListener(this);

        updatePassWord = (LinearLayout) findViewById(R.id.center_sys_update_password);
        message=(LinearLayout) findViewById(R.id.sys_message_set);

        operation_guidance_id = (LinearLayout) findViewById(R.id.operation_guidance_id);
        photo_admin = (LinearLayout) findViewById(R.id.photo_admin);
        message.setOnClickListener(this);
        updatePassWord.setOnClickListener(this);
        logout = (Button) findViewById(R.id.center_sys_logout);
        logout.setOnClickListener(this);
        back.setOnClickListener(this);
        operation_guidance_id.setOnClickListener(this);
        photo_admin.setOnClickListener(this);
    }

    @Override
    public void onClick(View arg0) {
        // Dispatches on the clicked view's id; any id without a case falls to default and does
        // nothing.
        switch ((arg0.getId())) {
            case R.id.sys_message_set:
                //清除图片缓存
                ImageLoader.getInstance().clearMemoryCache();
                ImageLoader.getInstance().clearDiskCache();
                Toast.makeText(oThis, "清除缓存成功！", Toast.LENGTH_SHORT).show();
                break;
            case R.id.lin_back:
                finish();
                break;
            case R.id.operation_guidance_id:
                startActivity(new Intent(oThis, FunctionActivity.class));
                break;
            case R.id.check_update:
//                检查更新功能
                UmengUpdateAgent.setUpdateOnlyWifi(false);
                UmengUpdateAgent.setUpdateAutoPopup(false);
                //强制更新
                UmengUpdateAgent.forceUpdate(oThis);

                UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

                    @Override
                    public void onUpdateReturned(int arg0, UpdateResponse arg1) {
                        // Status 0 opens Umeng's update dialog with the response, and 1 and 3 show
                        // toasts; any other status value is ignored.
                        switch (arg0) {
                            case 0://有更新
                                UmengUpdateAgent.showUpdateDialog(oThis, arg1);
                                break;
                            case 1://无更新
                                Toast.makeText(oThis, "当前已经是最新版本", Toast.LENGTH_LONG).show();
                                break;
                            case 3://失败
                                Toast.makeText(oThis, "访问出错，请重新访问", Toast.LENGTH_LONG).show();
                                break;
                        }
                    }
                });
                break;

            case R.id.photo_admin:
                startActivity(new Intent(oThis, PhotoManageActivity.class));
                break;
            case R.id.center_sys_update_password:
                startActivity(new Intent(oThis, UpdataPasswordActivity.class));
                break;
            case R.id.center_sys_logout:
                // The logout request is sent only when a network is available; otherwise a toast
                // is shown and no progress dialog is opened.
                if (PublicMethod.isNetworkConnected(oThis)) {
                    publicMethod.showCustomProgrssDialog(oThis);
                    layout();
                } else {
                    Toast.makeText(oThis, "请检查您的网络！", Toast.LENGTH_SHORT).show();
                }
                // Runs in both branches, right after the request is queued and before any reply
                // arrives, so MyReceverLayout subscribers learn of the logout and the screen
                // closes whatever the server answers.
                EventBus.getDefault().post(new MyReceverLayout("退出登录"));

                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the form fields for the logout call and posts them asynchronously; session id and
     * staff id are read from preferences and default to empty strings when absent.
     */
    public void layout() {
        RequestParams params = new RequestParams();
        params.put("MachineID", MyApplication.getInstance().getDeviceToken());
        params.put("SessionID", PreferenceUtil.getPrefString(oThis, "sessionid", ""));
        params.put("VerNum", Urls.VerNum);
        params.put("Channels", Urls.Channels);
        params.put("StaffID", PreferenceUtil.getPrefString(oThis, "StaffID", ""));
        params.put("Src", Urls.Src);
        // Location comes from the application's BD location; if any of the three reads throws, for
        // example when no location is held, the catch sets all three keys to empty strings so the
        // request still goes out.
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
        client.post(Urls.UserLogout, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // Only an HTTP 200 with a Code field equal to "0" counts as a completed
                        // logout, and then Umeng push is disabled for this device; any other Code
                        // shows the server's Msg as a toast.
                        if (statusCode == 200) {
                            try {
                                if (response.getString("Code").compareTo("0") == 0) {
                                    Log.e("SystemSettingActivity", response.toString());
                                    PushAgent mPushAgent = PushAgent.getInstance(SystemSettingActivity.this);
                                    mPushAgent.disable();

                                } else {
                                    Toast.makeText(oThis, "" + response.getString("Msg"), Toast.LENGTH_SHORT)
                                            .show();
                                }
                            } catch (JSONException e) {
                                // A reply lacking Code, or lacking Msg on the error path, lands
                                // here and is only printed.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        // Failures are only logged; the dialog is closed in onFinish, which runs
                        // after success or failure.
                        Log.e("SystemSettingActivity", "onFailure");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        Log.e("SystemSettingActivity", "onFinish");
                        // Hides the dialog that onClick opened, through the shared PublicMethod
                        // instance.
                        publicMethod.hideCustomProgressDialog();
                    }

                });
    }
}
