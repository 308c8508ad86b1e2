/*
 * Lets the user pick workers to assign to a project work type, send that choice to the server, and
 * hand the chosen names back to the calling screen. onCreate seeds the chosen-worker grid from the
 * "WorkerNames" extra and loads the full worker list with initDatas. Tapping a list row adds that
 * worker to datasSelect. An EventBus WorkerDeleteRecever event takes one out again. After each
 * change the grid gets a fresh WorkerSelectAdapter and setHeight resizes it. sendMessage joins
 * datasSelect into the request and, when the server reports success, returns the names as the
 * result.
 */
package com.zennerel.ddkj.worker.Activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennerel.ddkj.worker.Adapters.WorkerSelectAdapter;
import com.zennerel.ddkj.worker.Adapters.WorkersAdapter;
import com.zennerel.ddkj.worker.Beans.WorkersDt;
import com.zennerel.ddkj.worker.MyApplication;
import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.brodcastRecever.WorkerDeleteRecever;
import com.zennerel.zxy.tools.FJackson;
import com.zennerel.zxy.tools.PreferenceUtil;
import com.zennerel.zxy.tools.PublicMethod;
import com.zennerel.zxy.tools.Urls;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 指派工人
 * 
 */
public class WorkersActivity extends Activity implements View.OnClickListener
{

	private ListView list_view;

	private LinearLayout back;
	private Context oThis;

	private EditText search_edit;
	private Button seach_btn;

	private GridView archives_node_icon;
	/**
	 * Worker list from the latest GetWorker response; it is replaced on every search and backs the
	 * ListView.
	 */
	private List<WorkersDt> datas;
	/**
	 * Currently chosen workers, shared by onCreate, the item click listener, sendMessage and the
	 * delete event; kept free of duplicate StaffIDs only by the click listener's check.
	 */
	private List<WorkersDt> datasSelect;
	private List<String> workersSelect;
	private String names = "";
	private String workerAdd = "";
	private String WorkTypeName;// 工种
	private String ProjectID;
	private String WorkTypeID;
	private PublicMethod publicMethod;

