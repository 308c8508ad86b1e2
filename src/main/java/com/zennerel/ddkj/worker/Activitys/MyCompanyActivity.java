/*
 * Lists the companies linked to the StaffID stored in preferences, and lets the user join a
 * company by invitation code or leave one by tapping it. getCommanyDatas fetches the list and
 * toggles lin_is_show: hidden when the list loads, shown on a non-zero Code or a request failure.
 * DeleteCommpany and CheckNum post leave and join requests and, on Code "0", call getCommanyDatas
 * to reload. Every request carries the same device, session, version, channel, source and location
 * fields, and every handler hides the shared progress dialog in onFinish. The
 * AddCommanyAlertDialog is built once in onCreate and reused on each showDialog call.
 */
package com.zennerel.ddkj.worker.Activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennerel.ddkj.worker.Adapters.CommanyAdapter;
import com.zennerel.ddkj.worker.Beans.CommanyDt;
import com.zennerel.ddkj.worker.MyApplication;
import com.zennerel.ddkj.worker.R;
import com.zennerel.ddkj.worker.Tools.AddCommanyAlertDialog;
import com.zennerel.zxy.tools.FJackson;
import com.zennerel.zxy.tools.PreferenceUtil;
import com.zennerel.zxy.tools.PublicMethod;
import com.zennerel.zxy.tools.Urls;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCompanyActivity extends Activity implements View.OnClickListener
{
    /**
     * The activity as a Context, captured by the list, dialog and HTTP listeners.
     */
    private Context oThis;
    private LinearLayout back;
    private ListView commpany_listview;
    private LinearLayout more;
    /**
     * Created once and reused by showDialog, which sets new button listeners on every call.
     */
    private AddCommanyAlertDialog dialog;
    /**
     * Holds the most recently parsed company list; replaced on each successful load.
     */
    private List<CommanyDt> datas;
    private PublicMethod publicMethod;
    /**
     * Shown when no list could be loaded, meaning a server error code or a failed request, and
     * hidden after a successful load.
     */
    private LinearLayout lin_is_show;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.my_company_layout);
        oThis=this;
        publicMethod=PublicMethod.getPublicMethod();
        lin_is_show=((LinearLayout)findViewById(R.id.lin_is_show));
        more=(LinearLayout)findViewById(R.id.lin_more);
        // The title is set only here, so every later showDialog reuses the same dialog and title.
        dialog=new AddCommanyAlertDialog(oThis);
        dialog.setTitle("关联企业操作");
        more.setOnClickListener(this);
        back=(LinearLayout)findViewById(R.id.lin_back);
        commpany_listview=(ListView)findViewById(R.id.commpany_listview);
        back.setOnClickListener(this);
        if(PublicMethod.isNetworkConnected(oThis))
        {
            publicMethod.showCustomProgrssDialog(oThis);
            getCommanyDatas();

        }else
        {
            Toast.makeText(oThis,"请检查您的网络！",Toast.LENGTH_SHORT).show();
        }
        commpany_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taken from the adapter at the tapped position and made final, so the confirm
                // listener below can read its CompanyID after this click handler returns.
                final CommanyDt dt=(CommanyDt)parent.getAdapter().getItem(position);
                AlertDialog.Builder builder=new AlertDialog.Builder(oThis);
                builder.setMessage("是否退出该企业？");
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Network state is checked when the user confirms, not when the item was
                        // tapped, and that decides whether DeleteCommpany runs.
                        if(PublicMethod.isNetworkConnected(oThis))
                        {
                            publicMethod.showCustomProgrssDialog(oThis);
                            DeleteCommpany(dt.CompanyID);
                        }else
                        {
                            Toast.makeText(oThis,"请检查您的网络！",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
    }
    /**
     * Posts to Urls.GetMyCompany. On Code "0" it maps the Response array to CommanyDt objects and
     * binds a new CommanyAdapter to the list view. It is called from onCreate and after a
     * successful join or leave.
     */
    private void getCommanyDatas() {
        RequestParams params=new RequestParams();
        params.put("MachineID", MyApplication.getInstance().getDeviceToken());
        params.put("SessionID",PreferenceUtil.getPrefString(oThis, "sessionid", ""));
        params.put("VerNum", Urls.VerNum);
        params.put("Channels",Urls.Channels);
        params.put("StaffID", PreferenceUtil.getPrefString(oThis, "StaffID", ""));
        params.put("Src",Urls.Src);
        // If reading the location throws, all three location keys are put again as empty strings,
        // so the request goes out without coordinates.
        try {
            params.put("Lon", ""+MyApplication.getInstance().getBdLocation().getLongitude());
            params.put("Lat",""+ MyApplication.getInstance().getBdLocation().getLatitude());
            params.put("LocaDesc", MyApplication.getInstance().getBdLocation().getAddrStr());
        }catch (Exception e)
        {
            params.put("Lon", "");
            params.put("Lat", "");
            params.put("LocaDesc", "");
            Log.e("", "<><><><><>《》《》《》《》《》《》《》《》《》");
        }
        AsyncHttpClient client=new AsyncHttpClient();
        client.post(Urls.GetMyCompany,params,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // onSuccess runs only for 2xx responses, so this branch handles other 2xx codes
                // such as 204.
                if (statusCode==200) {
                    try {
                        String code=response.getString("Code");
                        // Code "0" means the list arrived; any other code shows the server's Msg
                        // and reveals lin_is_show. A missing Code, Msg or Response throws
                        // JSONException, which is only logged, leaving the list and lin_is_show as
                        // they were.
                        if (code.compareTo("0")==0) {
                            Log.e("response",response.toString());
                            JSONArray array=response.getJSONArray("Response");
                            datas=FJackson.ToEntityS(array.toString(),CommanyDt.class);
                            CommanyAdapter adapter=new CommanyAdapter(oThis,datas);
                            commpany_listview.setAdapter(adapter);
                            lin_is_show.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(oThis, "" + response.getString("Msg"), Toast.LENGTH_SHORT).show();
                            lin_is_show.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(oThis,"连接错误！",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // A failed request reveals lin_is_show; no toast is shown here.
                lin_is_show.setVisibility(View.VISIBLE);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // JSON error bodies are turned into a string and passed to the overload above, so
                // lin_is_show appears for both failure kinds.
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                publicMethod.hideCustomProgressDialog();
            }
        });
    }
    /**
     * Posts the tapped company's ID with the stored staff ID to Urls.LeaveCompany. On Code "0" it
     * shows a success toast and reloads the list through getCommanyDatas, so the list matches the
     * server's state.
     */
    private void DeleteCommpany(String CompanyID){
        RequestParams params=new RequestParams();
        params.put("MachineID", MyApplication.getInstance().getDeviceToken());
        params.put("SessionID", PreferenceUtil.getPrefString(oThis, "sessionid", ""));
        params.put("VerNum", Urls.VerNum);
        params.put("Channels",Urls.Channels);
        params.put("CompanyID", CompanyID);
        params.put("StaffID",PreferenceUtil.getPrefString(oThis, "StaffID", ""));
        params.put("Src",Urls.Src);
        try {
            params.put("Lon", ""+MyApplication.getInstance().getBdLocation().getLongitude());
            params.put("Lat",""+ MyApplication.getInstance().getBdLocation().getLatitude());
            params.put("LocaDesc", MyApplication.getInstance().getBdLocation().getAddrStr());
        }catch (Exception e){
            params.put("Lon", "");
            params.put("Lat", "");
            params.put("LocaDesc", "");
            Log.e("", "<><><><><>《》《》《》《》《》《》《》《》《》");
        }
        AsyncHttpClient client=new AsyncHttpClient();
        client.post(Urls.LeaveCompany, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (statusCode==200) {
                    try {
                        String code=response.getString("Code");
                        // On success the network is checked again before the reload, which reopens
                        // the progress dialog for getCommanyDatas.
                        if (code.compareTo("0")==0) {
                            Toast.makeText(oThis,"取消关联成功！",Toast.LENGTH_SHORT).show();
                            if (PublicMethod.isNetworkConnected(oThis))
                            {
                                publicMethod.showCustomProgrssDialog(oThis);
                                getCommanyDatas();
                            } else {
                                Toast.makeText(oThis,"请检查您的网络！",Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(oThis,""+response.getString("Msg"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(oThis,"连接错误！",Toast.LENGTH_SHORT).show();
                }

            }

            // Only the default handling runs on failure, so the user sees no message; onFinish
            // still hides the dialog.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                publicMethod.hideCustomProgressDialog();
            }
        });
    }
    @Override
    public void onClick(View v)
    {
        // Any other view ID is ignored.
        switch (v.getId())
        {
            case R.id.lin_back:
                this.finish();
                break;
            case R.id.lin_more:
                showDialog();
                break;
        }
    }


    /**
     * Installs fresh positive and negative listeners on the shared dialog each time, replacing
     * those set on earlier calls, then shows the dialog.
     */
    public void showDialog(){
        dialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, but its EditText is still read afterwards, so the
                // typed code is kept.
                dialog.dismiss();
                EditText editText= (EditText) dialog.getEditText();
                // Trimming means input made only of spaces, such as "   ", becomes "" and is
                // rejected below.
                String num=editText.getText().toString().trim();
                Log.e("num",num);
                if(num.compareTo("")==0){
                    Toast.makeText(oThis,"请填写正确的邀请码！",Toast.LENGTH_SHORT).show();
                } else {
                    if(PublicMethod.isNetworkConnected(oThis)) {
                        publicMethod.showCustomProgrssDialog(oThis);
                        // The code is already copied into num, so clearing the field on the next
                        // line does not change the request and leaves the box empty for the next
                        // showDialog.
                        CheckNum(num);
                        ((EditText) dialog.getEditText()).setText("");
                    } else
                    {
                        Toast.makeText(oThis,"请检查您的网络！",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        dialog.setOnNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Posts the invitation code with the stored role, mobile number and staff ID to
     * Urls.JoinCompany. On Code "0" it shows a success toast and calls getCommanyDatas to reload
     * the list.
     */
    public void CheckNum(String num) {
        RequestParams params=new RequestParams();
        params.put("MachineID", MyApplication.getInstance().getDeviceToken());
        params.put("SessionID",PreferenceUtil.getPrefString(oThis, "sessionid", ""));
        params.put("VerNum", Urls.VerNum);
        params.put("Channels",Urls.Channels);
        params.put("CompanyCode",num);
        params.put("RoleID",PreferenceUtil.getPrefString(oThis, "RoleID", ""));
        params.put("Mobile",PreferenceUtil.getPrefString(oThis, "Mobile", ""));
        params.put("StaffID", PreferenceUtil.getPrefString(oThis, "StaffID", ""));
        params.put("Src",Urls.Src);
        try {
            params.put("Lon", ""+MyApplication.getInstance().getBdLocation().getLongitude());
            params.put("Lat",""+ MyApplication.getInstance().getBdLocation().getLatitude());
            params.put("LocaDesc", MyApplication.getInstance().getBdLocation().getAddrStr());
        }catch (Exception e){
            params.put("Lon", "");
            params.put("Lat", "");
            params.put("LocaDesc", "");
            Log.e("", "<><><><><>《》《》《》《》《》《》《》《》《》");
        }
        AsyncHttpClient client=new AsyncHttpClient();
        client.post(Urls.JoinCompany, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (statusCode==200) {
                    try {
                        String code=response.getString("Code");
                        if (code.compareTo("0")==0) {
                            Toast.makeText(oThis,"关联成功！",Toast.LENGTH_SHORT).show();
                            // The reload starts without showing the progress dialog again; the
                            // dialog opened in showDialog is hidden by this request's onFinish.
                            getCommanyDatas();
                        } else {
                            Toast.makeText(oThis,""+response.getString("Msg"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(oThis,"连接错误！",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On failure only the default handling runs, so no message appears. Unlike in
                // getCommanyDatas, the JSON-body failure overload is not overridden here.
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure, closing the dialog opened in showDialog.
                publicMethod.hideCustomProgressDialog();
            }
        });

    }
}
