/*
 * Shows a list of assessment detail rows fetched from a server and lets the user download and open
 * the spreadsheet behind each row. onCreate reads the title and request URL from the launching
 * intent and sets up the download helper, whose cache directory becomes path. When a network is
 * available, it shows a progress dialog and calls getDatas. A response Code of "0" fills datas and
 * binds an ExcelAdapter, while any other outcome reveals the empty-state layout. Tapping a row
 * with a non-empty FilePath calls initDatas, whose completion callback passes path to openFile,
 * which either launches an external viewer or offers the install dialog.
 */
package com.zennerel.zxy.activitys;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.zyh.downup.HttpHelper;
import com.android.zyh.downup.core.HttpConfiguration;
import com.android.zyh.downup.interfaces.FileLoadingListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennerel.ddkj.worker.Adapters.ExcelAdapter;
import com.zennerel.ddkj.worker.MyApplication;
import com.zennerel.ddkj.worker.R;
import com.zennerel.ddkj.worker.Tools.DownLoadWps;
import com.zennerel.zxy.beans.JcysDt;
import com.zennerel.zxy.tools.FJackson;
import com.zennerel.zxy.tools.PreferenceUtil;
import com.zennerel.zxy.tools.PublicMethod;
import com.zennerel.zxy.tools.Urls;

import java.io.File;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: JcysExpandableListView 
 * @Description:考核明细listview 
 */
public class JcysExpandableListView extends Activity implements View.OnClickListener {

	/**
	 * Activity context shared by the listeners and network callbacks for toasts, preference reads
	 * and the adapter.
	 */
	private Context oThis;

	// 头控件
	private LinearLayout back;// 返回
	private TextView title;// 标题

	private String titleValue;// 标题对应的内容

	/**
	 * Supplied by the caller under the "Urls" intent extra; getDatas posts to it.
	 */
	private String requestUrl;// 接口地址

	private PublicMethod publicMethod;	

	/**
	 * Created once in onCreate and shown by openFile only when the viewer activity cannot be
	 * found.
	 */
	private DownLoadWps dialog;// 是否安装office

	/**
	 * Replaced on each successful response in getDatas and stays null until then.
	 */
	private List<JcysDt> datas;// 数据源

	private ListView excel_list;// excel列表显示

	/**
	 * Cache directory taken from HttpConfiguration in onCreate; openFile joins it with the fixed
	 * file name.
	 */
	private String path;// 文件地址

	private LinearLayout lin_is_show;// 缺省页面

	@Override
	protected void onDestroy() {

		super.onDestroy();

		setContentView(R.layout.null_view);

	}

	/**
	 * initDatas:文件下载 根据url下载相应的文件,下载为3017.xls
	 * 
	 * @param url
	 *            文件的下载地址
	 */

	private void initDatas(String url) {
		// Every row downloads to the same fixed name, so the file for one row and the next share a
		// single name.
		HttpHelper.download(url, "3017" + ".xls", new FileLoadingListener() {

			@Override
			public void onLoadingStarted(String uri) {
				Log.e("state", "开始");
			}

			@Override
			public void onProgressUpdate(String uri, long current, int total) {

			}

			@Override
			public void onLoadingComplete(String uri, File file) {
				Log.e("state", "onLoadingComplete");
				// Looks the file up under path with the fixed name; the failure and cancel
				// callbacks only log, so the user sees no message in those cases.
				openFile(path);
			}

			@Override
			public void onLoadingFailed(String uri, String failReason) {
				Log.e("state", "onLoadingFailed");
			}

			@Override
			public void onLoadingCancelled(String uri) {
				Log.e("state", "onLoadingCancelled");
			}
		});
	}

	/**
	 * OpenFile:使用wps打开文件.
	 * 
	 * @param path
	 *            文件的路径
	 * @return 是否成功的标志
	 */

