/*
 * Collects one check record for a project and sends it to the server: the project, work type tab,
 * check node, photos, three star ratings, a pass flag and a delay flag with its reason. Picked
 * photo paths live in dataList, which backs the grid. The check node list comes from a server
 * query or, on failure, from JSON cached in the "CheckNodeID" preference. Sending runs in two
 * phases that meet in handler: upLoadAll starts one multipart upload thread per photo, each
 * success appends the server's reply to imgList, and the last success calls uploadInfo, which
 * posts the form fields with those replies joined as Pic.
 */
package com.zennerel.ddkj.worker.Activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennerel.ddkj.worker.Adapters.AllProjectSelectNodeAdapter;
import com.zennerel.ddkj.worker.Beans.AllProjectSelectNodeDt;
import com.zennerel.ddkj.worker.MyApplication;
import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.activitys.AlbumActivity;
import com.zennerel.zxy.adapters.GridImageAdapter;
import com.zennerel.zxy.tools.FJackson;
import com.zennerel.zxy.tools.PreferenceUtil;
import com.zennerel.zxy.tools.PublicMethod;
import com.zennerel.zxy.tools.Urls;
import com.zennerel.zxy.tools.ZxyHelper;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的竣工资料上传
 */
public class AllProjectActivity extends Activity implements OnClickListener{
	private LinearLayout back;
	private LinearLayout more;
	/**
	 * Real image paths plus a trailing "camera_default" placeholder while fewer than 9 images are
	 * picked; the grid adapter reads this same list instance.
	 */
	private ArrayList<String> dataList = new ArrayList<String>();
	private GridView gridView;
	private GridImageAdapter gridImageAdapter;
	private Context oThis;
	/**
	 * Real paths for the current send only; its size sets the progress maximum and PicNum.
	 */
	private ArrayList<String> upDataList = new ArrayList<String>();
	/**
	 * Seven tab buttons, index 0 to 6 matching ids id1 to id7.
	 */
	private Button[] mTabs;
	private int index;
	private int currentTabIndex;
	private ProgressDialog progressDialog;
	/**
	 * Sent as IsCheckPass; starts at 1, image_open sets 0 and image_close sets it back to 1.
	 */
	private int isPass = 1;
	private String SpaceName = "";
	
	/**
	 * Sent as IsDelay, "1" after tapping image_open1 and "0" after image_close1.
	 */
	private String IsDelay = "0";
	/**
	 * Server replies for every uploaded photo joined by "|", set by handler just before uploadInfo
	 * reads it.
	 */
	private String Pic;
	private String PicDesc;
	private String PicNum;
	String imgList = ""; // 图片组
	private String delayResion = "";
	private String WorkNodes = "";
	
	
	private static final int REQUEST_SELECT_CODE = 120;// 选择工作空间
	
	
	/**
	 * Work type name paired with WorkTypeID; both start as the first tab's values and change
	 * together on a tab tap or a node pick that carries a work type.
	 */
	private String value = "开工交底";
	private String WorkTypeID = "100";
	String ProjectID = "";
	String SpaceID = "";
	private String value1 = "0";//质量评分
	private String value2 = "0";//工期评分
	private String value3 = "0";//态度评分
	private TextView project_house_text;
	private TextView tv_loc_name;
	
	private TextView place_name;
	private ImageView open ,close,open1, close1;
	private EditText delay_reasion;
	
	private EditText new_create_diary_edit;
	private LinearLayout project_house;
	private EditText et_note;
	
	// popWindow
	private PopupWindow popupWindow;
	private View popUpView;
	private LinearLayout popCancel;
	private LinearLayout popDismiss;
	private LinearLayout popFinish;
	private ListView popListView;
	private TextView all_project_title;
	private TextView node_name_show;
	private LinearLayout select_node;// 选择节点
	
	private RatingBar rb_work1;
	private RatingBar rb_work2;
	private RatingBar rb_work3;
	
	private PublicMethod publicMethod;

	/**
	 * JSON array text of the cached node list, read by initListview; callers check it is non-empty
	 * first.
	 */
	String checkNodeValue;
	private JSONArray arrayCheckNode;
	
	private EditText editContext;

	//选择节点的ID和NAME
	private String nodeName = "";
	/**
	 * Both nodeName and nodeID must be non-empty before upLoadAll starts any photo upload.
	 */
	private String nodeID = "";

