/*
 * Submits a project check record: the user picks a project and a space, chooses a work-stage tab,
 * sets three ratings, pass and delay toggles and a description, and picks album pictures. Tapping
 * the "more" row runs upLoadAll, which posts each picture on its own thread as a multipart form,
 * and every reply is passed to handler on the main thread. The handler counts successful replies
 * against a progress dialog and appends each returned path to imgList. When the count reaches the
 * picture total, it joins the paths with "|" and calls uploadInfo, which posts every form field to
 * the check address on another thread. Clicks and activity results only set fields such as value,
 * WorkTypeID, IsDelay, isPass, SpaceID and ProjectID, and these are read only at submit time.
 */
package com.zennerel.ddkj.worker.Activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.activitys.AlbumActivity;
import com.zennerel.zxy.adapters.GridImageAdapter;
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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AllProjectActivitySJS extends Activity implements OnClickListener {

	/**
	 * back closes the screen, project_house opens the project list and more starts the submit.
	 */
	private LinearLayout back, project_house, more;
	private RatingBar rb_work1, rb_work2, rb_work3;
	/**
	 * The activity itself, kept as a Context for use inside anonymous listeners and worker
	 * threads.
	 */
	private Context oThis;
	private GridView gridView;// 动态显示已选中图片的控件
	private EditText editContext, delay_reasion, new_create_diary_edit,
			et_note;
	/**
	 * Nine stage buttons in the same order as the index values set in onTabClicked;
	 * currentTabIndex is the one now highlighted.
	 */
	private Button[] mTabs;
	private ImageView open, close, open1, close1;
	private GridImageAdapter gridImageAdapter;// 九宫格图片适配器
	private TextView place_name, project_house_text, tv_loc_name;
	private int currentTabIndex;// 当前Tab页面索引
	private int index;// 用于记录每个Tab页的下标 2.4 6等
	private ProgressDialog progressDialog;

	/**
	 * Besides real file paths, this list can hold the "camera_default" placeholder, which is
	 * removed before anything is sent.
	 */
	private ArrayList<String> dataList = new ArrayList<String>();// 用户所选择的要上传的图片的数据集
	private ArrayList<String> upDataList = new ArrayList<String>();// 待上传的图片的数据集

	/**
	 * Sent as IsCheckPass: it is 1 by default and becomes 0 after tapping image_open.
	 */
	private int isPass = 1;
	/**
	 * value and WorkTypeID start at the stage of tab id1 ("开工交底", 100); PicNum, Pic, PicDesc and
	 * delayResion are filled only when the form is submitted.
	 */
	private String SpaceName = "", IsDelay = "0", PicNum,
			Pic, delayResion = "", PicDesc, WorkNodes = "",
			value = "开工交底", WorkTypeID = "100";
	/**
	 * Collects returned picture paths as "p1|p2|" while uploads finish; it is reset at each
	 * submit.
	 */
	String imgList = "";
	/**
	 * ProjectID starts from preferences and is replaced by the project picker; SpaceID comes from
	 * the space picker.
	 */
	String ProjectID = "", SpaceID = "";
	/**
	 * Ratings are sent as text, e.g. a RatingBar at 3.5 gives "3.5".
	 */
	private String value1 = "0", value2 = "0", value3 = "0";
	private static final int REQUEST_SELECT_CODE = 120;

	/**
	 * Builds a new list holding every entry except those containing "default", e.g. [a.jpg,
	 * camera_default] gives [a.jpg]. The input list is left as it is.
	 */
	private ArrayList<String> getIntentArrayList(ArrayList<String> mDataList) {
		ArrayList<String> tDataList = new ArrayList<String>();
		for (String s : mDataList) {
			if (!s.contains("default")) {
				tDataList.add(s);
			}
		}
		return tDataList;
	}

	/**
	 * 底部页面按钮响应
	 */
	public void onTabClicked(View view) {
		// Each tab sets three things: the stage name sent as WorkTypeName, its index in mTabs, and
		// WorkTypeID. An unmatched id changes none of them, so the current tab stays highlighted.
		switch (view.getId()) {
		case R.id.id11:
			value = "量尺";
			index = 0;
			WorkTypeID = "50";
			break;
		case R.id.id12:
			value = "谈单";
			index = 1;
			WorkTypeID = "60";
			break;
		case R.id.id1:
			value = "开工交底";
			index = 2;
			WorkTypeID = "100";
			break;
		case R.id.id2:
			value = "水电";
			index = 3;
			WorkTypeID = "200";
			break;
		case R.id.id3:
			value = "瓦工";
			index = 4;
			WorkTypeID = "300";
			break;
		case R.id.id4:
			value = "木工";
			index = 5;
			WorkTypeID = "400";
			break;
		case R.id.id5:
			value = "油工";
			index = 6;
			WorkTypeID = "500";
			break;
		case R.id.id6:
			value = "成品安装";
			index = 7;
			WorkTypeID = "600";
			break;
		case R.id.id7:
			value = "成品保护";
			index = 8;
			WorkTypeID = "700";
			break;
		}

		// Tab indices run 0 to 8 to match mTabs, so each tab highlights itself.
		mTabs[currentTabIndex].setSelected(false);
		mTabs[index].setSelected(true);
		currentTabIndex = index;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0 comes from the album picker started in the grid click handler.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			// 当从相册回调来是刷新九宫格界面
			@SuppressWarnings("unchecked")
			ArrayList<String> tDataList = (ArrayList<String>) data.getExtras()
					.getSerializable("dataList");
			// A null list leaves the grid as it was.
			if (tDataList != null) {
				// The placeholder is added only below nine pictures, e.g. 3 picks give 4 grid
				// entries and 9 picks give 9.
				if (tDataList.size() < 9) {
					tDataList.add("camera_default");
				}

				// dataList is refilled in place rather than replaced, so the object handed to the
				// adapter in initUI is the one that changes.
				dataList.clear();
				dataList.addAll(tDataList);
				gridImageAdapter.notifyDataSetChanged();
			}
		}

		// The space picker answers with result code 100 rather than RESULT_OK.
		if (requestCode == REQUEST_SELECT_CODE && resultCode == 100) {
			// 选择空间后回填空间名称和ID
			SpaceName = data.getStringExtra("SpaceName");
			place_name.setText(SpaceName);
			SpaceID = data.getStringExtra("SpaceID");
		}

		// Request 617 comes from the project_house click. Only this screen's ProjectID and house
		// label change; preferences are not written.
		if (requestCode == 617 && resultCode == RESULT_OK) {
			ProjectID = data.getStringExtra("ProjectID");
			project_house_text.setText(data.getStringExtra("HouseName"));

		}

	}

	/**
	 * UI样式设置
	 */
	private void initUI() {
		// Called from onCreate after setContentView, and after oThis and ProjectID are set.
		gridView = (GridView) findViewById(R.id.myGrid);
		project_house = (LinearLayout) findViewById(R.id.project_house);

		project_house.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(oThis, ProjectListActivity.class);
				startActivityForResult(intent, 617);

			}
		});
		rb_work1 = (RatingBar) findViewById(R.id.rb_work1);
		rb_work2 = (RatingBar) findViewById(R.id.rb_work2);
		rb_work3 = (RatingBar) findViewById(R.id.rb_work3);
		delay_reasion = (EditText) findViewById(R.id.delay_reasion);
		delay_reasion.setOnClickListener(this);
		open = (ImageView) findViewById(R.id.image_open);
		close = (ImageView) findViewById(R.id.image_close);
		open1 = (ImageView) findViewById(R.id.image_open1);
		close1 = (ImageView) findViewById(R.id.image_close1);
		open.setOnClickListener(this);
		close.setOnClickListener(this);
		open1.setOnClickListener(this);
		close1.setOnClickListener(this);
		more = (LinearLayout) findViewById(R.id.lin_more);
		project_house_text = (TextView) findViewById(R.id.project_house_text);
		project_house_text.setText(PreferenceUtil.getPrefString(oThis,
				"HouseName", ""));
		// This is the same view id as editContext in onCreate, so both fields refer to one
		// EditText. PicDesc is read again at submit.
		new_create_diary_edit = (EditText) findViewById(R.id.over_all_completion_edit_context);
		PicDesc = new_create_diary_edit.getText().toString().trim();
		place_name = (TextView) findViewById(R.id.place_name);
		// 初始化
		dataList.add("camera_default");

		// 设置九宫格适配器
		gridImageAdapter = new GridImageAdapter(this, dataList);
		gridView.setAdapter(gridImageAdapter);
		// Array slots must follow the index values assigned in onTabClicked, or the wrong button
		// is highlighted.
		mTabs = new Button[9];
		mTabs[0] = (Button) findViewById(R.id.id11);
		mTabs[1] = (Button) findViewById(R.id.id12);
		mTabs[2] = (Button) findViewById(R.id.id1);
		mTabs[3] = (Button) findViewById(R.id.id2);
		mTabs[4] = (Button) findViewById(R.id.id3);
		mTabs[5] = (Button) findViewById(R.id.id4);
		mTabs[6] = (Button) findViewById(R.id.id5);
		mTabs[7] = (Button) findViewById(R.id.id6);
		mTabs[8] = (Button) findViewById(R.id.id7);
		more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				upLoadAll();
			}
		});
		// 把第一个tab设为选中状态
		mTabs[0].setSelected(true);
		registerForContextMenu(mTabs[1]);

		et_note = (EditText) findViewById(R.id.et_note);
		tv_loc_name = (TextView) findViewById(R.id.tv_loc_name);

		// 单击事件
		gridView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The album gets only real picks, and its answer comes back as request 0 in
				// onActivityResult.
				Intent intent = new Intent(oThis, AlbumActivity.class);
				Bundle bundle = new Bundle();
				// 去掉默认添加的占位项
				bundle.putStringArrayList("dataList",
						getIntentArrayList(dataList));
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_project_layout_sjs);

		oThis = this;
		back = (LinearLayout) findViewById(R.id.lin_back);
		editContext = (EditText) findViewById(R.id.over_all_completion_edit_context);
		editContext.setOnClickListener(this);
		back.setOnClickListener(this);
		// Read before initUI, so a project chosen later through request 617 overrides it.
		ProjectID = PreferenceUtil.getPrefString(oThis, "ProjectID", "");
		initUI();

	}

	@Override
	public void onClick(View v) {
		// The open/close image pairs act as toggles: tapping one hides it, shows its partner and
		// sets a flag, e.g. image_open1 sets IsDelay to "1" and image_close1 back to "0".
		switch (v.getId()) {
		case R.id.lin_back:
			this.finish();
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
		// Tapping either text field forces it to take focus and accept keyboard input.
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

	// 让ProgressDialog结合线程使用
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				System.out.println("msg:" + msg.obj.toString());
				// Each upload reply arrives as "<server path>#<local path>", joined in upPic;
				// resp[0] is the returned address and resp[1] the local file that was sent. The
				// file is the user's own album picture and stays for a retry.
				String[] resp = msg.obj.toString().split("#");// 按#号分割，resp是个数组，resp[0]就是地址
				imgList += resp[0] + "|";// 将上传返回的图片地址加链表，按|分割开来
				// Only successful pictures advance the bar. A failed picture shows a toast and
				// dismisses the dialog, so the total is never reached for that submit.
				progressDialog.setProgress(progressDialog.getProgress() + 1);// 记录读完一个

				// With three pictures, imgList is "p1|p2|p3|" after the third reply and is trimmed
				// to "p1|p2|p3". The order follows reply arrival, not selection order.
				if (progressDialog.getProgress() == progressDialog.getMax()) {// 表示全部读完了
					progressDialog.dismiss();// 关闭进度条
					// 把最后一个|去掉

					imgList = imgList.substring(0, imgList.length() - 1);
					// uploadInfo replaces progressDialog with a spinner dialog for the second
					// step.
					Pic = imgList;
					uploadInfo();
				}
			} else if (msg.what == 2) {
				progressDialog.dismiss();
				Toast.makeText(oThis, "" + msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
			} else if (msg.what == 3) {
				progressDialog.dismiss();

				Toast.makeText(oThis, "上传错误" + msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 4) {
				progressDialog.dismiss();

				Toast.makeText(oThis, "未知错误，请先检查网络？", Toast.LENGTH_SHORT)
						.show();
			} else if (msg.what == 5) {
				progressDialog.dismiss();

				Toast.makeText(oThis, "上传成功~", Toast.LENGTH_SHORT).show();
				// A successful submit closes the screen.
				AllProjectActivitySJS.this.finish();
			}

		}

	};

	// 准备上传
	private void upLoadAll() {
		// 创建并显示进度条对话框
		progressDialog = new ProgressDialog(oThis);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("上传验证中...");
		progressDialog.setIndeterminate(false);// true多次调用不管用，false实时更新
		progressDialog.setCancelable(false);// 点击屏幕和按返回无效
		upDataList = new ArrayList<String>();// 用户选择的要上传的图片
		upDataList.clear();
		// 只获取用户添加的图片，如果只有一张有效图片，则dataList有两张，upDataList只有一张
		// dataList是界面显示的数据，去掉多余项
		upDataList.addAll(getIntentArrayList(dataList));
		System.out.println("@@" + upDataList.size());
		progressDialog.setMax(upDataList.size());// 设置最大值为图片数
		progressDialog.setProgress(0);// 清空进度条开始值
		progressDialog.show();
		delayResion = delay_reasion.getText().toString().trim();
		PicDesc = new_create_diary_edit.getText().toString().trim();
		PicNum = upDataList.size() + "";// 图片数量，随信息一起提交

		// With no pictures, neither picture upload nor uploadInfo runs, so a record needs at least
		// one picture.
		if (upDataList.size() == 0) {
			Toast.makeText(getApplicationContext(), "上传失败，忘记选择要上传的图像了？",
					Toast.LENGTH_SHORT).show();
			progressDialog.dismiss();
		} else {
			// Cleared so that paths from an earlier attempt do not mix into this submit.
			imgList = "";
			// All uploads start in parallel, and their replies reach the handler in any order.
			for (int i = 0; i < upDataList.size(); i++) {
				upPic(upDataList.get(i));// 每张图片单独开线程上传
			}
		}
	}

	/**
	 * Sends the collected fields. It runs only after every picture has been stored, so Pic already
	 * holds the joined paths.
	 */
	private void uploadInfo() {
		value1 = rb_work1.getRating() + "";
		value2 = rb_work2.getRating() + "";
		value3 = rb_work3.getRating() + "";
		// 创建并显示进度条对话框
		progressDialog = new ProgressDialog(oThis);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("信息上传中...");
		progressDialog.setIndeterminate(false);// true多次调用不管用，false实时更新
		progressDialog.setCancelable(false);// 点击屏幕和按返回无效
		progressDialog.show();

		// The network call runs off the main thread; the result goes back only through handler.
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// Staff, nickname, session and role values come from stored preferences, with ""
				// when absent.
				params.add(new BasicNameValuePair("StaffID", ""
						+ PreferenceUtil
								.getPrefString(oThis, "StaffID", "")));
				params.add(new BasicNameValuePair("UserNick", PreferenceUtil
						.getPrefString(oThis, "IMNick", "")));
				params.add(new BasicNameValuePair("ProjectID", ProjectID));
				params.add(new BasicNameValuePair("Pic", Pic));
				params.add(new BasicNameValuePair("QualityScore", value1));
				params.add(new BasicNameValuePair("TimeScaleScore", value2));
				params.add(new BasicNameValuePair("AttitudeScore", value3));
				Log.e("value1", value1 + value2 + value3);
				params.add(new BasicNameValuePair("IsDelay", IsDelay));
				params.add(new BasicNameValuePair("IsCheckPass", isPass + ""));
				params.add(new BasicNameValuePair("DelayReason", delayResion));
				params.add(new BasicNameValuePair("SessionID",
						PreferenceUtil
								.getPrefString(oThis, "sessionid", "")));
				params.add(new BasicNameValuePair("PicNum", PicNum));
				params.add(new BasicNameValuePair("WorkTypeID", ""
						+ WorkTypeID));
				params.add(new BasicNameValuePair("WorkTypeName", "" + value));
				Log.e("value", value);
				params.add(new BasicNameValuePair("SpaceID", "" + SpaceID));
				params.add(new BasicNameValuePair("SpaceName", "" + SpaceName));
				params.add(new BasicNameValuePair("WorkNodes", "" + WorkNodes));
				params.add(new BasicNameValuePair("RoleName", PreferenceUtil
						.getPrefString(oThis, "RoleName", "")));
				params.add(new BasicNameValuePair("RoleID", PreferenceUtil
						.getPrefString(oThis, "RoleID", "")));
				params.add(new BasicNameValuePair("PicDesc", PicDesc));
				// The reply is sorted by its prefix: "ok:" carries JSON, "errCode:" is a transport
				// failure, and anything else counts as unknown.
				String request = ZxyHelper.getJsonResp(oThis, Urls.ProjectCheck,
						params);
				Log.e("request", request);
				if (request.startsWith("ok:")) {
					int what = 2;
					Object o = null;
					try {
						// The prefix is stripped before parsing. This reply uses capitalised keys
						// Code, Response and Msg.
						JSONObject json = new JSONObject(request.replace("ok:",
								""));
						// A Code of integer 0 means success (what 5, which closes the screen). Any
						// other value shows Msg. If parsing throws, what becomes 4 (unreadable reply).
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
					msg.what = 3;
					msg.obj = request;
				} else {
					// obj stays null here, which is fine because the handler's code-4 branch does
					// not read it.
					msg.what = 4;
				}
				// Dialogs and toasts are touched only in the handler, on the main thread.
				handler.sendMessage(msg);
			}
		}.start();
	}

	// 上传图片
	private void upPic(final String imgStr) {
		// One thread per picture. Its result goes to the shared handler, which also updates
		// imgList on the main thread.
		new Thread() {
			@Override
			public void run() {
				// Multipart framing: each part opens with "--" plus boundary, and the body closes
				// with "--" plus boundary plus "--".
				String end = "\r\n";
				String twoHyphens = "--";
				String boundary = "*****";
				Message msg = new Message();
				String re;
				// Keeps the last slash, e.g. "/sdcard/DCIM/a.jpg" gives "/a.jpg" as the sent
				// filename.
				String newName = imgStr.substring(imgStr.lastIndexOf("/"),
						imgStr.length());// 从后面找/，不要前面的路径，整个字符串到最后
				System.out.println("@@1@@" + newName);
				try {
					URL url = new URL(Urls.UpdateLoadPic);

					HttpURLConnection con = (HttpURLConnection) url
							.openConnection();
					con.setDoInput(true);// 允许输入流
					con.setDoOutput(true);// 允许输出流
					con.setUseCaches(false); // 不允许使用缓存
					con.setRequestMethod("POST");// 请求方式
					con.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
					con.setRequestProperty("Charset", "UTF-8");
					con.setRequestProperty("Content-Type",
							"multipart/form-data;boundary=" + boundary);

					DataOutputStream ds = new DataOutputStream(
							con.getOutputStream());
					// The part is written in this order: boundary line, disposition header naming
					// field file1, a blank line, the raw file bytes, a CRLF, then the closing
					// boundary.
					ds.writeBytes(twoHyphens + boundary + end);
					ds.writeBytes("Content-Disposition: form-data; "
							+ "name=\"file1\";filename=\"" + newName + "\"" + end);
					ds.writeBytes(end);

					System.out.println("@@2@@" + newName);

					FileInputStream fStream = new FileInputStream(imgStr);
					int bufferSize = 1024;
					byte[] buffer = new byte[bufferSize];

					int length = -1;
					while ((length = fStream.read(buffer)) != -1) {
						ds.write(buffer, 0, length);
					}
					ds.writeBytes(end);
					ds.writeBytes(twoHyphens + boundary + twoHyphens + end);

					fStream.close();
					ds.flush();

					// The reply is read byte by byte into chars until the stream ends.
					InputStream is = con.getInputStream();
					int ch;
					StringBuffer response = new StringBuffer();

					while ((ch = is.read()) != -1) {
						response.append((char) ch);
					}

					// The whole reply is lowercased, which is why this parse reads "code",
					// "response" and "msg". The returned path is lowercased too.
					re = "ok:"
							+ response.toString().toLowerCase();
					System.out.println("ok:" + re);
					ds.close();
				} catch (IOException e) {
					// Any I/O failure, including opening the local file, becomes an "errCode:"
					// string that the handler shows with code 3.
					re = "errCode:" + e;
				}

				if (re.startsWith("ok:")) {
					int what = 2;
					Object o = null;
					try {
						JSONObject json = new JSONObject(re.replace("ok:", ""));
						// Success is code equal to the integer 0. On any other code what stays 2,
						// and if parsing fails it becomes 4; either way the dialog is dismissed
						// while other uploads may still be running.
						if (json.get("code").equals(0)) {
							what = 1;
							// The server path and the local path are joined with "#" so the
							// handler can split them apart again.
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
}