	private String WorkerNames;
	private String WorkerList = "";
	private LinearLayout send_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workers_layout);
		oThis = this;
		datasSelect = new ArrayList<WorkersDt>();
		Intent i = getIntent();
		// 注册事件（订阅者模式）
		EventBus.getDefault().register(this);

		publicMethod = PublicMethod.getPublicMethod();
		ProjectID = i.getStringExtra("ProjectID");
		WorkTypeID = i.getStringExtra("WorkTypeID");
		WorkTypeName = i.getStringExtra("WorkTypeName");

		WorkerNames = i.getStringExtra("WorkerNames");

		// The extra is skipped when it is null, empty or the literal text "null", so a new
		// assignment starts with an empty grid.
		if (WorkerNames != null && WorkerNames.compareTo("") != 0 && !(WorkerNames.compareTo("null") == 0))
		{
			// Expected format is comma-separated "StaffID|StaffName" pairs, e.g. "7|Li,9|Wang"
			// gives two entries, (7, Li) and (9, Wang).
			String[] workers = WorkerNames.split(",");
			if (WorkerNames.compareTo("") != 0 && workers.length != 0 && workers != null)
			{
				for (int x = 0; x < workers.length; x++)
				{
					Log.e("workers", workers[x]);
					WorkersDt dt = new WorkersDt();
					// The pipe is escaped because split takes a regex; every entry must contain
					// one, otherwise index 1 does not exist and onCreate throws.
					dt.StaffName = workers[x].split("\\|")[1];
					dt.StaffID = workers[x].split("\\|")[0];
					datasSelect.add(dt);
					Log.e("StaffID", dt.StaffID);
					Log.e("RoleName", dt.StaffName);
				}
			}
		}

		archives_node_icon = (GridView) this.findViewById(R.id.archives_node_icon);
		WorkerSelectAdapter adapter = new WorkerSelectAdapter(this.oThis, datasSelect);
		archives_node_icon.setAdapter(adapter);
		// The grid gets an explicit height so that every chosen worker shows at once, as computed
		// in setHeight.
		setHeight(adapter, archives_node_icon);

		Log.e("ProjectID", ProjectID);
		workersSelect = new ArrayList<String>();
		send_btn = (LinearLayout) findViewById(R.id.send_btn);
		send_btn.setOnClickListener(this);
		seach_btn = (Button) findViewById(R.id.seach_btn);
		seach_btn.setOnClickListener(this);
		search_edit = (EditText) findViewById(R.id.search_edit);
		back = (LinearLayout) findViewById(R.id.lin_back);
		list_view = (ListView) findViewById(R.id.list_view);
		back.setOnClickListener(this);

		// The progress dialog opened here is closed by initDatas' onFinish, on both success and
		// failure.
		if (PublicMethod.isNetworkConnected(oThis))
		{
			publicMethod.showCustomProgrssDialog(oThis);
			initDatas("");
		}
		else
		{
			Toast.makeText(oThis, "", Toast.LENGTH_SHORT).show();
		}

		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				WorkersDt dt = (WorkersDt) parent.getAdapter().getItem(position);

				for (int i = 0; i < datasSelect.size(); i++)
				{
					// Workers are matched by StaffID, so tapping someone who is already chosen
					// leaves the grid unchanged.
					if (dt.StaffID.compareTo(datasSelect.get(i).StaffID) == 0)
					{
						return;
					}
				}

				datasSelect.add(dt);
				// A new adapter is built rather than updating the old one, and setHeight must run
				// again because the row count may have grown.
				WorkerSelectAdapter workerSelectAdapter = new WorkerSelectAdapter(oThis, datasSelect);
				archives_node_icon.setAdapter(workerSelectAdapter);
				setHeight(workerSelectAdapter, archives_node_icon);
			}
		});

	}

	@Override
	protected void onDestroy()
	{
		// Matches the register call in onCreate, so the finished activity no longer receives
		// delete events.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Sums one measured item per three adapter items, so it assumes three items per row and adds
	 * 2dp per row. For example, 7 items measure indices 0, 3 and 6, which gives 3 rows; an empty
	 * adapter gives height 0.
	 */
	public void setHeight(WorkerSelectAdapter adapter, GridView gridView)
	{

		int listViewHeight = 0;
		int adaptCount = adapter.getCount();
		for (int i = 0; i < adaptCount; i++)
		{
			if (i % 3 == 0)
			{
				View temp = adapter.getView(i, null, gridView);
				// Measure specs of 0 are UNSPECIFIED, so each item reports its natural height
				// without being constrained by the grid.
				temp.measure(0, 0);
				listViewHeight = listViewHeight + temp.getMeasuredHeight() + PublicMethod.dip2px(oThis, 2);
			}
		}
		ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = listViewHeight;
		gridView.setLayoutParams(layoutParams);
	}

	/**
	 * Posts the session and device parameters together with the search keyword to GetWorker; an
	 * empty key is the same request onCreate sends.
	 */
	public void initDatas(String key)
	{
		RequestParams params = new RequestParams();
		params.put("MachineID", MyApplication.getInstance().getDeviceToken());
		params.put("SessionID", PreferenceUtil.getPrefString(oThis, "sessionid", ""));
		params.put("VerNum", Urls.VerNum);
		params.put("Channels", Urls.Channels);
		params.put("StaffID", PreferenceUtil.getPrefString(oThis, "StaffID", ""));
		params.put("Src", Urls.Src);
		params.put("KeyWords", "" + key);
		try
		{
			// If location is unavailable, any of these calls can throw; the catch then sets all
			// three fields to empty, so the request still goes out without a position.
			params.put("Lon", "" + MyApplication.getInstance().getBdLocation().getLongitude());

			params.put("Lat", "" + MyApplication.getInstance().getBdLocation().getLatitude());

			params.put("LocaDesc", MyApplication.getInstance().getBdLocation().getAddrStr());
		}
		catch (Exception e)
		{
			params.put("Lon", "");

			params.put("Lat", "");

			params.put("LocaDesc", "");
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(Urls.GetWorker, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				super.onSuccess(statusCode, headers, response);
				if (statusCode == 200)
				{
					try
					{
						String code = response.getString("Code");
						Log.e("response123", response.toString());

						// Code "0" means success; any other code shows the server's Msg and keeps
						// the previous list.
						if (code.compareTo("0") == 0)
						{
							JSONArray array = response.getJSONArray("Response");
							// Builds the WorkersDt entities from the "Response" array, and a new
							// adapter replaces whatever the list showed before.
							datas = FJackson.ToEntityS(array.toString(), WorkersDt.class);
							WorkersAdapter adapter = new WorkersAdapter(oThis, datas);
							list_view.setAdapter(adapter);
						}
						else
						{
							Toast.makeText(oThis, response.getString("Msg"), Toast.LENGTH_SHORT).show();
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					Toast.makeText(oThis, "连接出错！", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
			{
				super.onFailure(statusCode, headers, responseString, throwable);
				Log.e("WorkersActivity", "onFailure");
			}

			@Override
			public void onFinish()
			{
				super.onFinish();
				Log.e("WorkersActivity", "onFinish");
				// Runs after either onSuccess or onFailure, so the dialog shown before each
				// initDatas call is always dismissed.
				publicMethod.hideCustomProgressDialog();
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.lin_back:
				finish();
				break;
			case R.id.send_btn:// 发送
				if (PublicMethod.isNetworkConnected(oThis))
				{
					publicMethod.showCustomProgrssDialog(oThis);
					sendMessage();
				}
				else
				{
					Toast.makeText(oThis, "", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.seach_btn:
				// The keyword is trimmed before it is sent, so input made only of spaces searches
				// with an empty key.
				String key = search_edit.getText().toString().trim();
				if (PublicMethod.isNetworkConnected(oThis))
				{
					publicMethod.showCustomProgrssDialog(oThis);
					initDatas("" + key);
				}
				else
				{
					Toast.makeText(oThis, "", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
	
	/**
	 * 发送消息
	 */
	public void sendMessage()
	{
		// 每次重新拼接，避免沿用上次已删除的工人
		WorkerList = "";
		names = "";
		if (datasSelect.size()!=0)
		{
			// Builds the two joined strings in one pass, e.g. chosen workers (7, Li) and (9, Wang)
			// give WorkerList "7|9" and names "Li、Wang".
			for (int i=0;i<datasSelect.size();i++)
			{
				if (i==0)
				{
					WorkerList=datasSelect.get(i).StaffID;
					names=datasSelect.get(i).StaffName;
				}
				else
				{
					WorkerList=WorkerList+"|"+datasSelect.get(i).StaffID;
					names=names+"、"+datasSelect.get(i).StaffName;
				}
			}
			
			Log.e("WorkerList", WorkerList);

		}
		// With nothing chosen no request is made, so the dialog opened in onClick has to be closed
		// here by hand.
		if (WorkerList == null || WorkerList.compareTo("") == 0)
		{
			Toast.makeText(oThis, "没有选取要指派的工人！", Toast.LENGTH_SHORT).show();
			publicMethod.hideCustomProgressDialog();
		}
		else
		{
			RequestParams params = new RequestParams();
			params.put("MachineID", MyApplication.getInstance().getDeviceToken());
			params.put("SessionID", PreferenceUtil.getPrefString(oThis, "sessionid", ""));
			params.put("VerNum", Urls.VerNum);
			params.put("Channels", Urls.Channels);
			params.put("StaffID", PreferenceUtil.getPrefString(oThis, "StaffID", ""));
			params.put("Src", Urls.Src);
			// ProjectID, WorkTypeID and WorkTypeName come unchanged from the launching Intent.
			params.put("ProjectID", ProjectID);
			Log.e("ProjectID", ProjectID);
			params.put("WorkTypeID", WorkTypeID);
			params.put("WorkTypeName", WorkTypeName);
			params.put("WorkerList", WorkerList);
			Log.e("Tag", WorkerList);
			try
			{
				params.put("Lon", "" + MyApplication.getInstance().getBdLocation().getLongitude());

				params.put("Lat", "" + MyApplication.getInstance().getBdLocation().getLatitude());

				params.put("LocaDesc", MyApplication.getInstance().getBdLocation().getAddrStr());
			}
			catch (Exception e)
			{
				params.put("Lon", "");

				params.put("Lat", "");

				params.put("LocaDesc", "");
				Log.e("", "<><><><><>《》《》《》《》《》《》《》《》《》");
			}
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(Urls.SubmitAssignWorker, params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response)
				{
					super.onSuccess(statusCode, headers, response);
					Log.e("", response.toString());
					if (statusCode == 200)
					{
						try
						{

							// On Code "0" the joined names go back as the "workers" extra with
							// RESULT_OK, and the activity closes.
							if (response.getString("Code").compareTo("0") == 0)
							{
								Toast.makeText(oThis, "派工成功！", Toast.LENGTH_SHORT).show();

								Intent i = new Intent();
								i.putExtra("workers", names);
								setResult(RESULT_OK, i);

								finish();
							}
							else
							{
								Toast.makeText(oThis, "" + response.getString("Msg"), Toast.LENGTH_SHORT).show();
							}

						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
					else
					{
						Toast.makeText(oThis, "连接错误！", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
				{
					super.onFailure(statusCode, headers, responseString, throwable);
				}

				@Override
				public void onFinish()
				{
					super.onFinish();
					// Closes the progress dialog once the request ends, whatever the outcome.
					publicMethod.hideCustomProgressDialog();
				}
			});

		}
	}

	/**
	 * EventBus calls this method, by its name, on the main thread, which the adapter and layout
	 * changes below require.
	 */
	public void onEventMainThread(WorkerDeleteRecever event)
	{
		String msg = "onEventMainThread收到了消息：" + event.getMsg();
		WorkersDt dt = event.getMsg();

		// List.remove matches by equals, so if nothing in the list is equal to the event's object,
		// the selection stays as it was.
		datasSelect.remove(dt);
		// Rebuilding the adapter and recomputing the height shrinks the grid when a removal leaves
		// fewer rows.
		WorkerSelectAdapter adapter = new WorkerSelectAdapter(oThis, datasSelect);
		archives_node_icon.setAdapter(adapter);
		setHeight(adapter, archives_node_icon);
	}

}