	// 过滤掉占位用的相机图标，只保留真实图片路径
	private ArrayList<String> getIntentArrayList(
			ArrayList<String> list) {
		// Drops every entry containing "default" and returns a new list, so ["/a/1.jpg",
		// "camera_default"] gives ["/a/1.jpg"] and the input stays unchanged; a real path
		// containing "default" is dropped too.
		ArrayList<String> tDataList = new ArrayList<String>();
		for (String s : list) {
			if (!s.contains("default")) {
				tDataList.add(s);
			}
		}
		return tDataList;
	}

	/*
	 * TAB切换
	 */
	public void onTabClicked(View view) {
		// Each case sets the tab index, the work type ID and its name, e.g. id3 gives index 2,
		// "300" and the third name; an unmatched id leaves index as it was, so the current tab is
		// reselected.
		switch (view.getId()) {
		case R.id.id1:
			value = "开工交底" ;
			index = 0;
			
			WorkTypeID = "100";
			
			break;
			
		case R.id.id2:
			value = "水电施工" ;
			index = 1;
			
			WorkTypeID = "200";
			
			break;
			
		case R.id.id3:
			index = 2;
			
			WorkTypeID = "300";
			
			value = "瓦工施工" ;
			break;
			
		case R.id.id4:
			WorkTypeID = "400";
			
			value = "木工施工" ;
			index = 3;
			break;
			
		case R.id.id5:
			WorkTypeID = "500";
			
			value = "油工施工" ;
			index = 4;
			break;
			
		case R.id.id6:
			WorkTypeID = "600";
			
			value = "成品安装" ;
			index = 5;
			break;
			
		case R.id.id7:
			WorkTypeID = "700";
			
			value = "整体竣工" ;
			index = 6;
			break;
			
		}

		// currentTabIndex remembers the last selected tab so only it is cleared, keeping exactly
		// one tab highlighted.
		mTabs[currentTabIndex].setSelected(false);
		// 把当前tab设为选中状态
		mTabs[index].setSelected(true);
		currentTabIndex = index;
	}

