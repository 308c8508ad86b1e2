/*
 * Shows the project's effect drawings in a grid, fetched from the server when online or taken from
 * JSON passed in the "json" extra when offline. getDatas posts the session, device, project and
 * location fields. On success it hands the Response array to setDatas, which sets the adapter and
 * fills picDesc and picUrls in grid order. A tap opens ImagePagerActivity at that position with
 * both arrays. lin_is_show becomes visible when the server code is not "0", the JSON cannot be
 * read, the status is not 200, a text-body failure arrives, or the app is offline with no JSON
 * passed in.
 */
package com.zennerel.ddkj.worker.Activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.image.ImagePagerActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennerel.ddkj.worker.MyApplication;
import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.adapters.EffectDrawAdapter;
import com.zennerel.zxy.beans.EffectDrawDt;
import com.zennerel.zxy.tools.FJackson;
import com.zennerel.zxy.tools.PreferenceUtil;
import com.zennerel.zxy.tools.PublicMethod;
import com.zennerel.zxy.tools.Urls;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**效果图*/
public class EffectDrawActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {
    private LinearLayout back;
    private GridView staggeredGridView;
    private Context oThis;
    private PublicMethod publicMethod;
    /**
     * Drawings JSON handed in by the opening screen; it is read only in the offline branch of
     * onCreate.
     */
    private String json;
    private List<EffectDrawDt> datas;
    /**
     * Panel made visible when no drawings can be shown.
     */
    private LinearLayout lin_is_show;
    private String[] picDesc;
    private String[] picUrls;
    /**
     * Text form of the last tapped position.
     */
    private String index;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Sends no flow or entry ID, so the server's choice of drawings rests on the ProjectID and
     * StaffID from preferences.
     */
    public void getDatas(){
        RequestParams params = new RequestParams();
        params.put("MachineID", MyApplication.getInstance().getDeviceToken());
        params.put("SessionID", PreferenceUtil.getPrefString(oThis, "sessionid", ""));
        params.put("VerNum",Urls.VerNum);
        params.put("Channels",Urls.Channels);
        params.put("ProjectID",PreferenceUtil.getPrefString(oThis,"ProjectID",""));
        params.put("StaffID",PreferenceUtil.getPrefString(oThis,"StaffID",""));
        params.put("Src", Urls.Src);
        // If any location read throws, all three location fields are put again as empty strings.
        try {
            params.put("Lon", "" + MyApplication.getInstance().getBdLocation().getLongitude());
            params.put("Lat", "" + MyApplication.getInstance().getBdLocation().getLatitude());
            params.put("LocaDesc", MyApplication.getInstance().getBdLocation().getAddrStr());
        } catch (Exception e) {
            params.put("Lon", "");
            params.put("Lat", "");
            params.put("LocaDesc", "");
            Log.e("","<><><><><>《》《》《》《》《》《》《》《》《》");
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(Urls.GetEffectDraw, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (statusCode==200) {
                    try {
                        // Code "0" means Response holds the drawings; any other code shows the
                        // server's Msg and the empty panel.
                        if (response.getString("Code").compareTo("0") == 0) {
                            Log.e("response",response.toString());
                            JSONArray array = response.getJSONArray("Response");
                            setDatas(array.toString());
                        } else {
                            lin_is_show.setVisibility(View.VISIBLE);
                            Toast.makeText(oThis, "" + response.getString("Msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        lin_is_show.setVisibility(View.VISIBLE);
                    }
                }else{
                    // A success callback with a status other than 200 still counts as a failure
                    // here.
                    lin_is_show.setVisibility(View.VISIBLE);
                    Toast.makeText(oThis,"网络连接错误！",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                lin_is_show.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                publicMethod.hideCustomProgressDialog();
            }
        });
    }


    /**
     * Fills the grid from the drawings' JSON array, fetched or cached.
     */
    public void setDatas(String json){
        // Both arrays are filled from the same list the adapter uses, so index j in each matches
        // grid cell j. Tapping the first cell passes index 0, and the pager shows picUrls[0] with
        // picDesc[0].
        datas = FJackson.ToEntityS(json, EffectDrawDt.class);
        EffectDrawAdapter adapter=new EffectDrawAdapter(oThis,datas);
        staggeredGridView.setAdapter(adapter);
        picDesc=new String[datas.size()];
        picUrls=new String[datas.size()];
        for (int j=0;j<datas.size();j++){
            picDesc[j]=datas.get(j).PicDesc;
            picUrls[j]=datas.get(j).PicUrl;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.effect_draw_layout);
        oThis=this;
        lin_is_show=(LinearLayout)findViewById(R.id.lin_is_show);
        back=(LinearLayout)findViewById(R.id.lin_back);
        back.setOnClickListener(this);
        staggeredGridView=(GridView)findViewById(R.id.grid_view);
        publicMethod=PublicMethod.getPublicMethod();
        json=getIntent().getStringExtra("json");

        staggeredGridView.setOnItemClickListener(this);

        // Without a network, no request is made and no dialog is shown, so nothing needs hiding;
        // the drawings cached by the archives screen are shown instead, when there are any.
        if (PublicMethod.isNetworkConnected(oThis)) {
            publicMethod.showCustomProgrssDialog(oThis);
            getDatas();
        }else{
            Toast.makeText(oThis,"请检查您的网络！",Toast.LENGTH_SHORT).show();
            if (json.compareTo("") != 0) {
                setDatas(json);
            } else {
                lin_is_show.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is kept as text and turned back into an Integer for the extra, so position
        // 3 opens the pager at the fourth URL.
        index=position+"";
        Intent intent = new Intent(oThis, ImagePagerActivity.class);
        intent.putExtra("image_urls", picUrls);
        intent.putExtra("text", picDesc);
        intent.putExtra("image_index", Integer.valueOf(index));
        startActivity(intent);
    }
}
