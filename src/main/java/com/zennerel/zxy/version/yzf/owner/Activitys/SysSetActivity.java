/*
 * Settings screen that sends each row's click through one onClick switch. Feedback and
 * change-password open their own activities. Update-check and clear only show toasts. The
 * sys_set_08_layout button posts a MyReceverLayout event on the default EventBus, opens
 * LoginActivity and closes this screen.
 */
package com.zennerel.zxy.version.yzf.owner.Activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.LoginActivity;
import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.activitys.FeedbackActivity;
import com.zennerel.zxy.activitys.UpdataPasswordActivity;
import com.zennerel.zxy.brodcastRecever.MyReceverLayout;

import de.greenrobot.event.EventBus;

public class SysSetActivity extends Activity implements View.OnClickListener {
    private LinearLayout back;
    private Context oThis;
    /**
     * The numbers in the field names match the sys_set_0N view ids these fields are bound to.
     */
    private LinearLayout feedback, checkUpdate05, clearn06, updatePassword07;
    private Button layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sys_setting_layout);
        oThis = this;
        back = (LinearLayout) findViewById(R.id.lin_back);
        back.setOnClickListener(this);

        feedback = (LinearLayout) findViewById(R.id.sys_set_04_feedback);
        feedback.setOnClickListener(this);
        checkUpdate05 = (LinearLayout) findViewById(R.id.sys_set_05_update);

        clearn06 = (LinearLayout) findViewById(R.id.sys_set_06_clearn);


        updatePassword07 = (LinearLayout) findViewById(R.id.sys_set_07_update_passwork);

        // This button is bound to sys_set_08_layout, and its click runs the logout steps in
        // onClick.
        layout=(Button)findViewById(R.id.sys_set_08_layout);
        checkUpdate05.setOnClickListener(this);
        clearn06.setOnClickListener(this);
        updatePassword07.setOnClickListener(this);
        layout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;
            case R.id.sys_set_04_feedback:
                startActivity(new Intent(oThis, FeedbackActivity.class));
                break;
            // Both the update and the clear rows only show a toast; no update check or clearing
            // happens in this handler.
            case R.id.sys_set_05_update:
                Toast.makeText(oThis, "当前是最新版本！", Toast.LENGTH_LONG).show();
                break;
            case R.id.sys_set_06_clearn:
                Toast.makeText(oThis, "清除完毕！", Toast.LENGTH_SHORT).show();
                break;
            case R.id.sys_set_07_update_passwork:
                startActivity(new Intent(oThis, UpdataPasswordActivity.class));
                break;
            case R.id.sys_set_08_layout:
                // The event is posted while this activity is still alive, before LoginActivity
                // starts and finish runs, so subscribers on the default bus receive it first.
                EventBus.getDefault().post(new MyReceverLayout("退出登录"));
                startActivity(new Intent(oThis,LoginActivity.class));
                finish();
                break;
            default:
                break;
        }

    }

}
