/*
 * A form that creates a team member from a name, a mobile number and a role. The name and mobile
 * can be typed in or filled from the system contacts picker. The role comes from
 * RoleNameListActivity, whose result sets both the visible role text and roleIDValue. The submit
 * row runs ChectDatas, which checks the fields and the network and then calls submitDatas to post
 * the member. Only a response with Code "0" sets RESULT_OK and closes the screen.
 */
package com.zennerel.zxy.activitys;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennerel.ddkj.worker.Activitys.RoleNameListActivity;
import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.tools.PublicMethod;
import com.zennerel.zxy.tools.Urls;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateWorkerActivity extends Activity implements View.OnClickListener {

    private Context oThis;
    /**
     * back closes the screen, and submit is the lin_more row that triggers validation and upload.
     */
    private LinearLayout back,submit;
    private EditText name,mobile;
    private PublicMethod publicMethod;

    private LinearLayout from;

    /**
     * These hold the last contact name and phone number read from the picker result.
     */
    private String username;
    private String usernumber;

    private LinearLayout workerRole;

    /**
     * These request codes let onActivityResult tell the role picker result apart from the contacts
     * picker result.
     */
    private static final int REQUEST_CODE = 200;
    private static final int REQUEST_MOBILE = 300;

    /**工种名称*/
    private TextView worker_role_text;
    /**工种id*/
    private String roleIDValue="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.create_worker_layout);
        oThis = this;
        publicMethod = PublicMethod.getPublicMethod();
        back=(LinearLayout) findViewById(R.id.lin_back);
        submit=(LinearLayout) findViewById(R.id.lin_more);
        worker_role_text=(TextView) findViewById(R.id.worker_role_text);
        name=(EditText) findViewById(R.id.create_worker_name);
        mobile=(EditText) findViewById(R.id.create_worker_mobile);
        from=(LinearLayout) findViewById(R.id.create_worker_from_constrac);
        workerRole=(LinearLayout) findViewById(R.id.create_worker_role);
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
        name.setOnClickListener(this);
        mobile.setOnClickListener(this);
        from.setOnClickListener(this);
        workerRole.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.lin_back:
                finish();
                break;
            case R.id.lin_more:
                ChectDatas();
                break;
            case R.id.create_worker_name:
                // The field is made focusable, including in touch mode, before requestFocus is
                // called, because requestFocus does nothing on a view that cannot take focus.
                name.setFocusable(true);
                name.setFocusableInTouchMode(true);
                name.requestFocus();
                name.findFocus();
                break;
            case R.id.create_worker_from_constrac:
                // ACTION_PICK on the contacts URI returns the chosen contact's URI in the result
                // intent, which onActivityResult reads.
                Intent it = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(it, REQUEST_MOBILE);
                break;
            case R.id.create_worker_mobile:
                mobile.setFocusable(true);
                mobile.setFocusableInTouchMode(true);
                mobile.requestFocus();
                mobile.findFocus();
                break;
            case R.id.create_worker_role:
                Intent intent = new Intent(oThis, RoleNameListActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
        }
    }

    public void ChectDatas() {
        String nameStr=name.getText().toString().trim();
        String mobileStr=mobile.getText().toString().trim();
        String roleStr=worker_role_text.getText().toString().trim();
        // The checks run in order: name, then mobile, then role, and only the first empty field is
        // reported. For example, a name of "  " trims to "" and stops there. The role check reads
        // the displayed role text, which is set together with roleIDValue only by the role picker
        // result.
        if(nameStr.compareTo("")==0){
            Toast.makeText(oThis, "工人姓名没有填写哦~", Toast.LENGTH_SHORT).show();
        }else if(mobileStr.compareTo("")==0){
            Toast.makeText(oThis, "队员联系方式没有填写哦~", Toast.LENGTH_SHORT).show();
        }else if(roleStr.compareTo("")==0){
            Toast.makeText(oThis, "所属工种没有选择~", Toast.LENGTH_SHORT).show();
        }else {
            // The network is checked last, so an offline user only sees the network toast after
            // every field is filled in, and nothing is sent.
            if(PublicMethod. isNetworkConnected(oThis)){
                submitDatas(nameStr,mobileStr,roleIDValue);
            }else {
                Toast.makeText(oThis, "请检查您的网络！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void submitDatas(String name,String mobile,String role) {
        // The request starts from the parameters returned by publicMethod.getParams, and the
        // member's name, role id and mobile are then added to it.
        RequestParams params=publicMethod.getParams(oThis);
        params.put("MemberName", name);
        params.put("RoleID",role);
        params.put("MemberMobile", mobile);
        Log.e("name", name+"<><>"+role+"<><>"+mobile);
        AsyncHttpClient client=new AsyncHttpClient();
        client.post(Urls.AddTeamMembers, params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // A call with any status other than 200 shows a connection-error toast. When the
                // status is 200, the JSON "Code" field is compared as a string against "0".
                if(statusCode==200){
                    try {
                        Log.e("response", response.toString());
                        if(response.getString("Code").compareTo("0")==0){
                            Toast.makeText(oThis, "创建成功！", Toast.LENGTH_SHORT).show();
                            setResult(Activity.RESULT_OK);
                            CreateWorkerActivity.this.finish();
                        }else{
                            // Any non-zero Code shows the server's "Msg" text. Prefixing it with
                            // "" turns the value into a String for makeText.
                            Toast.makeText(oThis, ""+response.getString("Msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // If "Code" or "Msg" is missing, the JSONException is only printed, and
                        // the user sees no message.
                        e.printStackTrace();
                    }
                }else{
                    Toast.makeText(oThis, "连接错误！", Toast.LENGTH_SHORT).show();
                }
            }

            // The failure callback only calls super, so a request that fails this way shows
            // nothing to the user.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult", "onActivityResult");
        // For a contact pick, the chosen contact row is read for display_name and _ID, and that id
        // is then used to query the phone table by CONTACT_ID.
        if (resultCode == RESULT_OK && requestCode == REQUEST_MOBILE) {
            ContentResolver resolver = getContentResolver();
            Uri contactData = data.getData();
            // managedQuery ties this cursor to the activity's lifecycle, so it is not closed here,
            // unlike the phone cursor below.
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();
            username = cursor.getString(cursor.getColumnIndex("display_name"));
            String contactId = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts._ID));

            Cursor phone = resolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[]{contactId}, null);
            // Each phone row overwrites usernumber and the two fields, so a contact with several
            // numbers ends up showing the last one returned. A contact with no numbers leaves both
            // fields unchanged.
            while (phone.moveToNext()) {
                usernumber = phone
                        .getString(phone
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                name.setText(username);
                mobile.setText(usernumber);
            }
            phone.close();
        }
        // The role picker returns "RoleName" for display and "RoleID" for upload. The id is kept
        // in roleIDValue because the form shows only the name.
        if(requestCode == REQUEST_CODE&&resultCode == RESULT_OK)
        {
            Log.e("onActivityResult", data.getStringExtra("RoleName"));
            String roleName = data.getStringExtra("RoleName");
            String roleID = data.getStringExtra("RoleID");
            worker_role_text.setText(roleName);
            roleIDValue = roleID;
        }
    }
}
