/*
 * Lets a worker pick up to nine photos, a project, a shooting place, a work-type tab and that
 * type's process nodes, then submits everything in two stages. upLoadAll starts one background
 * thread per photo through upPic; each posts its file as multipart form data and reports back to
 * handler. When the progress count reaches the number of photos, handler joins the returned names
 * with "|" into Pic and calls uploadInfo, which posts all form fields to a second endpoint and
 * reports through handler again. Fields such as WorkTypeID, value, SpaceID, WorkNodes and imgList
 * are written by UI callbacks and read by the upload threads. Message codes are: 1 one photo
 * stored, 2 server refusal, 3 I/O error, 4 unreadable or unknown reply, and 5 record saved.
 */
package com.zennerel.ddkj.worker.Activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.activitys.AlbumActivity;
import com.zennerel.zxy.activitys.SelectPlaceActivity;
import com.zennerel.zxy.adapters.GridImageAdapter;
import com.zennerel.zxy.adapters.WorkProcessAdapter;
import com.zennerel.zxy.beans.WorkProssDt;
import com.zennerel.zxy.tools.FJackson;
import com.zennerel.zxy.tools.PreferenceUtil;
import com.zennerel.zxy.tools.Urls;
import com.zennerel.zxy.tools.ZxyHelper;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateWorkPicActivity extends Activity implements OnClickListener {

	private GridView gridView;
	private GridImageAdapter gridImageAdapter;
	/**
	 * Selected photo paths, followed by the "camera_default" placeholder cell while fewer than
	 * nine photos are chosen; the image grid shows this list directly.
	 */
	private ArrayList<String> dataList = new ArrayList<String>();
	/**
	 * Snapshot of dataList without placeholder entries, taken when an upload starts; its size sets
	 * both the progress maximum and PicNum.
	 */
	private ArrayList<String> upDataList = new ArrayList<String>();
	private EditText new_create_diary_edit;
	private LinearLayout new_create_diary_create;
	private Button submit;
	private ProgressDialog progressDialog;
	private LinearLayout project_house;
	private TextView project_house_text;
	private Activity oThis;
	/**
	 * Default space ID and name, used until SelectPlaceActivity returns another pair.
	 */
	private String SpaceID = "105001";
	private String PicNum;
	private String SpaceName = "客厅";
	private static final int REQUEST_SELECT_CODE = 120;
	private LinearLayout selectPlace;
	private TextView place_name;
	private Button[] mTabs;
	/**
	 * Collects the server-side names of uploaded photos, each followed by "|", as replies arrive;
	 * upLoadAll resets it before starting the uploads.
	 */
	String imgList = "";
	/**
	 * The Handler is created together with the activity, so it runs on the main thread; the upload
	 * threads hand their results here so that only this code touches the dialog and shows toasts.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				System.out.println("msg:" + msg.obj.toString());
				// For what 1, obj is "<server response>#<local path>", as built in upPic, so
				// resp[0] is the stored name and resp[1] the local file, the user's own album
				// picture, which stays for a retry.
				String[] resp = msg.obj.toString().split("#");
				imgList += resp[0] + "|";
				// Each stored photo advances progress by one. Only when progress equals the
				// maximum (the photo count) is the list finished, e.g. three replies give
				// "a|b|c|", which becomes "a|b|c" after the trailing bar is cut.
				progressDialog.setProgress(progressDialog.getProgress() + 1);
				if (progressDialog.getProgress() == progressDialog.getMax()) {
					progressDialog.dismiss();
					imgList = imgList.substring(0, imgList.length() - 1);
					Pic = imgList;
					uploadInfo();
				}
			} else if (msg.what == 2) {
				progressDialog.dismiss();
				Toast.makeText(oThis, "" + msg.obj, Toast.LENGTH_SHORT).show();
			} else if (msg.what == 3) {
				progressDialog.dismiss();
				Toast.makeText(oThis, "上传错误" + msg.obj.toString(), Toast.LENGTH_SHORT).show();
			} else if (msg.what == 4) {
				progressDialog.dismiss();
				Toast.makeText(oThis, "未知错误，请先检查网络？", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 5) {
				progressDialog.dismiss();
				Toast.makeText(oThis, "上传成功~", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	};
	private String IsConfirm;
	private String Pic;
	private String PicDesc;
	private int OP;
	/**
	 * Index into mTabs, from 0 to 6, of the tab currently shown as selected.
	 */
	private int currentTabIndex;
	private int index;
	private LinearLayout progress_lin;
	private GridView workProcessGridView;
	/**
	 * workNodes holds the IDs of the nodes switched on in the current work type, in tap order;
	 * small maps each tapped node ID to "ture" (on) or "false" (off).
	 */
	private List<String> workNodes;
	private String WorkNodes = "";
	private TextView tv_loc_name;
	/**
	 * These defaults match the first tab, which initUI selects and loads with type 100.
	 */
	private String value = "开工交底";
	private String WorkTypeID = "100";
	private Map<String, String> small;
	private EditText et_note;
	/**
	 * Starts from the "ProjectID" preference in onCreate and is replaced when ProjectListActivity
	 * returns (request code 617).
	 */
	String ProjectID = "";

	public void back(View view) {
		this.finish();
	}

	/**
	 * Removes every entry containing "default", which drops the placeholder cell, e.g. ["/a.jpg",
	 * "camera_default"] gives ["/a.jpg"].
	 */
	private ArrayList<String> getIntentArrayList(ArrayList<String> dataList) {
		ArrayList<String> tDataList = new ArrayList<String>();
		for (String s : dataList) {
			if (!s.contains("default")) {
				tDataList.add(s);
			}
		}
		return tDataList;
	}

	private void initUI() {
		gridView = (GridView) findViewById(R.id.myGrid);

		project_house = (LinearLayout) findViewById(R.id.project_house);
		project_house.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(oThis, ProjectListActivity.class), 617);
			}
		});
		new_create_diary_create = (LinearLayout) findViewById(R.id.new_create_diary_create);
		project_house_text = (TextView) findViewById(R.id.project_house_text);
		project_house_text.setText(PreferenceUtil.getPrefString(oThis, "HouseName", ""));
		new_create_diary_edit = (EditText) findViewById(R.id.new_create_diary_edit);
		new_create_diary_edit.setOnClickListener(this);

		selectPlace = (LinearLayout) findViewById(R.id.select_place);
		place_name = (TextView) findViewById(R.id.place_name);
		// Adding the placeholder first means an empty grid still shows a cell to tap for adding
		// photos.
		dataList.add("camera_default");
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		gridImageAdapter = new GridImageAdapter(UpdateWorkPicActivity.this, dataList);
		gridView.setAdapter(gridImageAdapter);
		mTabs = new Button[7];
		mTabs[0] = (Button) findViewById(R.id.id1);
		mTabs[1] = (Button) findViewById(R.id.id2);
		mTabs[2] = (Button) findViewById(R.id.id3);
		mTabs[3] = (Button) findViewById(R.id.id4);
		mTabs[4] = (Button) findViewById(R.id.id5);
		mTabs[5] = (Button) findViewById(R.id.id6);
		mTabs[6] = (Button) findViewById(R.id.id7);
		new_create_diary_create.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				upLoadAll();
			}
		});
		// Loads the nodes for type 100 and marks tab 0, keeping the display consistent with the
		// default value, WorkTypeID and currentTabIndex of 0.
		showWorkingProcess(100);
		mTabs[0].setSelected(true);
		registerForContextMenu(mTabs[1]);
		et_note = (EditText) findViewById(R.id.et_note);
		tv_loc_name = (TextView) findViewById(R.id.tv_loc_name);

		// 选择地点事件
		selectPlace.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(oThis, SelectPlaceActivity.class), REQUEST_SELECT_CODE);
			}
		});

		// Tapping any cell opens the album with the current real selection so it can be edited;
		// the new list comes back under request code 0.
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(oThis, AlbumActivity.class);
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("dataList", getIntentArrayList(dataList));
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
			}
		});
	}

	/**
	 * 工种标签点击事件
	 * 
	 * @param v:对象
	 */
	public void onTabClicked(View v) {
		// Each tab sets the type name, its index and a type ID (100 to 700 in steps of 100), then
		// reloads the node grid. A view with another ID leaves index unchanged, so the current tab
		// stays selected.
		switch (v.getId()) {
			case R.id.id1:
				value = "开工交底";
				index = 0;
				WorkTypeID = "100";
				showWorkingProcess(100);
				break;
			case R.id.id2:
				value = "水电";
				index = 1;
				WorkTypeID = "200";
				showWorkingProcess(200);
				break;
			case R.id.id3:
				value = "瓦工";
				index = 2;
				WorkTypeID = "300";
				showWorkingProcess(300);
				break;
			case R.id.id4:
				value = "木工";
				index = 3;
				WorkTypeID = "400";
				showWorkingProcess(400);
				break;
			case R.id.id5:
				value = "油工";
				index = 4;
				WorkTypeID = "500";
				showWorkingProcess(500);
				break;
			case R.id.id6:
				value = "成品安装";
				index = 5;
				WorkTypeID = "600";
				showWorkingProcess(600);
				break;
			case R.id.id7:
				value = "成品保护";
				index = 6;
				WorkTypeID = "700";
				showWorkingProcess(700);
				break;
		}
		// The old tab is cleared before the new one is marked, so tapping the tab already selected
		// leaves it selected.
		mTabs[currentTabIndex].setSelected(false);
		// 把当前tab设为选中状态
		mTabs[index].setSelected(true);
		currentTabIndex = index;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The placeholder is added back only below nine photos, so nine photos fill the grid with
		// no add cell, while four photos give five cells.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			ArrayList<String> tDataList = (ArrayList<String>) data.getExtras().getSerializable("dataList");
			if (tDataList != null) {
				if (tDataList.size() < 9) {
					tDataList.add("camera_default");
				}
				dataList.clear();
				dataList.addAll(tDataList);
				gridImageAdapter.notifyDataSetChanged();
			}
		}
		// SelectPlaceActivity signals a choice with result code 100, not RESULT_OK.
		if (requestCode == REQUEST_SELECT_CODE && resultCode == 100) {
			SpaceName = data.getStringExtra("SpaceName");
			place_name.setText(SpaceName);
			SpaceID = data.getStringExtra("SpaceID");
		}

		if (requestCode == 617 && resultCode == RESULT_OK) {
			ProjectID = data.getStringExtra("ProjectID");
			project_house_text.setText(data.getStringExtra("HouseName"));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.update_photo_work_layout);
		// oThis must be set before initUI, because its listeners and preference reads use it.
		oThis = this;
		small = new HashMap<String, String>();
		workNodes = new ArrayList<String>();
		progress_lin = (LinearLayout) this.findViewById(R.id.progress_lin);
		workProcessGridView = (GridView) this.findViewById(R.id.update_photo_work_gridview);
		ProjectID = PreferenceUtil.getPrefString(oThis, "ProjectID", "");
		initUI();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void upLoadAll() {
		// 设置进度条
		progressDialog = new ProgressDialog(this.oThis);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("上传验证中...");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		upDataList = new ArrayList<String>();
		upDataList.clear();
		upDataList.addAll(getIntentArrayList(dataList));
		System.out.println("@@" + upDataList.size());
		// The handler compares progress against this maximum to decide when every photo has been
		// stored.
		progressDialog.setMax(upDataList.size());
		progressDialog.setProgress(0);
		progressDialog.show();
		// 验证信息
		PicNum = upDataList.size() + "";
		// Joins the selected node IDs with commas, e.g. ["3","7"] → "3,7". With no selection,
		// WorkNodes is "".
		WorkNodes = "";
		for (int x = 0; x < workNodes.size(); x++) {
			if (x == 0) {
				WorkNodes = workNodes.get(x);
			} else {
				WorkNodes = WorkNodes + "," + workNodes.get(x);
			}
		}
		PicDesc = new_create_diary_edit.getText().toString().trim();
		// Checked in order: at least one photo, then a non-empty SpaceID; the first failure stops
		// the upload before any thread starts.
		if (upDataList.size() == 0) {
			Toast.makeText(getApplicationContext(), "上传失败，忘记选择要上传的图像了？", Toast.LENGTH_SHORT).show();
			progressDialog.dismiss();

			return;
		} else if (SpaceID.compareTo("") == 0) {
			Toast.makeText(getApplicationContext(), "上传失败，忘记选择拍摄地点了？", Toast.LENGTH_SHORT).show();
			progressDialog.dismiss();
			return;
		} else {
			// Cleared so that names from an earlier attempt are not sent again.
			imgList = "";
			// 逐个上传图片
			for (int i = 0; i < upDataList.size(); i++) {
				upPic(upDataList.get(i));
			}
		}

	}

	private void uploadInfo() {
		// Replaces the finished progress dialog with a spinner while the form request runs on its
		// own thread.
		progressDialog = new ProgressDialog(this.oThis);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("信息上传中...");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
		new Thread() {
			public void run() {
				Message msg = new Message();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("UserID", PreferenceUtil.getPrefString(oThis, "UserID", "") + ""));
				params.add(new BasicNameValuePair("StaffID", PreferenceUtil.getPrefString(oThis, "StaffID", "") + ""));
				params.add(new BasicNameValuePair("UserNick", PreferenceUtil.getPrefString(oThis, "IMNick", "")));
				params.add(new BasicNameValuePair("ProjectID", ProjectID));
				params.add(new BasicNameValuePair("Pic", Pic));
				params.add(new BasicNameValuePair("SessionID", PreferenceUtil.getPrefString(oThis, "sessionid", "")));
				params.add(new BasicNameValuePair("PicNum", PicNum));
				params.add(new BasicNameValuePair("WorkTypeID", WorkTypeID + ""));
				params.add(new BasicNameValuePair("WorkTypeName", value + ""));
				params.add(new BasicNameValuePair("SpaceID", SpaceID + ""));
				params.add(new BasicNameValuePair("SpaceName", SpaceName + ""));
				params.add(new BasicNameValuePair("WorkNodes", WorkNodes + ""));

				params.add(new BasicNameValuePair("RoleName", PreferenceUtil.getPrefString(oThis, "RoleName", "")));
				params.add(new BasicNameValuePair("RoleID", PreferenceUtil.getPrefString(oThis, "RoleID", "")));
				params.add(new BasicNameValuePair("PicDesc", PicDesc));
				String request = ZxyHelper.getJsonResp(oThis, Urls.UpdateWorkPic, params);
				// The reply is sorted by its prefix: "ok:" followed by JSON, "errCode:" for a
				// transport error, and anything else becomes code 4.
				if (request.startsWith("ok:")) {
					int what = 2;
					Object o = null;
					try {
						JSONObject json = new JSONObject(request.replace("ok:", ""));
						// equals(0) matches only a numeric 0 in the reply; a string "0" falls into
						// the Msg branch.
						if (json.get("Code").equals(0)) {
							what = 5;
							o = json.get("Response");
						} else {
							what = 2;
							o = json.get("Msg");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						what = 4;
					}
					// If the JSON cannot be parsed, what is 4 (unreadable reply).
					msg.obj = o;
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
	 * Posts one file as multipart/form-data with field "file1" and reports the result to handler.
	 * On success, obj carries the local path after "#".
	 */
	private void upPic(final String imgStr) {
		new Thread() {
			public void run() {
				String end = "\r\n";
				String twoHyphens = "--";
				String boundary = "*****";
				Message msg = new Message();
				String re;
				// The name keeps its leading slash, e.g. "/sdcard/x/a.jpg" gives "/a.jpg".
				String newName = imgStr.substring(imgStr.lastIndexOf("/"), imgStr.length());
				System.out.println("@@1@@" + newName);
				try {
					URL url = new URL(Urls.UpdateLoadPic);
					HttpURLConnection con = (HttpURLConnection) url.openConnection();
					con.setDoInput(true);
					con.setDoOutput(true);
					con.setUseCaches(false);
					con.setRequestMethod("POST");
					con.setRequestProperty("Connection", "Keep-Alive");
					con.setRequestProperty("Charset", "UTF-8");
					// The body is written as "--*****", the part header, a blank line, the file
					// bytes, CRLF, and finally "--*****--" to close the form.
					con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
					DataOutputStream ds = new DataOutputStream(con.getOutputStream());
					ds.writeBytes(twoHyphens + boundary + end);
					ds.writeBytes("Content-Disposition: form-data; name=\"file1\";filename=\"" + newName + "\"" + end);
					ds.writeBytes(end);
					System.out.println("@@2@@" + newName);
					FileInputStream fStream = new FileInputStream(imgStr);
					int bufferSize = 1024;
					byte[] buffer = new byte[bufferSize];
					int length = -1;
					// Copies the file in blocks of up to 1024 bytes.
					while ((length = fStream.read(buffer)) != -1) {
						ds.write(buffer, 0, length);
					}
					ds.writeBytes(end);
					ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
					fStream.close();
					ds.flush();
					InputStream is = con.getInputStream();
					StringBuffer b = new StringBuffer();
					int ch;
					// Each byte is read as one char, so only single-byte text comes through
					// unchanged. The text is lowercased, which is why this method reads the keys
					// "code", "response" and "msg", unlike uploadInfo.
					while ((ch = is.read()) != -1) {
						b.append((char) ch);
					}
					re = "ok:" + b.toString().toLowerCase();
					System.out.println("ok:" + re);
					ds.close();

				} catch (IOException e) {
					// Any IOException, including a missing local file, becomes an "errCode:" reply
					// and then message code 3.
					re = "errCode:" + e;
				}
				if (re.startsWith("ok:")) {
					int what = 2;
					Object o = null;
					try {
						JSONObject json = new JSONObject(re.replace("ok:", ""));
						if (json.get("code").equals(0)) {
							what = 1;
							// Handler splits this at "#" and keeps only the part before it.
							o = json.get("response") + "#" + imgStr;
						} else {
							what = 2;
							o = json.get("msg");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						what = 4;
					}
					msg.obj = o;
					msg.what = what;
				} else if (re.startsWith("errCode:")) {
					msg.what = 3;
					msg.obj = re;
				} else {
					msg.what = 4;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			upLoadAll();
			break;
		case R.id.new_create_diary_edit:
			new_create_diary_edit.setFocusable(true);
			new_create_diary_edit.setFocusableInTouchMode(true);
			new_create_diary_edit.requestFocus();
			new_create_diary_edit.findFocus();
			break;
		}
	}

	/**
	 * Sums the measured height of the first item in each row of three (positions where i % 3 == 0)
	 * and adds 120 pixels, then applies the total to the given container. For example, seven items
	 * measure positions 0, 3 and 6, which is three rows.
	 */
	public void setHeight(WorkProcessAdapter adapter, LinearLayout gridView) {
		int listViewHeight = 0;
		int adaptCount = adapter.getCount();
		for (int i = 0; i < adaptCount; i++) {
			if (i % 3 == 0) {
				View temp = adapter.getView(i, null, gridView);
				temp.measure(0, 0);
				listViewHeight += temp.getMeasuredHeight();
			}
		}
		ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = listViewHeight + 120;
		Log.e("", "<><><><><><><><><><>" + listViewHeight);
		gridView.setLayoutParams(layoutParams);
	}

	/**
	 * Node lists are stored in preferences under "<type>Nodes", e.g. "100Nodes". The JSON list is
	 * the part after the first "#". If that part is missing or empty, the grid keeps its previous
	 * adapter. Nodes picked under another work type are dropped.
	 */
	public void showWorkingProcess(int processNum) {
		// Cleared on every load so node selections from the previous type are not sent.
		workNodes.clear();
		small.clear();
		// 添加工序列表
		String Nodes = PreferenceUtil.getPrefString(oThis, processNum + "Nodes", "");
		Log.e("Nodes", Nodes);
		// For a stored value such as "x#[...]", nodeParts[1] is the JSON list.
		String[] nodeParts = Nodes.split("#");
		if (nodeParts.length > 1 && nodeParts[1].compareTo("") != 0) {
			List<WorkProssDt> datas = FJackson.ToEntityS(nodeParts[1], WorkProssDt.class);
			WorkProcessAdapter adapter = new WorkProcessAdapter(oThis, datas);
			workProcessGridView.setAdapter(adapter);
			setHeight(adapter, progress_lin);
			workProcessGridView.setOnItemClickListener(new OnItemClickListener() {

				@SuppressWarnings("unchecked")
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					WorkProssDt dt = (WorkProssDt) parent.getAdapter().getItem(position);
					// This name is temporary: upLoadAll rebuilds WorkNodes from the workNodes IDs
					// before sending.
					WorkNodes = dt.WorkNodeName;
					View v = parent.getChildAt(position);
					// A node counts as on only while small holds "ture" for its ID; a second tap
					// stores "false", removes the ID from workNodes and restores the plain
					// background.
					if (small.size() != 0 && small.get(dt.WorkNodeID) != null
							&& small.get(dt.WorkNodeID).compareTo("ture") == 0) {
						small.put(dt.WorkNodeID, "false");
						if (remove(dt.WorkNodeID)) {
							Log.e("UpdateWorkPicActivity", "移除成功！");
						} else {
							Log.e("UpdateWorkPicActivity", "移除失败！");
						}
						v.setBackgroundResource(R.drawable.work_process_back);
					} else {
						// Switching a node on appends its ID, so the order of workNodes, and of
						// the comma list built from it, follows the order of taps.
						small.put(dt.WorkNodeID, "ture");
						workNodes.add(dt.WorkNodeID);
						v.setBackgroundResource(R.drawable.work_process_back_selected);
					}
				}
			});
		}
	}

	/**
	 * Removes the first matching ID and returns whether one was found.
	 */
	public boolean remove(String obj) {
		return workNodes.remove(obj);
	}

}
