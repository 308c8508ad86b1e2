/*
 * Loads published messages from the server and shows them in an expandable list. Once the view
 * exists, the fragment posts device, session, staff and location fields to the message endpoint. A
 * reply with code "0" is parsed into NotifyDt entries and bound through NotifyAdapter, and the
 * lin_is_show panel is hidden. Any other code, or a failed request, shows that panel instead. The
 * response callbacks read oThis, notifyListView and lin_is_show, so these fields must be set
 * before the request is sent.
 */
package com.zennerel.ddkj.worker.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennerel.ddkj.worker.Adapters.NotifyAdapter;
import com.zennerel.ddkj.worker.Beans.NotifyDt;
import com.zennerel.ddkj.worker.MyApplication;
import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.tools.FJackson;
import com.zennerel.zxy.tools.PreferenceUtil;
import com.zennerel.zxy.tools.Urls;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifyCationFragment extends Fragment {

    private ExpandableListView notifyListView;
    /**
     * Replaced with a freshly parsed list on each successful reply and handed to a new adapter.
     */
    private List<NotifyDt> datas;
    private Context oThis;
    /**
     * Panel made visible when the list cannot be shown (error code or failed request) and hidden
     * after a successful load.
     */
    private LinearLayout lin_is_show;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view =  inflater.inflate(R.layout.notify_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        oThis = this.getActivity();
        lin_is_show = (LinearLayout) view.findViewById(R.id.lin_is_show);
        notifyListView = (ExpandableListView)view.findViewById(R.id.notify_listview);
        // Passing null removes the default expand/collapse arrow from the group rows.
        notifyListView.setGroupIndicator(null);
        // Called only after the fields above are assigned, because the asynchronous callbacks use
        // them.
        getNotifyDatas();
    }

    public void getNotifyDatas(){
        RequestParams params = new RequestParams();

        params.put("MachineID", MyApplication.getInstance().getDeviceToken());
        params.put("SessionID", PreferenceUtil.getPrefString(oThis,"sessionid",""));//获取sessionid
        params.put("VerNum", Urls.VerNum);
        params.put("Channels", Urls.Channels);
        params.put("StaffID", PreferenceUtil.getPrefString(oThis,"StaffID",""));
        params.put("Src", Urls.Src);
        // If reading the location throws for any reason, the request is still sent with empty Lon,
        // Lat and LocaDesc.
        try {
            // Appending "" turns the double coordinate into its string form.
            params.put("Lon",MyApplication.getInstance().getBdLocation().getLongitude()+"");
            params.put("Lat",MyApplication.getInstance().getBdLocation().getLatitude()+"");
            params.put("LocaDesc",MyApplication.getInstance().getBdLocation().getAddrStr());
        }
        catch (Exception e){
            params.put("Lon","");
            params.put("Lat","");
            params.put("LocaDesc","");
            Log.e("","<><><><><>《》《》《》《》《》《》《》《》《》");
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(Urls.GetPublishMessage, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Only status 200 counts as success; any other status reaching onSuccess gets a
                // connection-error toast.
                if(statusCode==200) {
                    try {
                        // Code is compared as the string "0"; any other value shows the server's
                        // Msg text and reveals the panel.
                        if (response.getString("Code").compareTo("0") == 0) {
                            JSONArray array = response.getJSONArray("Response");
                            datas = FJackson.ToEntityS(array.toString(), NotifyDt.class);
                            NotifyAdapter adapter = new NotifyAdapter(oThis,datas);
                            notifyListView.setAdapter(adapter);
                            lin_is_show.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(oThis, response.getString("Msg"), Toast.LENGTH_SHORT).show();
                            lin_is_show.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else
                {
                    Toast.makeText(oThis,"连接错误！",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.e("NotifyCationFragment","");
                lin_is_show.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Delegates to the string overload so a JSON error body also shows the panel; a
                // null errorResponse becomes the text "null".
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

}