	private boolean openFile(String path) {

		boolean launchflag = true;
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// These extras travel with the intent to the target viewer activity, and that viewer gives
		// them their meaning.
		bundle.putString("OPEN_MODE", "READ_ONLY");
		bundle.putBoolean("SEND_CLOSE_BROAD", true);
		bundle.putString("THIRD_PACKAGE", "com.com.mdd.ddkj.owner");
		bundle.putBoolean("CLEAR_BUFFER", true);
		bundle.putBoolean("CLEAR_TRACE", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setClassName("cn.wps.moffice_eng",
				"cn.wps.moffice.documentmanager.PreStartActivity2");
		File file = new File(path + "/" + "3017" + ".xls");
		// Returns false without launching anything when the expected file is absent, for example
		// if the download did not land under path.
		if (file == null || !file.exists()) {
			return false;
		}
		Uri uri = Uri.fromFile(file);
		intent.setData(uri);
		intent.putExtras(bundle);

		try {

			// Throws ActivityNotFoundException when no activity with that class name is installed,
			// which leads to the install prompt below.
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			Log.e("a", "没有wps");

			dialog.setOnPositiveListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();

					// The positive button opens the installer link only with a network connection;
					// otherwise it just shows a toast.
					if (PublicMethod.isNetworkConnected(oThis)) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						Uri content_url = Uri
								.parse("https://apps.example/apk/WPSOffice_139.apk");
						intent.setData(content_url);
						startActivity(intent);
					} else {
						Toast.makeText(oThis, "请检查您的网络！", Toast.LENGTH_SHORT)
								.show();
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
			// The result is false both here and when the file is missing, and true only after
			// startActivity returns normally.
			launchflag = false;
		}

		return launchflag;
	}

	/**
	 * getDatas:(获取考核数据的明细).
	 */

	public void getDatas() {

		RequestParams params = new RequestParams();
		// Session, project and staff IDs come from preferences and default to empty strings when
		// never saved, so the request is still sent.
		params.put("MachineID", MyApplication.getInstance().getDeviceToken());
		params.put("SessionID",
				PreferenceUtil.getPrefString(oThis, "sessionid", ""));
		params.put("VerNum", Urls.VerNum);
		params.put("Channels", Urls.Channels);
		params.put("ProjectID",
				PreferenceUtil.getPrefString(oThis, "ProjectID", ""));
		params.put("StaffID",
				PreferenceUtil.getPrefString(oThis, "StaffID", ""));
		params.put("Src", Urls.Src);
		// Any exception while reading the location, such as when no location object is available
		// yet, sends empty Lon, Lat and LocaDesc values instead.
		try {
			// Appending "" turns the numeric coordinate into the string form the parameter takes.
			params.put("Lon", MyApplication.getInstance().getBdLocation()
					.getLongitude()
					+ "");
			params.put("Lat", MyApplication.getInstance().getBdLocation()
					.getLatitude()
					+ "");
			params.put("LocaDesc", MyApplication.getInstance().getBdLocation()
					.getAddrStr());

		} catch (Exception e) {
			params.put("Lon", "");
			params.put("Lat", "");
			params.put("LocaDesc", "");

			Log.e("",
					"<><><><><>《》《》《》《》《》《》《》《》《》");
		}

		AsyncHttpClient client = new AsyncHttpClient();
		client.post(requestUrl, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {

				super.onSuccess(statusCode, headers, response);

				if (statusCode == 200) {
					try {

						// Only a Code string equal to "0" counts as success; any other value, such
						// as "1", shows the server's Msg and the empty-state view, and a missing
						// key throws JSONException, which is handled below.
						if (response.getString("Code").compareTo("0") == 0) {
							Log.e("response", response.toString());
							JSONArray array = response.getJSONArray("Response");
							// Maps each element of the Response array to a JcysDt, and the adapter
							// built from that list supplies the items the row click handler reads
							// back.
							datas = FJackson
									.ToEntityS(array.toString(), JcysDt.class);

							ExcelAdapter adapter = new ExcelAdapter(oThis,
									datas);
							excel_list.setAdapter(adapter);
						} else {

							lin_is_show.setVisibility(View.VISIBLE);
							 Toast.makeText(oThis,
							 ""+response.getString("Msg"),
							 Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {

						e.printStackTrace();
						lin_is_show.setVisibility(View.VISIBLE);
					}
				} else {
					Toast.makeText(oThis, "网络连接错误！", Toast.LENGTH_SHORT).show();
					lin_is_show.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {

				super.onFailure(statusCode, headers, responseString, throwable);

				lin_is_show.setVisibility(View.VISIBLE);

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// Routes a failure with a JSON body into the string variant so both paths show the
				// empty-state view; a null errorResponse becomes the text "null".
				onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
			}

			@Override
			public void onFinish() {

				super.onFinish();
				// Runs after both success and failure, so the dialog shown in onCreate is hidden
				// whatever the outcome.
				publicMethod.hideCustomProgressDialog();

			}

		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.expandablelistview_layout);

		oThis = JcysExpandableListView.this;
		lin_is_show = (LinearLayout) findViewById(R.id.lin_is_show);
		publicMethod = PublicMethod.getPublicMethod();
		dialog = new DownLoadWps(oThis);
		dialog.setTitle("提示");
		back = (LinearLayout) findViewById(R.id.lin_back);
		back.setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		// 设置界面value
		Intent intent = getIntent();
		titleValue = intent.getStringExtra("title");
		requestUrl = intent.getStringExtra("Urls");
		title.setText(titleValue);

		HttpConfiguration configuration = new HttpConfiguration.Builder(oThis)
				.builderIsDebug(false).build();
		// Must run before any HttpHelper.download call made by initDatas.
		HttpHelper.init(configuration);

		path = configuration.cachePath;

		excel_list = (ListView) findViewById(R.id.excel_list);

		excel_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				JcysDt dt = (JcysDt) parent.getAdapter().getItem(position);

				// An empty FilePath means the row has no file to fetch, so only a toast is shown.
				if(dt.FilePath.compareTo("")==0){
					
					Toast.makeText(oThis, "当前没有数据！", Toast.LENGTH_SHORT).show();
					
					
				}else {
					
					
					String urlDownFile = dt.FilePath;
					if (PublicMethod.isNetworkConnected(oThis)) {
						initDatas(urlDownFile);
					} else {
						Toast.makeText(oThis, "请检查您的网络！", Toast.LENGTH_SHORT).show();
					}
					
				}

			}
		});

		// Without a network no request is made and the empty-state layout appears at once; the
		// progress dialog is shown only when getDatas will run, so onFinish has a dialog to hide.
		if (PublicMethod.isNetworkConnected(oThis)) {
			publicMethod.showCustomProgrssDialog(oThis);

			getDatas();

		} else {

			Toast.makeText(oThis, "请检查您的网络！", Toast.LENGTH_SHORT).show();
			lin_is_show.setVisibility(View.VISIBLE);
		}



		Log.e("cachePath", configuration.cachePath);
	}

	@Override
	public void onClick(View v) {

		// Only the back layout is registered with this listener, so other ids fall through and do
		// nothing.
		switch (v.getId()) {

		case R.id.lin_back:
			finish();
			break;
		}

	}
}
