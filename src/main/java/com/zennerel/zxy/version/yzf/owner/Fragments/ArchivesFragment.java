package com.zennerel.zxy.version.yzf.owner.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennerel.ddkj.worker.Activitys.EffectDrawActivity;
import com.zennerel.ddkj.worker.Activitys.PayHistoryActivity;
import com.zennerel.ddkj.worker.Activitys.ProjectEffectDrawActivity;
import com.zennerel.ddkj.worker.MyApplication;
import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.tools.PreferenceUtil;
import com.zennerel.zxy.tools.PublicMethod;
import com.zennerel.zxy.tools.Urls;
import com.zennerel.zxy.version.yzf.owner.Activitys.DecListActivity;
import com.zennerel.zxy.version.yzf.owner.Activitys.FeedBackHistoryActivity;
import com.zennerel.zxy.version.yzf.owner.Activitys.PlanChangeActivity;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 档案界面
 *
 */
public class ArchivesFragment extends Fragment implements View.OnClickListener {
    private Button btn1, btn2, btn3, btn4, btn5, btn6;
    private Context oThis;
    private PublicMethod publicMethod;
    private ImageView effect_draw_icon;
    public String urlRequest = "";
    private String ProjectIDParams;


    private TextView unread_archives_item_work_icon_number;
    private TextView unread_archives_item_work_effect_number;
    private TextView unread_archives_item_dec_list_number;
    private TextView unread_archives_item_jiaofei_number;
    private TextView unread_archives_item_plan_number;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_archives_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        oThis = getActivity();
        // ProjectID is read once here; the offline cache keys below append it, so each project
        // keeps its own cached JSON.
        ProjectIDParams = PreferenceUtil.getPrefString(oThis, "ProjectID", "");
        publicMethod = PublicMethod.getPublicMethod();
        effect_draw_icon = (ImageView) view.findViewById(R.id.effect_draw_icon);
        effect_draw_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When offline, this icon falls back to the effect drawings cached for this
                // project, as id2 does. Online, it fetches the effect drawings with tagW 2.
                if (PublicMethod.isNetworkConnected(oThis)) {
                    urlRequest = Urls.GetEffectDraw;
                    tagW = 2;
                    startThread();
                } else {
                    String dataStr = PreferenceUtil.getPrefString(oThis, "EffectDrawActivity" + ProjectIDParams, "");
                    if (dataStr.compareTo("") != 0) {
                        Intent intent = new Intent(oThis, EffectDrawActivity.class);
                        intent.putExtra("json", dataStr);
                        startActivity(intent);
                    } else {
                        Toast.makeText(oThis, "请检查您的网络！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        //初始化控件、设置点击事件
        btn1 = (Button) view.findViewById(R.id.id1);
        btn2 = (Button) view.findViewById(R.id.id2);
        btn3 = (Button) view.findViewById(R.id.id3);
        btn4 = (Button) view.findViewById(R.id.id4);
        btn5 = (Button) view.findViewById(R.id.id5);
        btn6 = (Button) view.findViewById(R.id.id6);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        unread_archives_item_work_icon_number = (TextView) view.findViewById(R.id.unread_archives_item_work_icon_number);
        unread_archives_item_work_effect_number = (TextView) view.findViewById(R.id.unread_archives_item_work_effect_number);
        unread_archives_item_dec_list_number = (TextView) view.findViewById(R.id.unread_archives_item_dec_list_number);
        unread_archives_item_jiaofei_number = (TextView) view.findViewById(R.id.unread_archives_item_jiaofei_number);
        unread_archives_item_plan_number = (TextView) view.findViewById(R.id.unread_archives_item_plan_number);
        InitViews();

    }


    /**
     * "MsgTArchives" holds one unread notice as "type#count", e.g. "5#3" shows 3 on the
     * effect-drawing badge. Only the first notice is read, and an empty value shows no badge.
     */
    public void InitViews() {
        String MsgT = PreferenceUtil.getPrefString(getActivity(), "MsgTArchives", "");
        if (MsgT.compareTo("") != 0) {
            String[] Msgs = MsgT.split("#");
            // A value without "#" or with a non-numeric type throws here, because there is no
            // check before splitting and parsing.
            int type = Integer.valueOf(Msgs[0]);
            switch (type) {
                case 2://变更计划
                    unread_archives_item_plan_number.setText(Msgs[1]);
                    unread_archives_item_plan_number.setVisibility(View.VISIBLE);
                    break;
                case 4://拆绩预览
                    unread_archives_item_dec_list_number.setText(Msgs[1]);
                    unread_archives_item_dec_list_number.setVisibility(View.VISIBLE);
                    break;
                case 5://突出效果图
                    unread_archives_item_work_effect_number.setText(Msgs[1]);
                    unread_archives_item_work_effect_number.setVisibility(View.VISIBLE);
                    break;
                case 6://施工图
                    unread_archives_item_work_icon_number.setText(Msgs[1]);
                    unread_archives_item_work_icon_number.setVisibility(View.VISIBLE);
                    break;
                case 7://交费记录
                    unread_archives_item_jiaofei_number.setText(Msgs[1]);
                    unread_archives_item_jiaofei_number.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * tagW tells the handler which screen to open and which cache key to write for the request
     * that startThread starts next (each reply carries its own in arg1): 1 is work drawings, 2 is
     * effect drawings, 4 is payment history.
     */
    public int tagW = 0;

    /**
     * The handler runs on the thread that created the fragment, so the Toasts and startActivity
     * calls here run on the UI thread and not on the worker thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after the fragment has left its activity opens nothing.
            if (!isAdded()) {
                return;
            }

            // A what of 1 means Code was 0 and obj holds the Response value. That value must be a
            // JSON array; anything else falls into the JSONException catch and nothing opens.
            if (msg.what == 1) {
                try {
                    System.out.println(msg.obj.toString());
                    JSONArray jsonArray = new JSONArray(msg.obj.toString());
                    Intent intent = new Intent();
                    intent.putExtra("json", jsonArray.toString());
                    Log.e("tagW", msg.arg1 + "《》《》《》《》《》");
                    // The JSON is cached under a key matching the onClick offline fallback.
                    // Changing the prefix here without changing it there breaks offline viewing.
                    switch (msg.arg1) {
                        case 1:
                            //施工图
                            intent.setClass(oThis, ProjectEffectDrawActivity.class);
                            PreferenceUtil.setPrefString(oThis, "ProjectEffectDrawActivity" + ProjectIDParams, jsonArray.toString());
                            startActivity(intent);
                            break;
                        case 2:
                            //效果图
                            intent.setClass(oThis, EffectDrawActivity.class);
                            PreferenceUtil.setPrefString(oThis, "EffectDrawActivity" + ProjectIDParams, jsonArray.toString());
                            startActivity(intent);
                            break;

                        case 4:
                            //交费记录
                            intent.setClass(oThis, PayHistoryActivity.class);
                            PreferenceUtil.setPrefString(oThis, "PayHistoryActivity" + ProjectIDParams, jsonArray.toString());
                            startActivity(intent);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            } else if (msg.what == 2) {
                Toast.makeText(oThis, "提示:" + msg.obj.toString(), Toast.LENGTH_SHORT).show();

            } else if (msg.what == 3) {
                Toast.makeText(oThis, "提示:" + msg.obj.toString(), Toast.LENGTH_SHORT).show();


            } else if (msg.what == 4) {
                Toast.makeText(oThis, "未知错误，请先检查网络？", Toast.LENGTH_SHORT).show();

            }
        }
    };

    /**
     * The request runs off the main thread, because network calls on the UI thread are refused by
     * Android. The result comes back only through the handler.
     */
    public void startThread() {
        // The address and tagW are taken now, so a later tap cannot change this request's.
        final String url = urlRequest;
        final int tag = tagW;
        new Thread() {
            @Override
            public void run() {
                String request = initData(url);
                Message msg = new Message();
                msg.arg1 = tag;
                // initData prefixes a successful body with "ok:" and a failure with "errCode:".
                // This lets the thread route the response without another return type.
                if (request.startsWith("ok:")) {
                    int what = 2;
                    Object value = null;
                    try {

                        JSONObject json = new JSONObject(
                                request.replace("ok:", ""));
                        // Code is compared to Integer 0, so a Code sent as the string "0" counts
                        // as failure.
                        if (json.get("Code").equals(0)) {
                            what = 1;
                            value = json.get("Response");

                        } else {
                            what = 2;
                            value = json.get("Msg");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An unreadable reply takes the handler's "unknown error" branch.
                        what = 4;
                    }
                    msg.obj = value;
                    msg.what = what;
                } else if (request.startsWith("errCode:")) {
                    msg.what = 3;
                    msg.obj = request;
                } else {
                    msg.what = 4;
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 通过url后台获取接口数据
     */
    public String initData(String url) {

        String datas = "";
        HttpClient client = new DefaultHttpClient();
        HttpPost request;
        try {
            request = new HttpPost(new URI(url));
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Each call sends the same device, staff, project and session fields, read fresh from
            // preferences.
            params.add(new BasicNameValuePair("MachineID", MyApplication.getInstance().getDeviceToken()));
            params.add(new BasicNameValuePair("StaffID", PreferenceUtil.getPrefString(oThis, "StaffID", "")));
            params.add(new BasicNameValuePair("ProjectID", PreferenceUtil.getPrefString(oThis, "ProjectID", "")));
            params.add(new BasicNameValuePair("sessionid", PreferenceUtil.getPrefString(oThis, "sessionid", "")));
            params.add(new BasicNameValuePair("VerNum", "0"));
            params.add(new BasicNameValuePair("Channels", "0"));
            params.add(new BasicNameValuePair("Src", "0"));
            // The location may not be available yet. Any failure sends empty Lon, Lat and LocaDesc
            // so the request still goes out.
            try {
                Log.e("", "ArchiVesActivity 已经执行，没啥问题");
                params.add(new BasicNameValuePair("Lon", MyApplication.getInstance().getBdLocation().getLongitude() + ""));
                params.add(new BasicNameValuePair("Lat", MyApplication.getInstance().getBdLocation().getLatitude() + ""));
                params.add(new BasicNameValuePair("LocaDesc", MyApplication.getInstance().getBdLocation().getAddrStr()));
            } catch (Exception e) {
                params.add(new BasicNameValuePair("Lon", ""));
                params.add(new BasicNameValuePair("Lat", ""));
                params.add(new BasicNameValuePair("LocaDesc", ""));

            }
            request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse response = client.execute(request);
            System.out.println(response.toString());
            // Only HTTP 200 is treated as success. Other codes become "errCode:<status>".
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                System.out.println("entity:" + entity);
                if (entity != null) {
                    String out = EntityUtils
                            .toString(entity);
                    // An empty 200 body is reported as an error and not as "ok:".
                    if (!out.equals("")) {
                        datas = "ok:" + out;
                        System.out.println(datas);
                        Log.e("《》《》《》《》《", datas);

                    } else {
                        datas = "errCode:" + null + ",无法从服务器获取有效信息!";
                    }
                }
            } else {
                datas = "errCode:" + response.getStatusLine().getStatusCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datas;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.id1:
                //施工图
                unread_archives_item_work_icon_number.setText("");
                unread_archives_item_work_icon_number.setVisibility(View.INVISIBLE);
                // Opening any badged entry clears the whole stored notice, since only one is kept.
                PreferenceUtil.setPrefString(getActivity(), "MsgTArchives", "");
                // Work drawings use the network when connected. Otherwise they open the copy the
                // handler last cached for this project.
                if (PublicMethod.isNetworkConnected(oThis)) {
                    tagW = 1;
                    urlRequest = Urls.GetWorkDraw;
                    startThread();
                } else {
                    String dataStr = PreferenceUtil.getPrefString(oThis, "ProjectEffectDrawActivity" + ProjectIDParams, "");
                    if (dataStr.compareTo("") != 0) {
                        intent = new Intent(oThis, ProjectEffectDrawActivity.class);
                        intent.putExtra("json", dataStr);
                        startActivity(intent);
                    } else {
                        Toast.makeText(oThis, "请检查您的网络！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.id2:
                //效果图
                unread_archives_item_work_effect_number.setText("");
                unread_archives_item_work_effect_number.setVisibility(View.INVISIBLE);
                PreferenceUtil.setPrefString(getActivity(), "MsgTArchives", "");
                if (PublicMethod.isNetworkConnected(oThis)) {
                    urlRequest = Urls.GetEffectDraw;
                    tagW = 2;
                    startThread();
                } else {
                    String dataStr = PreferenceUtil.getPrefString(oThis, "EffectDrawActivity" + ProjectIDParams, "");
                    if (dataStr.compareTo("") != 0) {
                        intent = new Intent(oThis, EffectDrawActivity.class);
                        intent.putExtra("json", dataStr);
                        startActivity(intent);
                    } else {
                        Toast.makeText(oThis, "请检查您的网络！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.id3:
                //拆绩预览
                unread_archives_item_dec_list_number.setText("");
                unread_archives_item_dec_list_number.setVisibility(View.INVISIBLE);
                PreferenceUtil.setPrefString(getActivity(), "MsgTArchives", "");
                // These screens open directly, with no request from this fragment.
                intent = new Intent(oThis, DecListActivity.class);
                startActivity(intent);
                break;
            case R.id.id4:
                //交费记录
                unread_archives_item_jiaofei_number.setText("");
                unread_archives_item_jiaofei_number.setVisibility(View.INVISIBLE);
                PreferenceUtil.setPrefString(getActivity(), "MsgTArchives", "");
                intent = new Intent(oThis, PayHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.id5:
                //反馈
                intent = new Intent(oThis, FeedBackHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.id6:
                //变更计划
                unread_archives_item_plan_number.setText("");
                unread_archives_item_plan_number.setVisibility(View.INVISIBLE);
                PreferenceUtil.setPrefString(getActivity(), "MsgTArchives", "");
                intent = new Intent(oThis, PlanChangeActivity.class);
                startActivity(intent);
                break;
        }
    }
}