	/**
	 * Handles three request codes: 0 from the album, 120 from the space picker and 617 from the
	 * project list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// The album returns the full new selection; the placeholder is re-added when under 9, so 3
	// picks become 4 grid cells while 9 picks leave no camera cell.
	if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			ArrayList<String> tDataList = (ArrayList<String>) data.getExtras()
					.getSerializable("dataList");
			if (tDataList != null) {
				if (tDataList.size() < 9) {
					tDataList.add("camera_default");
				}
				// Clearing and refilling keeps the list instance the adapter holds, so
				// notifyDataSetChanged shows the new contents.
				dataList.clear();
				dataList.addAll(tDataList);
				gridImageAdapter.notifyDataSetChanged();
			}
		}

		//空间Id
		if(requestCode == REQUEST_SELECT_CODE && resultCode == 100){
			// This branch tests result code 100, not RESULT_OK; the space name is shown and both
			// name and ID are later sent by uploadInfo.
			SpaceName = data.getStringExtra("SpaceName");
			place_name.setText(SpaceName);
			SpaceID = data.getStringExtra("SpaceID");
		}

		if(requestCode == 617 && resultCode == Activity.RESULT_OK){
			// Replaces the ProjectID read from preferences in onCreate; both the node query and
			// uploadInfo read this field.
			ProjectID = data.getStringExtra("ProjectID");
			project_house_text.setText(data.getStringExtra("HouseName"));
		}
	}
	
	
	
	
	/**
	 * Needs oThis already set, since the preference read below uses it, which is why onCreate
	 * calls it last.
	 */
	private void initUI(){
		gridView = (GridView)findViewById(R.id.myGrid);

		project_house = (LinearLayout)findViewById(R.id.project_house);
		project_house.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(oThis, ProjectListActivity.class), 617);
			}
		});
		rb_work1 = (RatingBar)findViewById(R.id.rb_work1);
		rb_work2 = (RatingBar)findViewById(R.id.rb_work2);
		rb_work3 = (RatingBar)findViewById(R.id.rb_work3);

		
		delay_reasion = (EditText)findViewById(R.id.delay_reasion);
		delay_reasion.setOnClickListener(this);
		
		open = (ImageView)findViewById(R.id.image_open);
		close = (ImageView)findViewById(R.id.image_close);
		open1 = (ImageView)findViewById(R.id.image_open1);
		close1 = (ImageView)findViewById(R.id.image_close1);
		open.setOnClickListener(this);
		close.setOnClickListener(this);
		open1.setOnClickListener(this);
		close1.setOnClickListener(this);
		
		more = (LinearLayout)findViewById(R.id.lin_more);
		project_house_text = (TextView)findViewById(R.id.project_house_text);
		project_house_text.setText(PreferenceUtil
				.getPrefString(oThis, "HouseName", ""));
		
		new_create_diary_edit = (EditText)findViewById(R.id.over_all_completion_edit_context);
		// Only the text present at start; upLoadAll reads the field again before sending.
		PicDesc = new_create_diary_edit.getText().toString().trim();
		place_name = (TextView)findViewById(R.id.place_name);
		
		
		// The grid starts with just the placeholder, so the first tap on it opens the album.
		dataList.add("camera_default");
		gridImageAdapter = new GridImageAdapter(this, dataList);
		gridView.setAdapter(gridImageAdapter);
		
		mTabs = new Button[7];
		mTabs[0] = (Button) findViewById(R.id.id1);
		mTabs[1] = (Button) findViewById(R.id.id2);
		mTabs[2] = (Button) findViewById(R.id.id3);
		mTabs[3] = (Button) findViewById(R.id.id4);
		mTabs[4] = (Button) findViewById(R.id.id5);
		mTabs[5] = (Button) findViewById(R.id.id6);
		mTabs[6] = (Button) findViewById(R.id.id7);
		
		more.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				upLoadAll();
			}
		});
		
		// 把第一个tab设为选中状态
		mTabs[0].setSelected(true);
		
		registerForContextMenu(mTabs[1]);
		et_note = (EditText)findViewById(R.id.et_note);
		tv_loc_name = (TextView)findViewById(R.id.tv_loc_name);

		// Any cell, placeholder or photo, opens the album with the current real paths under
		// request code 0.
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(oThis,AlbumActivity.class);
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("dataList", getIntentArrayList(dataList));
				intent.putExtras(bundle);
				AllProjectActivity.this.startActivityForResult(intent, 0);
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The popup for node choice is built here before initUI, and its buttons only dismiss it
		// or copy the chosen node into the screen.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_project_layout);
		oThis = this;
		publicMethod = PublicMethod.getPublicMethod();
		
		popUpView = LayoutInflater.from(oThis).inflate(R.layout.all_project_dialog_layout, null);
		popCancel = (LinearLayout)popUpView.findViewById(R.id.btn_cancel);
		popFinish = (LinearLayout)popUpView.findViewById(R.id.btn_finish);
		node_name_show = (TextView)findViewById(R.id.node_name_show);
		popDismiss = (LinearLayout)popUpView.findViewById(R.id.dismiss);
		popListView = (ListView)popUpView.findViewById(R.id.select_node);
		all_project_title = (TextView)popUpView.findViewById(R.id.all_project_title);
		
		
		popupWindow = new PopupWindow(popUpView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// A background drawable together with outside touch lets a tap outside the popup dismiss
		// it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		
		popCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		
		popDismiss.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		
		// Closes the popup and shows the chosen node name only when one has been picked, so an
		// earlier name stays visible otherwise.
		popFinish.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
					
				if (nodeName.compareTo("") !=0) {
					node_name_show.setText(nodeName);
				}

				Log.e("nodeID", nodeID);
				Log.e("nodeName", nodeName);
				Log.e("WorkTypeID", WorkTypeID);
				Log.e("value", value);

			}
		});
		
		popListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Picking a row only records the node; it is shown on the page when the finish
				// button is tapped.
				AllProjectSelectNodeDt dt = (AllProjectSelectNodeDt)parent.getAdapter().getItem(position);
				all_project_title.setText(dt.CheckNodeName);
				
				nodeName = dt.CheckNodeName;
				nodeID = dt.CheckNodeID;

				// The work type is overridden only when the node carries both a non-empty ID and
				// name, so a node without one keeps the tab's choice.
				if (dt.WorkTypeID != null && dt.WorkTypeID.compareTo("") != 0 && dt.WorkTypeName != null && dt.WorkTypeName.compareTo("") != 0) {
					WorkTypeID = dt.WorkTypeID;
					value = dt.WorkTypeName;
				}
			}
		});
		
		select_node = (LinearLayout)findViewById(R.id.select_node);
		// Online, a spinner shows and the server query fills the list later; offline, the cached
		// list is used or a toast shows when no cache exists.
		select_node.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (PublicMethod.isNetworkConnected(oThis)) {
					publicMethod.showCustomProgrssDialog(oThis);
					initSelectNode();
				}else{
					checkNodeValue = PreferenceUtil.getPrefString(oThis, "CheckNodeID", "");
					Log.e("cehckNodeValue", checkNodeValue);
					if (checkNodeValue.compareTo("") != 0) {
						initListview();
					}else{
						Toast.makeText(oThis, "请检查您的网络~", Toast.LENGTH_SHORT).show();
					}
				}
				
				// The popup opens at once in every case, so during a server query its list stays
				// as before until the reply arrives.
				popupWindow.showAtLocation(gridView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		
		back = (LinearLayout)findViewById(R.id.lin_back);
		editContext = (EditText)findViewById(R.id.over_all_completion_edit_context);
		editContext.setOnClickListener(this);
		back.setOnClickListener(this);
		
		// ProjectID starts from the saved preference and is replaced when a project is chosen with
		// request code 617; the node query reads this field too.
		ProjectID = PreferenceUtil.getPrefString(oThis, "ProjectID", "");
		
		initUI();
	}
	
	
	/**
	 * 查询选择节点
	 */
	public void initSelectNode(){
		// Posts device, session, staff and project identifiers; every failure path below falls
		// back to the cached node list when one exists.
		RequestParams params = new RequestParams();
		
		params.put("MachineID", MyApplication.getInstance().getDeviceToken());
		params.put("SessionID", PreferenceUtil.getPrefString(oThis, "sessionid", ""));
		params.put("VerNum", Urls.VerNum);
		params.put("Channels", Urls.Channels);
		params.put("StaffID", PreferenceUtil.getPrefString(oThis, "StaffID", ""));
		params.put("ProjectID", ProjectID);
		params.put("Src", Urls.Src);
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(Urls.GetProCheckNodeList, params, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				
				// The spinner is hidden before the reply is checked, so it closes on good and bad
				// replies alike.
				publicMethod.hideCustomProgressDialog();
				// 判断http请求状态码 如果为200，那么返回请求数据成功，否则返回失败
				if (statusCode == 200) {
					try {
						Log.e("response", response.toString());
						// 解析json数据，Code为0时加载节点列表
						if (response.getString("Code").compareTo("0") == 0)
						{
							// A successful list is shown and kept as the "CheckNodeID" offline copy.
							JSONArray array = response.getJSONArray("Response");
							// The cache is written only on Code "0", so it always holds the last
							// list the server accepted.
							PreferenceUtil.setPrefString(oThis, "CheckNodeID", array.toString());
							List<AllProjectSelectNodeDt> datas = FJackson.ToEntityS(array.toString(), AllProjectSelectNodeDt.class);
							AllProjectSelectNodeAdapter adapter = new AllProjectSelectNodeAdapter(oThis, datas);
							popListView.setAdapter(adapter);
						}
						else
						{
							// 显示服务器返回的Msg，并改用本地缓存的节点
							Toast.makeText(oThis, response.getString("Msg") + "", Toast.LENGTH_SHORT).show();
							
							// On a non-zero Code the server's Msg is shown and the cached list, if
							// any, replaces the popup's list.
							checkNodeValue = PreferenceUtil.getPrefString(oThis, "CheckNodeID", "");
							Log.e("cehckNodeValue", checkNodeValue);
							if (checkNodeValue.compareTo("") != 0) {
								initListview();
							}
						}

					} catch (JSONException e) {
						// Reached when Code or Response is missing or Response is not an array;
						// the cache is used the same way.
						e.printStackTrace();
						checkNodeValue = PreferenceUtil.getPrefString(oThis, "CheckNodeID", "");
						Log.e("cehckNodeValue", checkNodeValue);
						if (checkNodeValue.compareTo("") != 0) {
							initListview();
						}
					}
				} else {
					// 如果请求失败，显示“连接错误”，弹出toast显示异常
					Toast.makeText(oThis, "连接错误！", Toast.LENGTH_SHORT).show();
					
					// A non-200 status reaching onSuccess is treated like a failure and uses the
					// cache.
					checkNodeValue = PreferenceUtil.getPrefString(oThis, "CheckNodeID", "");
					Log.e("cehckNodeValue", checkNodeValue);
					if (checkNodeValue.compareTo("") != 0) {
						initListview();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				
				// Transport failures also hide the spinner and use the cache.
				publicMethod.hideCustomProgressDialog();
				Toast.makeText(oThis, "网络请求错误~", Toast.LENGTH_SHORT).show();
				checkNodeValue = PreferenceUtil.getPrefString(oThis, "CheckNodeID", "");
				Log.e("cehckNodeValue", checkNodeValue);
				if (checkNodeValue.compareTo("") != 0) {
					initListview();
				}
			}

			// Routes JSON error bodies to the string variant so both failure kinds share one path;
			// a null body becomes the text "null".
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	
	/**
	 * Builds a fresh adapter from checkNodeValue each call, replacing whatever list the popup
	 * showed.
	 */
	private void initListview(){
		List<AllProjectSelectNodeDt> dataSelectNodes = FJackson.ToEntityS(
				checkNodeValue, AllProjectSelectNodeDt.class);

		AllProjectSelectNodeAdapter adapter = new AllProjectSelectNodeAdapter(
				oThis, dataSelectNodes);
		popListView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		// The open and close images of each pair swap visibility, so only one of each pair shows
		// at a time.
		switch (v.getId()) {
		case R.id.lin_back:
			finish();
			break;
			
		case R.id.image_open1:
			open1.setVisibility(View.GONE);
			close1.setVisibility(View.VISIBLE);
			IsDelay = "1";
			break;
			
		case R.id.image_close1:
			open1.setVisibility(View.VISIBLE);
			close1.setVisibility(View.GONE);
			IsDelay = "0";
			break;

		// Tapping either text field makes it focusable and requests focus for typing.
		case R.id.over_all_completion_edit_context:
			editContext.setFocusable(true);
			editContext.setFocusableInTouchMode(true);
			editContext.requestFocus();
			editContext.findFocus();
			break;
			
		case R.id.delay_reasion:
			delay_reasion.setFocusable(true);
			delay_reasion.setFocusableInTouchMode(true);
			delay_reasion.requestFocus();
			delay_reasion.findFocus();
			break;
			
		// The first image pair drives isPass: image_open sends 0 and image_close sends 1.
		case R.id.image_open:
			open.setVisibility(View.GONE);
			close.setVisibility(View.VISIBLE);
			
			isPass = 0;
			break;
			
		case R.id.image_close:
			open.setVisibility(View.VISIBLE);
			close.setVisibility(View.GONE);
			
			isPass = 1;
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Shows a horizontal progress dialog whose maximum is the photo count, then checks inputs
	 * before any network work.
	 */
	private void upLoadAll() {
		progressDialog = new ProgressDialog(oThis);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("上传验证中...");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		// A new list each call so a repeat send starts from the grid's current real paths only.
		upDataList = new ArrayList<String>();
		upDataList.clear();
		upDataList.addAll(getIntentArrayList(dataList));
		System.out.println("@@" + upDataList.size());
		progressDialog.setMax(upDataList.size());
		progressDialog.setProgress(0);
		progressDialog.show();



		
		delayResion = delay_reasion.getText().toString().trim();
		PicDesc = new_create_diary_edit.getText().toString().trim();
		
		// PicNum is the photo count as text, e.g. "3", sent later by uploadInfo.
		PicNum = upDataList.size() + "";
		
		// With no photos the dialog is closed at once; with photos but no node a toast asks for
		// the node.
		if (upDataList.size() == 0) {
			Toast.makeText(getApplicationContext(), "还没有选择照片，请选择上传~",
					Toast.LENGTH_SHORT).show();
			progressDialog.dismiss();
			
		}else if (nodeID.compareTo("") !=0 && nodeName.compareTo("") !=0)  {
			// imgList is reset so replies from an earlier send are not reused; each upPic runs on
			// its own thread, so names join imgList in the order their replies reach the handler.
			imgList = "";
			for (int i = 0; i < upDataList.size(); i++) {
				upPic(upDataList.get(i));
			}
		}else{
			Toast.makeText(getApplicationContext(), "您还没有选择验收节点哦~",
					Toast.LENGTH_SHORT).show();

			progressDialog.dismiss();

		}
	}
	
	/*上传信息*/
	private void uploadInfo() {
		
		// getRating returns a float, so a 3.5 star rating is sent as "3.5" and an untouched bar as
		// "0.0".
		value1 = rb_work1.getRating() + "";
		value2 = rb_work2.getRating() + "";
		value3 = rb_work3.getRating() + "";
		
		
		// progressDialog now points at a spinner dialog, which the handler closes for codes 2 to
		// 5.
		progressDialog = new ProgressDialog(oThis);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("信息上传中...");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.show();

		// The request runs off the main thread and reports back only through handler messages.
		new Thread() {
			public void run() {
				Message msg = new Message();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("StaffID", ""
						+ PreferenceUtil.getPrefString(oThis, "StaffID", "")));
				params.add(new BasicNameValuePair("UserNick", PreferenceUtil.getPrefString(oThis, "IMNick", "")));
				params.add(new BasicNameValuePair("ProjectID", ProjectID));//工程
				
				params.add(new BasicNameValuePair("Pic", Pic));//图片
				params.add(new BasicNameValuePair("QualityScore", value1));//Score
				params.add(new BasicNameValuePair("TimeScaleScore", value2));//Score
				params.add(new BasicNameValuePair("AttitudeScore", value3));//Score
				
				Log.e("value1",value1+value2 + value3);
				
				params.add(new BasicNameValuePair("IsDelay", IsDelay));
				params.add(new BasicNameValuePair("IsCheckPass", "" + isPass));
				params.add(new BasicNameValuePair("DelayReason", delayResion));
				params.add(new BasicNameValuePair("SessionID", PreferenceUtil
						.getPrefString(oThis, "sessionid", "")));
				params.add(new BasicNameValuePair("PicNum", PicNum));
				params.add(new BasicNameValuePair("WorkTypeID", ""+WorkTypeID));//工种ID
				params.add(new BasicNameValuePair("WorkTypeName", ""+value));//工种名称
				Log.e("value", value);
				params.add(new BasicNameValuePair("SpaceID", ""+SpaceID));
				params.add(new BasicNameValuePair("SpaceName", ""+SpaceName));
				params.add(new BasicNameValuePair("WorkNodes", ""+WorkNodes));
				params.add(new BasicNameValuePair("RoleName", PreferenceUtil.getPrefString(oThis, "RoleName", "")));//角色名称
				params.add(new BasicNameValuePair("RoleID", PreferenceUtil.getPrefString(oThis, "RoleID", "")));//角色ID
				params.add(new BasicNameValuePair("PicDesc", PicDesc));//上传图片描述内容
				params.add(new BasicNameValuePair("CheckNodeID", nodeID));//选择节点ID
				params.add(new BasicNameValuePair("CheckNodeName", nodeName));//选择节点名称

				
				// The reply is sorted by its prefix: "ok:" carries a JSON body, "errCode:" an
				// error text, anything else becomes code 4.
				String request = ZxyHelper.getJsonResp(oThis, Urls.ProjectCheck,
						params);

				Log.e("request", request);
				if (request.startsWith("ok:")) {
					JSONObject json;
					// If parsing throws, what becomes 4, the handler's unreadable-reply toast.
					Object o = null;
					int what = 2;
					try {
						json = new JSONObject(request.replace("ok:", ""));
						// JSONObject.get returns an Integer for a bare 0, so only a numeric Code 0
						// counts as success; a quoted "0" is treated as a server message (code 2).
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
					msg.obj = o;
					msg.what = what;
				} else if (request.startsWith("errCode:")) {
					// Code 3 carries the whole error text, shown after "上传错误".
					msg.what = 3;
					msg.obj = request;
				} else {
					msg.what = 4;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}


	/*图片上传块*/
	private void upPic(final String imgStr) {
		// Sends one file as multipart/form-data under field "file1" and posts the outcome to
		// handler as code 1 to 4.
		new Thread() {
			public String BOUNDARY = "*****";

			public void run() {
				String end = "\r\n";
				String hyphens = "--";
				String lineEnd = end;
				Message msg = new Message();

				String re = "";
				// 截取路径中的名
				String newName = imgStr.substring(imgStr.lastIndexOf("/"),
						imgStr.length());
				// newName keeps the slash, e.g. "/sdcard/a/1.jpg" gives "/1.jpg", used as the
				// part's filename.
				System.out.println("@@1@@" + newName);
				try {
					URL url = new URL(Urls.UpdateLoadPic);
					HttpURLConnection con = (HttpURLConnection) url
							.openConnection();
					con.setDoInput(true);
					con.setDoOutput(true);
					con.setUseCaches(false);
					con.setRequestMethod("POST");
					con.setRequestProperty("Connection", "Keep-Alive");
					con.setRequestProperty("Charset", "UTF-8");
					con.setRequestProperty("Content-Type",
							"multipart/form-data;" + "boundary=" + BOUNDARY);
					DataOutputStream ds = new DataOutputStream(
							con.getOutputStream());
					// Part layout: boundary line, disposition header, blank line, file bytes, line
					// end, then the closing boundary ending in "--".
					ds.writeBytes(hyphens + BOUNDARY + lineEnd);
					ds.writeBytes("Content-Disposition: form-data; "
							+ "name=\"file1\";filename=\"" + newName + "\""
							+ lineEnd);
					ds.writeBytes(lineEnd);
					System.out.println("@@2@@" + newName);
					FileInputStream fStream = new FileInputStream(imgStr);
					int bufferSize = 1024;
					byte[] buffer = new byte[bufferSize];
					int length = -1;
					// The file is copied in chunks of up to 1024 bytes, writing only the count
					// read each time.
					while ((length = fStream.read(buffer)) != -1) {
						ds.write(buffer, 0, length);
					}
					ds.writeBytes(lineEnd);
					ds.writeBytes(hyphens + BOUNDARY + "--" + lineEnd);

					fStream.close();
					ds.flush();
					// Reading the input stream sends the request and collects the reply one byte
					// per char.
					InputStream is = con.getInputStream();
					int ch;
					StringBuffer b = new StringBuffer();
					while ((ch = is.read()) != -1) {
						b.append((char) ch);
					}
					// The whole reply is lowercased, keys and values alike, before it is parsed
					// below.
					re = "ok:" + b.toString().toLowerCase();

					System.out.println("ok:" + re);
					ds.close();
				} catch (IOException e) {
					// Any IOException while connecting, writing or reading becomes an "errCode:"
					// result, i.e. code 3.
					re = "errCode:" + e;
				}
				if (re.startsWith("ok:")) {
					JSONObject json;
					Object o = null;
					int what = 2;
					try {
						json = new JSONObject(re.replace("ok:", ""));
						// The upload body is lowercased above, so keys are read as "code",
						// "response" and "msg" here, unlike the "Code"/"Response"/"Msg" keys used
						// for the info request.
						if (json.get("code").equals(0)) {// ok
							what = 1;
							// The local path is appended after "#" so the handler receives both
							// the reply and the file it belongs to.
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

	
	/**
	 * 对返回信息做处理
	 */
	protected Handler handler = new Handler() {
		// Runs on the thread that created the activity; codes 1 to 5 arrive from the photo and
		// info threads, and any code but 1 closes the current dialog.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 1) {
				System.out.println("msg:" + msg.obj.toString());
				// The payload is "<server response>#<local path>", built in upPic; splitting on
				// "#" assumes neither part contains another "#".
				String[] resp = msg.obj.toString().split("#");

				// Two replies "a.jpg" then "b.jpg" give "a.jpg|b.jpg|".
				imgList += resp[0] + "|";// 用"|"分割字符串
				// Progress counts successful photos; with 3 photos the third success reaches the
				// maximum and starts the info upload.
				progressDialog.setProgress(progressDialog.getProgress() + 1);
				if (progressDialog.getProgress() == progressDialog.getMax()) {
					progressDialog.dismiss();
					// 去掉最后多余的分隔符
					imgList = imgList.substring(0, imgList.length() - 1);
					// Pic now holds the joined replies that uploadInfo sends.
					Pic = imgList;
					uploadInfo();
				}
			} else if (msg.what == 2) {
				// Code 2 shows the server's message, e.g. the lowercased msg from a photo upload.
				progressDialog.dismiss();
				Toast.makeText(oThis, "" + msg.obj, Toast.LENGTH_SHORT)
						.show();
			} else if (msg.what == 3) {
				progressDialog.dismiss();
				Toast.makeText(oThis, "上传错误" + msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 4) {
				progressDialog.dismiss();
				Toast.makeText(oThis, "未知错误，请先检查网络？",
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 5) {
				// Code 5 means the record was saved, so the screen closes after the toast.
				progressDialog.dismiss();
				Toast.makeText(oThis, "上传成功~",
						Toast.LENGTH_SHORT).show();
				
				finish();
			}
		}
	};
}
