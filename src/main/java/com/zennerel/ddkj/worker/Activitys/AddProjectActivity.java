/*
 * Collects a new project's details and posts them to the add-project endpoint. The owning company
 * comes from SelectCommpanyActivity through onActivityResult, which sets DecoratorID and its
 * label. The user types the owner name and mobile, community name, building, unit, floor and room,
 * and a pair of images toggles the IsDelay flag. The role row shows a label chosen from the role
 * stored in preferences. Tapping lin_more runs checkMessage, which validates and then calls
 * createProject. On success the activity sets RESULT_OK, posts a refresh notice on EventBus and
 * finishes.
 */
package com.zennerel.ddkj.worker.Activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennerel.ddkj.worker.MyApplication;
import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.brodcastRecever.HandlerPushProject;
import com.zennerel.zxy.tools.PreferenceUtil;
import com.zennerel.zxy.tools.Urls;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AddProjectActivity extends Activity implements View.OnClickListener {
    private LinearLayout back;
    private LinearLayout more;
    private Context oThis;
    private TextView project_commany;
    private ImageView image_open1;
    private ImageView image_close1;
    /**
     * Empty until the company picker returns; checkMessage blocks submission while it is empty.
     */
    private String DecoratorID="";
    private static final int REQUEST_CODE = 100;
    private  String RoleID="";
    /**
     * Sent as IsAttend; the open and close images switch it between "0" and "1".
     */
    private  String IsDelay="0";
    private  String roleInt;
    private LinearLayout role_id_lin;
    private TextView role_name_message;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_project_layout);
        oThis=this;
        // Both come from preferences; missing values become "", which skips the "0" branch and
        // matches no role ID below.
        roleInt=PreferenceUtil.getPrefString(oThis,"roleInt","");
        RoleID=PreferenceUtil.getPrefString(oThis,"RoleID","");
        role_name_message= (TextView) findViewById(R.id.role_name_message);

        back= (LinearLayout) findViewById(R.id.lin_back);
        role_id_lin= (LinearLayout) findViewById(R.id.role_id_lin);
        back.setOnClickListener(AddProjectActivity.this);
        more= (LinearLayout) findViewById(R.id.lin_more);
        more.setOnClickListener(AddProjectActivity.this);
        project_commany= (TextView) findViewById(R.id.project_commany);
        project_commany.setOnClickListener(AddProjectActivity.this);
        image_close1= (ImageView) findViewById(R.id.image_close1);
        image_open1= (ImageView) findViewById(R.id.image_open1);
        image_open1.setOnClickListener(AddProjectActivity.this);
        image_close1.setOnClickListener(AddProjectActivity.this);
        // A roleInt of "0" hides the role row. Otherwise each fixed RoleID below selects its own
        // label, and an ID matching none leaves the layout's text unchanged.
        if (roleInt.compareTo("0")==0){
            role_id_lin.setVisibility(View.GONE);
        }else{
            if (RoleID.compareTo("388677201363949467")==0){
                role_name_message.setText("我是该工地的设计师");
            }else if (RoleID.compareTo("388677223248980332")==0){
                role_name_message.setText("我是该工地的项目经理");
            }else if (RoleID.compareTo("388677255193045451")==0){
                role_name_message.setText("我是该工地的监理");
            }else if (RoleID.compareTo("388677262977324557")==0){
                role_name_message.setText("我是该工地的班长");
            }else if (RoleID.compareTo("389363107782713669")==0){
                role_name_message.setText("我是该工地的客服");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lin_back:
                this.finish();
                break;
            case R.id.lin_more:
                checkMessage();
                break;
            case R.id.project_commany:
                Intent intent=new Intent(oThis, SelectCommpanyActivity.class);
                startActivityForResult(intent,REQUEST_CODE);
                break;
            // Each image hides itself and shows the other, so the visible image always mirrors the
            // flag set in the same case.
            case R.id.image_open1:
                image_open1.setVisibility(View.GONE);
                image_close1.setVisibility(View.VISIBLE);
                IsDelay="0";
                break;
            case R.id.image_close1:
                image_close1.setVisibility(View.GONE);
                image_open1.setVisibility(View.VISIBLE);
                IsDelay="1";
                break;
        }
    }
    /**
     * Checks run in order and only the first failure shows a toast; building, unit, floor and room
     * may be left empty and are sent as "".
     */
    public void checkMessage(){
        String realName= ((EditText)findViewById(R.id.new_project_name)).getText().toString().trim();
        String mobile= ((EditText)findViewById(R.id.new_project_mobile)).getText().toString().trim();
        String cellName= ((EditText)findViewById(R.id.new_project_cell_name)).getText().toString().trim();
        String buildingNo= ((EditText)findViewById(R.id.new_project_building_no)).getText().toString().trim();
        String unit= ((EditText)findViewById(R.id.new_project_unit)).getText().toString().trim();
        String floor= ((EditText)findViewById(R.id.new_project_floor)).getText().toString().trim();
        String roomNum= ((EditText)findViewById(R.id.new_project_room_num)).getText().toString().trim();
        if (DecoratorID.compareTo("")==0){
            Toast.makeText(oThis, "请选择您所属的企业！", Toast.LENGTH_SHORT).show();
        }else if (realName.compareTo("")==0){
            Toast.makeText(oThis,"请填写工地业主的姓名！",Toast.LENGTH_SHORT).show();
        }else if (mobile.compareTo("")==0){
            Toast.makeText(oThis,"请填写工地业主的手机号码！",Toast.LENGTH_SHORT).show();
        }else if(cellName.compareTo("")==0){
            Toast.makeText(oThis,"请填写工地小区名称！",Toast.LENGTH_SHORT).show();
        }else{
            createProject(realName,mobile,cellName,buildingNo,unit,floor,roomNum);
        }
    }

    /**
     * Combines the form values with the session, device token, version and channel constants and
     * the staff and role IDs from preferences.
     */
    public  void  createProject(String realName,String mobile,String cellName,String buildingNo,String unit,String floor,String roomNum){
            RequestParams params=new RequestParams();
            params.put("MachineID", MyApplication.getInstance().getDeviceToken());
            params.put("SessionID", PreferenceUtil.getPrefString(oThis,"sessionid",""));
            params.put("VerNum",Urls.VerNum);
            params.put("Channels",Urls.Channels);
            params.put("UserMobile",mobile);
            params.put("UserName",realName);
            params.put("House",cellName);
            params.put("Building",buildingNo);
            params.put("Unit",unit);
            params.put("Floor",floor);
            params.put("Num",roomNum);
            params.put("DecoratorID",DecoratorID);
            params.put("IsAttend",IsDelay);
            // Read from preferences again at send time rather than taken from the RoleID field
            // loaded in onCreate.
            params.put("RoleID",PreferenceUtil.getPrefString(oThis,"RoleID",""));
            params.put("StaffID",PreferenceUtil.getPrefString(oThis,"StaffID",""));
            params.put("Src",Urls.Src);
            // If location lookup throws, the three location fields go out as empty strings.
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
            client.post(Urls.AddProject,params,new JsonHttpResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // A Code of "0" means created: the caller gets RESULT_OK, EventBus subscribers
                    // get a refresh notice, and the screen closes.
                    if (statusCode==200){
                        try {
                            if (response.getString("Code").compareTo("0")==0){
                                Toast.makeText(oThis, "添加成功！", Toast.LENGTH_SHORT).show();
                                setResult(RESULT_OK);
                                EventBus.getDefault().post(new HandlerPushProject("工地已经刷新！"));
                                finish();
                            }else{
                                Toast.makeText(oThis, "" + response.getString("Msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        Toast.makeText(oThis, "连接错误！", Toast.LENGTH_SHORT).show();
                    }
                    Log.e("msg","成功！");
                }

                // This failure path only logs, so the user sees no message and the form stays open
                // for another try.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    Log.e("msg","失败！");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Runs after either outcome; no progress dialog is used on this screen, so
                    // there is nothing to hide.
                    Log.e("msg","完成！");
                }
            });


    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns the company ID in "value" and its display name in "name".
        if (requestCode==REQUEST_CODE){
            if (resultCode==RESULT_OK){
                DecoratorID=data.getStringExtra("value");
                project_commany.setText(data.getStringExtra("name"));
            }
        }
    }
}
