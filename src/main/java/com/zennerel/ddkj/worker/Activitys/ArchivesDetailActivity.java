/*
 * Lists the work-flow records of the project stored under "ProjectID". onCreate checks the network
 * and, if it is up, shows the progress dialog and calls getDatas. getDatas posts the request; on
 * success it parses the Response array into ArchivesItemDt rows and sets them on a new
 * ArchivesItemAdapter. onFinish hides the dialog whatever the result.
 */
package com.zennerel.ddkj.worker.Activitys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.adapters.ArchivesItemAdapter;
import com.zennerel.zxy.beans.ArchivesItemDt;
import com.zennerel.zxy.tools.FJackson;
import com.zennerel.zxy.tools.PreferenceUtil;
import com.zennerel.zxy.tools.PublicMethod;
import com.zennerel.zxy.tools.Urls;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工地进度: the site photo records of the stored project, one row a record; a row opens
 * ArchivesItemDetailActivity.
 */
public class ArchivesDetailActivity extends Activity implements View.OnClickListener {
	private LinearLayout back;
	private ListView listView;
	/**
	 * Filled only by a successful getDatas call; it stays null until then.
	 */
	private List<ArchivesItemDt> datas;
	private PublicMethod publicMethod;
	private Context oThis;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.archives_detail_layout);
		oThis = this;
		publicMethod = PublicMethod.getPublicMethod();
		listView = (ListView) findViewById(R.id.archives_detail_list_view);
		back = (LinearLayout) findViewById(R.id.lin_back);
		back.setOnClickListener(this);
		// Without a network there is only a toast: no request is sent, no dialog is shown and the
		// list stays empty.
		if (PublicMethod.isNetworkConnected(oThis)) {
			// Shown here rather than in getDatas, and hidden by getDatas' onFinish.
			publicMethod.showCustomProgrssDialog(oThis);
			getDatas();
		} else {
			Toast.makeText(oThis, "请检查您的网络！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back bar is wired to this listener.
		switch (v.getId()) {
			case R.id.lin_back:
				finish();
				break;
		}
	}

	/**
	 * Fetches the records of the stored ProjectID.
	 */
	public void getDatas() {
		RequestParams params = publicMethod.getParams(oThis);
		// The ProjectID stored at sign-in; "" if none has been stored.
		params.put("ProjectID", PreferenceUtil.getPrefString(oThis, "ProjectID", ""));
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(Urls.GetWorkFlow, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// Code "0" means success; for any other code the server's Msg is shown.
					if (response.getString("Code").compareTo("0") == 0) {
						Log.e("response", response.toString());
						JSONArray array = response.getJSONArray("Response");
						// The whole array is parsed in one call into a list of ArchivesItemDt.
						datas = FJackson.ToEntityS(array.toString(), ArchivesItemDt.class);
						// Each successful response replaces the adapter, along with any rows
						// already shown.
						listView.setAdapter(new ArchivesItemAdapter(oThis, datas));
					} else {
						Toast.makeText(oThis, "" + response.getString("Msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A response that lacks an expected key only prints the stack trace, and the
					// list keeps whatever it showed before.
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after success or failure; failures have no handler of their own, so the
				// dialog simply closes.
				publicMethod.hideCustomProgressDialog();
			}
		});
	}
}
