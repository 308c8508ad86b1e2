/*
 * Shows a project's progress timeline: a banner header followed by three node entries that are
 * built in code. onCreate fills the banner and the list, then calls getDatas. getDatas fetches the
 * effect-drawing data, caches the raw JSON in preferences, and writes the number of items into the
 * banner. When the banner's effect-drawing area is tapped, gotoPager reads that cached JSON and
 * passes it to EffectDrawActivity.
 */
package com.zennerel.zxy.version.yzf.owner.Activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennerel.ddkj.worker.Activitys.EffectDrawActivity;
import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.beans.EffectDrawDt;
import com.zennerel.zxy.tools.FJackson;
import com.zennerel.zxy.tools.PreferenceUtil;
import com.zennerel.zxy.tools.PublicMethod;
import com.zennerel.zxy.version.yzf.owner.Adapters.ProgressDetailAdapter;
import com.zennerel.zxy.version.yzf.owner.Beans.PregressDetailDt;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgressDetailActivity extends Activity implements View.OnClickListener {
    private List<PregressDetailDt> datas;
    private Context oThis;
    private ListView listView;
    /**
     * Inflated separately from the activity layout and attached to the list as its header view.
     */
    private View banner;
    private LinearLayout back;
    private TextView location;
    private TextView area;
    private TextView house_type;
    /**
     * Filled only by the getDatas success callback with the number of effect drawings, followed by
     * " 张".
     */
    private TextView iconCount;

    /**
     * 效果图
     */
    private LinearLayout lin_effect_draw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_detail_layout);
        oThis = this;

        back = (LinearLayout) findViewById(R.id.lin_back);
        back.setOnClickListener(this);
        // Inflated without a parent because addHeaderView attaches it to the list later, not to
        // the activity layout.
        banner = LayoutInflater.from(oThis).inflate(R.layout.progress_detail_banner_view, null);

        iconCount = (TextView) banner.findViewById(R.id.icon_count);
        location = (TextView) banner.findViewById(R.id.location);
        area = (TextView) banner.findViewById(R.id.area);
        house_type = (TextView) banner.findViewById(R.id.house_type);

        // The banner text values are fixed in code rather than loaded from anywhere.
        location.setText("阳光100");
        area.setText("96 m²");
        house_type.setText("13000000000");

        lin_effect_draw = (LinearLayout) banner.findViewById(R.id.lin_effect_draw);
        lin_effect_draw.setOnClickListener(this);

        datas = new ArrayList<>();
        listView = (ListView) findViewById(R.id.listview_progress_detail);
        // The header is added before setAdapter is called at the end of onCreate, the order that
        // older Android ListView versions required for header views.
        listView.addHeaderView(banner);

        PregressDetailDt pregressDetailDt = new PregressDetailDt();

        pregressDetailDt.isCheck = 1;
        // The title repeats the same phrase eight times and then adds a short suffix, which gives
        // one very long title.
        pregressDetailDt.NodeTitle = "木工放线，吊顶龙骨，隔断，" + "木工放线，吊顶龙骨，隔断，" + "木工放线，吊顶龙骨，隔断，" + "木工放线，吊顶龙骨，隔断，" + "木工放线，吊顶龙骨，隔断，" + "木工放线，吊顶龙骨，隔断，" + "木工放线，吊顶龙骨，隔断，" + "木工放线，吊顶龙骨，隔断，" + "测试";
        pregressDetailDt.NodeText = "木工昨天让买3张木工板，三张防水石膏板，8困木龙骨，一桶白乳胶，今天一早就去买了！";

        // NodePicPath holds drawable resource ids, not file paths. The three entries carry 8, 9
        // and 4 ids, and some ids repeat.
        pregressDetailDt.NodePicPath = new int[]{R.drawable.ima3, R.drawable.ima7, R.drawable.ima5,
                R.drawable.ima1, R.drawable.ima2, R.drawable.ima5, R.drawable.ima6, R.drawable.ima7};
        pregressDetailDt.NodeTime = "2015-11-09";
        datas.add(pregressDetailDt);

        PregressDetailDt pregressDetailDt2 = new PregressDetailDt();
        pregressDetailDt2.isCheck = 1;
        pregressDetailDt2.NodeTitle = "木工放线，吊顶龙骨，隔断";
        pregressDetailDt2.NodeText = "木工昨天让买3张木工板，三张防水石膏板，8困木龙骨，一桶白乳胶，今天一早就去买了！";

        pregressDetailDt2.NodePicPath = new int[]{R.drawable.ima3, R.drawable.ima7, R.drawable.ima5,
                R.drawable.ima3, R.drawable.ima1, R.drawable.ima2, R.drawable.ima5, R.drawable.ima6, R.drawable.ima7};
        pregressDetailDt2.NodeTime = "2015-11-09";
        datas.add(pregressDetailDt2);

        PregressDetailDt pregressDetailDt3 = new PregressDetailDt();

        pregressDetailDt3.isCheck = 1;
        pregressDetailDt3.NodeTitle = "木工放线，吊顶龙骨，隔断";
        pregressDetailDt3.NodeText = "木工昨天让买3张木工板，三张防水石膏板，8困木龙骨，一桶白乳胶，今天一早就去买了！";

        pregressDetailDt3.NodePicPath = new int[]{R.drawable.ima2, R.drawable.ima5, R.drawable.ima6, R.drawable.ima7};
        pregressDetailDt3.NodeTime = "2015-11-09";
        datas.add(pregressDetailDt3);


        // With the banner header in place, the list shows four rows: the banner first, then these
        // three entries.
        ProgressDetailAdapter progressDetailAdapter = new ProgressDetailAdapter(oThis, datas);
        listView.setAdapter(progressDetailAdapter);

        // getDatas is called last because its success callback writes to iconCount, which must
        // already be found in the banner.
        getDatas();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;
            case R.id.lin_effect_draw:
                gotoPager();
                break;
            default:
                break;
        }

    }

    /**
     * Forwards the JSON cached by getDatas. Until a fetch has succeeded, the stored value is
     * missing and the empty default is what gets passed.
     */
    public void gotoPager() {
        Intent i = new Intent();
        String datas = PreferenceUtil.getPrefString(oThis, "EffectDrawActivity", "");
        i.putExtra("json", datas);
        i.setClass(oThis, EffectDrawActivity.class);
        startActivity(i);
    }

    /**
     * 服务器获取效果的数据
     */
    public void getDatas() {
        // The fixed address; the "app.rank" system property points it elsewhere.
        String url = System.getProperty("app.rank", "http://203.0.113.10:8010/") + "GetEffectDraw";
        // The shared request parameters come from PublicMethod, and ProjectID is added from
        // preferences, with an empty default when it is not set.
        RequestParams params = PublicMethod.getPublicMethod().getParams(oThis);
        params.put("ProjectID", PreferenceUtil.getPrefString(oThis, "ProjectID", ""));

        AsyncHttpClient client = new AsyncHttpClient();
        // AsyncHttpClient delivers these callbacks through the calling thread's looper. Because
        // the request starts on the UI thread, onSuccess can update iconCount directly.
        client.get(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // A success call with any status other than 200 shows the connection-error toast.
                if (statusCode == 200) {
                    try {
                        // The body is read only when Code equals the string "0". If a key is
                        // missing, getString or getJSONArray throws JSONException, which is caught
                        // and printed. For example, a Response array with 5 items sets the banner
                        // text to "5 张".
                        if (response.getString("Code").compareTo("0") == 0) {
                            String datas = response.getJSONArray("Response").toString();
                            // The raw array string is cached before it is parsed, so gotoPager can
                            // pass it along whether or not parsing succeeds.
                            PreferenceUtil.setPrefString(oThis, "EffectDrawActivity", datas);
                            List<EffectDrawDt> datas2 = FJackson.ToEntityS(datas, EffectDrawDt.class);
                            iconCount.setText(datas2.size() + " 张");

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(oThis, "连接错误！", Toast.LENGTH_SHORT).show();
                }

            }

            // A failure only runs the superclass handler, so no toast appears and iconCount keeps
            // its layout text.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

            }
        });
    }
}
