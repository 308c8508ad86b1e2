/*
 * Shows one archive entry whose description, uploader, date, work type, picture list and flow ID
 * arrive as Intent extras, then loads that entry's comments and lets the user post a new one.
 * onCreate runs InitUI before InitData, because InitData writes into the view fields InitUI looks
 * up. InitCommandDatas posts the shared session, device and location fields with FlowID as
 * ProcessID and fills the comment list. After a successful submitCommand it is called again to
 * refresh the list. The progress dialog opened before each request is closed in that request's
 * onFinish, or directly in submitCommand when the text is empty.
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
import android.widget.TextView;
import android.widget.Toast;

import com.image.ImagePagerActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennerel.ddkj.worker.Adapters.CommandAdapter;
import com.zennerel.ddkj.worker.Beans.CommandDt;
import com.zennerel.ddkj.worker.Beans.IconDt;
import com.zennerel.ddkj.worker.MyApplication;
import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.adapters.GridAdapter;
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
 * 档案详情
 */
public class ArchivesItemDetailActivity extends Activity implements
		View.OnClickListener,AdapterView.OnItemClickListener {
	
	private LinearLayout back;
	private Context oThis;
	private PublicMethod publicMethod;
	//头部控件
	private TextView headContext;
	private GridView headIcons;
	private LinearLayout headLayout;
	private TextView headlocation;
	private TextView headroleName;
	private TextView headphotoPerson;
	private TextView headDate;
	private ListView listView;

	private TextView topTitle;

	private EditText commandContextEdit;
	private Button submit;
	/**
	 * Trimmed text of the latest submit attempt, sent as CommentContent.
	 */
	String context="";

	private String PicDesc;
	private String Createtime;
	private String UploadUser;
	private String WorkTypeName;
	private String PicList;
	private String UpdateUserRoleName;
	private String FlowID;
	/**
	 * Picture URLs in grid order, taken from PicList; tapping a grid cell opens the pager on this
	 * array at the tapped index.
	 */
	private String[] icons;
	private String CommentContent;

	/**
	 * Comments from the latest successful fetch; each refresh replaces the list and its adapter.
	 */
	private List<CommandDt> datas;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.archives_item_detail_layout);
		oThis=this;
		publicMethod=PublicMethod.getPublicMethod();
		InitUI();
		InitData();
	}

	/**
	 * Sizes the layout holding the picture grid so that all rows show without the grid scrolling.
	 * Only items with i%3==0 are measured, one per row, and that item's height stands for its
	 * whole row. Example: 7 pictures measure items 0, 3 and 6, which is three rows; at 100 px each
	 * the height becomes 300+5 = 305.
	 */
	public void setHeight(GridAdapter listAdapter,LinearLayout gridView) {
		int totalHight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			// 每行三项，只累加每行第一项的高度
			if (i%3==0){
				View listItem = listAdapter.getView(i, null, gridView);
				// Both specs are 0, which means UNSPECIFIED, so each item takes the height it asks
				// for rather than one limited by the parent.
				listItem.measure(0, 0);
				totalHight += listItem.getMeasuredHeight();
			}
		}

		// The width is forced to MATCH_PARENT; only the height comes from the measurement.
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.width = LinearLayout.LayoutParams.MATCH_PARENT;
		params.height = totalHight+5;
		Log.e("","<><><><><><><><><><>"+totalHight);
		gridView.setLayoutParams(params);
	}

	/**加载数据*/
	public void InitData(){
		// PicList is a JSON array of picture objects, and the PicUrl of each is copied in order
		// into icons.
		Intent i=getIntent();
		PicDesc=i.getStringExtra("PicDesc");
		Createtime=i.getStringExtra("Createtime");
		UploadUser=i.getStringExtra("UploadUser");
		WorkTypeName=i.getStringExtra("WorkTypeName");
		PicList=i.getStringExtra("PicList");
		UpdateUserRoleName=i.getStringExtra("UpdateUserRoleName");
		FlowID=i.getStringExtra("FlowID");

		// With an empty PicList the grid gets no adapter and has no cells, so icons stays unset
		// and no tap can reach onItemClick.
		if (PicList.compareTo("")!=0){
			Log.e("PicList",PicList);
			List<IconDt> icondatas= FJackson.ToEntityS(PicList, IconDt.class);
			icons=new String[icondatas.size()];
			for (int x=0;x<icondatas.size();x++){
				icons[x]=icondatas.get(x).PicUrl;
			}
			GridAdapter adapter = new GridAdapter(oThis, icons);
			headIcons.setAdapter(adapter);
			// The height is set after setAdapter so that setHeight counts the new pictures.
			setHeight(adapter, headLayout);
		}
		// An empty description hides its text view instead of leaving a blank area.
		if (PicDesc.compareTo("")==0){
			headContext.setVisibility(View.GONE);
		}else{
			headContext.setText(PicDesc);
		}
		headphotoPerson.setText(UploadUser);
		headDate.setText(Createtime);
		topTitle.setText(WorkTypeName);
		// The dialog shown here is closed by the request's onFinish; without a network no request
		// is sent and no dialog is opened.
		if (PublicMethod.isNetworkConnected(oThis)) {
			publicMethod.showCustomProgrssDialog(oThis);
			InitCommandDatas();
		}else{
			Toast.makeText(oThis, "请检查您的网络！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Posts the session, device, staff and project values with FlowID as ProcessID. On HTTP 200
	 * with Code "0", the Response array is parsed into CommandDt items that back a new
	 * CommandAdapter.
	 */
	private void InitCommandDatas(){
		RequestParams params = new RequestParams();
		params.put("MachineID", MyApplication.getInstance().getDeviceToken());
		params.put("SessionID", PreferenceUtil.getPrefString(oThis, "sessionid", ""));
		params.put("VerNum",Urls.VerNum);
		params.put("Channels",Urls.Channels);
		params.put("StaffID",PreferenceUtil.getPrefString(oThis,"StaffID",""));
		params.put("ProjectID",PreferenceUtil.getPrefString(oThis, "ProjectID", ""));
		params.put("ProcessID", FlowID);
		params.put("Src", Urls.Src);
		// If any location read throws, all three location fields are put again as empty strings,
		// replacing any value already set.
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
		client.post(Urls.GetFlowComment, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if (statusCode == 200) {
					Log.e("response",response.toString());
					try {
						// Any other Code leaves the list shown before, and no message appears.
						if (response.getString("Code").compareTo("0") == 0) {
							JSONArray array = response.getJSONArray("Response");
							datas = FJackson.ToEntityS(array.toString(), CommandDt.class);
							CommandAdapter adapter=new CommandAdapter(oThis,datas);
							listView.setAdapter(adapter);
							setHeightSecond(adapter, listView);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFinish() {
				// onFinish runs after both success and failure, so the dialog closes either way.
				super.onFinish();
				publicMethod.hideCustomProgressDialog();
			}
		});
	}
	
	public void InitUI(){
		back=(LinearLayout)findViewById(R.id.lin_back);
		publicMethod=PublicMethod.getPublicMethod();
		back.setOnClickListener(this);
		//item列表
		listView=(ListView)findViewById(R.id.archives_item_detail_list_view);
		//头部布局
		headContext=(TextView)findViewById(R.id.head_context);
		headIcons=(GridView)findViewById(R.id.head_grid_view_icons);
		headLayout=(LinearLayout)findViewById(R.id.head_layout);
		headlocation=(TextView)findViewById(R.id.head_location);
		headphotoPerson=(TextView)findViewById(R.id.head_photo_person);
		headroleName=(TextView)findViewById(R.id.head_role_name);
		headDate=(TextView)findViewById(R.id.head_date);
		topTitle=(TextView)findViewById(R.id.public_top_title);

		commandContextEdit=(EditText)findViewById(R.id.submit_context);
		// The edit box has its own click listener, because after a successful submit it is made
		// unfocusable and only a tap makes it focusable again.
		commandContextEdit.setOnClickListener(this);
		submit=(Button)findViewById(R.id.submit_command);
		submit.setOnClickListener(this);
		// Only the picture grid reports item taps; the comment list has no item listener.
		headIcons.setOnItemClickListener(this);
	}


	/**
	 * Unlike setHeight, every row is summed here, because the list shows one comment per row. Each
	 * row is measured at the list's width, so a long comment counts all its wrapped lines. The
	 * list then takes the full height of all comments, so it can sit in an outer scrolling layout
	 * without scrolling itself.
	 */
	public void setHeightSecond(CommandAdapter listAdapter,ListView gridView) {
		int totalHight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
				View listItem = listAdapter.getView(i, null, gridView);
				listItem.measure(View.MeasureSpec.makeMeasureSpec(gridView.getWidth(), View.MeasureSpec.EXACTLY), 0);
				totalHight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.width = LinearLayout.LayoutParams.MATCH_PARENT;
		params.height = totalHight;
		Log.e("","<><><><><><><><><><>"+totalHight);
		gridView.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_back:
			this.finish();
			break;
		case R.id.submit_context:
			// Both focus flags must be turned back on before requestFocus, because a successful
			// submit turned focusability off.
			commandContextEdit.setFocusable(true);
			commandContextEdit.setFocusableInTouchMode(true);
			commandContextEdit.requestFocus();
			commandContextEdit.findFocus();
			break;
			//提交评论
		case R.id.submit_command:
			// The dialog is opened before submitCommand, which closes it itself if it sends
			// nothing.
			if (PublicMethod.isNetworkConnected(oThis)) {
				publicMethod.showCustomProgrssDialog(oThis);
				submitCommand();
			}else{
				Toast.makeText(oThis, "请检查您的网络！", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}


	/**
	 * 提交评论
	 */
	public  void submitCommand(){
		// Trimming means input made only of spaces counts as empty and is rejected without a
		// request. The dialog opened in onClick is hidden here because no onFinish will run.
		context=commandContextEdit.getText().toString().trim();
		if (context.compareTo("")==0){
			Toast.makeText(oThis,"请填写评论内容后在提交！",Toast.LENGTH_SHORT).show();
			publicMethod.hideCustomProgressDialog();
		}else{
			RequestParams params=new RequestParams();
			params.put("MachineID", MyApplication.getInstance().getDeviceToken());
			params.put("SessionID",PreferenceUtil.getPrefString(oThis, "sessionid", ""));
			params.put("VerNum",Urls.VerNum);
			params.put("Channels",Urls.Channels);
			params.put("StaffID",PreferenceUtil.getPrefString(oThis,"StaffID",""));
			params.put("ProjectID",PreferenceUtil.getPrefString(oThis,"ProjectID",""));
			// The commenter is the staff member in preferences, sent with ComUserType "0" and
			// every ComTo field empty.
			params.put("FlowID", FlowID);
			params.put("ComUserID",PreferenceUtil.getPrefString(oThis,"StaffID",""));
			params.put("ComUserName",PreferenceUtil.getPrefString(oThis,"realname",""));
			params.put("ComUserType","0");
			params.put("CommentContent",context);
			params.put("ComToUserID","");
			params.put("ComToUserName","");
			params.put("ComToUserType","");
			params.put("Src", Urls.Src);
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
			AsyncHttpClient client=new AsyncHttpClient();
			client.post(Urls.FlowComment,params,new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					Log.e("",response.toString());
					if (statusCode==200){
						try {
							// On Code "0" the box is cleared and unfocused, and the list is
							// reloaded. That reload opens no dialog of its own, and its onFinish
							// only calls hide again.
							if (response.getString("Code").compareTo("0")==0){
								Log.e("",response.toString());
								Toast.makeText(oThis,"提交成功！",Toast.LENGTH_SHORT).show();
								commandContextEdit.setText("");
								commandContextEdit.setFocusable(false);
								InitCommandDatas();
							}else{
								// The server's Msg is shown for any other code.
								Toast.makeText(oThis,""+response.getString("Msg"),Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						Toast.makeText(oThis,"连接失败！",Toast.LENGTH_SHORT).show();
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
					Toast.makeText(oThis,"连接失败！",Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					publicMethod.hideCustomProgressDialog();
				}
			});

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position goes through a String and back to an Integer; position 2 opens the pager on
		// the third URL in icons.
		String index=position+"";
		Intent intent = new Intent(oThis, ImagePagerActivity.class);
		intent.putExtra("image_urls", icons);
		intent.putExtra("image_index", Integer.valueOf(index));
		startActivity(intent);
	}
}
