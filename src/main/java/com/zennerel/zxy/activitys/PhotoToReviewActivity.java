/*
 * Shows a project's work photos that still await review in a pull-to-refresh list, with a header
 * banner for the current project. onCreate reads the saved project id and house name from
 * preferences, attaches the banner as the list's header and calls getPhotos. getPhotos posts to
 * the server and replaces the list's adapter with the parsed photos. Tapping the project picker
 * opens ProjectListActivity for a result; onActivityResult takes the chosen id and name, updates
 * the title and calls getPhotos again, so ProjectID always holds the project whose photos were
 * last requested.
 */
package com.zennerel.zxy.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennerel.ddkj.worker.Activitys.ProjectListActivity;
import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.adapters.PhotoToReviewAdapter;
import com.zennerel.zxy.beans.PhotoToReviewDt;
import com.zennerel.zxy.tools.FJackson;
import com.zennerel.zxy.tools.PreferenceUtil;
import com.zennerel.zxy.tools.PublicMethod;
import com.zennerel.zxy.tools.Urls;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 照片审核的类
 */
public class PhotoToReviewActivity extends Activity implements View.OnClickListener{
	private Context oThis;
	private PublicMethod publicMethod;
	
	private View banner;
	private LinearLayout 
	back,//返回键
	photo_to_review_select_project;//选择项目
	
	private TextView 
	photo_to_review_group_title,//项目标题
	photo_to_review_group_client_name,//客户姓名
	photo_to_review_group_client_mobile,//客户电话
	photo_to_review_group_client_house_type,//户型
	photo_to_review_group_client_area;//建面
	
	private PullToRefreshListView photo_to_review_list;//列表
	
	private ImageView photo_to_review_logo;//项目图标
	
	/**
	 * Starts empty and is filled in onCreate; if no id was saved, the empty value is still sent as
	 * the ProjectID parameter.
	 */
	private String ProjectID="";//项目id
	
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_to_review_layout);
		oThis=this;
		publicMethod=PublicMethod.getPublicMethod();
		back=(LinearLayout) findViewById(R.id.lin_back);
		back.setOnClickListener(this);
		ProjectID=PreferenceUtil.getPrefString(oThis, "ProjectID", "");
		
		// The banner is inflated without a parent because addHeaderView below is what attaches it
		// to the list.
		banner=LayoutInflater.from(oThis).inflate(R.layout.photo_to_review_group_view, null);
		photo_to_review_logo=(ImageView) banner.findViewById(R.id.photo_to_review_logo);
		
		photo_to_review_select_project=(LinearLayout) banner.findViewById(R.id.photo_to_review_select_project);
		
		photo_to_review_group_title=(TextView) banner.findViewById(R.id.photo_to_review_group_title);
		photo_to_review_list=	(PullToRefreshListView) findViewById(R.id.photo_to_review_list);
		// The header is added before any adapter is set, which older ListView versions require;
		// getPhotos sets the adapter only once a reply arrives.
		photo_to_review_list.getRefreshableView().addHeaderView(banner);
		
		photo_to_review_group_title.setText(PreferenceUtil.getPrefString(oThis, "HouseName", ""));
		
		photo_to_review_group_client_name=(TextView) banner.findViewById(R.id.photo_to_review_group_client_name);
		
		photo_to_review_group_client_mobile=(TextView) banner.findViewById(R.id.photo_to_review_group_client_mobile);
		
		photo_to_review_group_client_house_type=(TextView) banner.findViewById(R.id.photo_to_review_group_client_house_type);
		
		photo_to_review_group_client_area=(TextView) banner.findViewById(R.id.photo_to_review_group_client_area);
		
		photo_to_review_select_project.setOnClickListener(this);
		getPhotos(ProjectID);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_back:
			finish();
			break;
		case R.id.photo_to_review_select_project:
			// 617 is the request code that onActivityResult matches to recognise the project
			// picker's reply.
			startActivityForResult(new Intent(oThis, ProjectListActivity.class),617 );
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * 获取未审核的照片
	 * @param ProjectID
	 */
	public void getPhotos(String ProjectID){
		// Starts from the parameters publicMethod builds for this context and adds the project id
		// on top.
		RequestParams params=publicMethod.getParams(oThis);
		params.put("ProjectID", ProjectID);
		AsyncHttpClient client=new AsyncHttpClient();
		client.post(Urls.GetNoCheckWorkPic, params,new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if(statusCode==200){
					try {
						// getString turns a numeric Code into text, so both 0 and "0" match; a
						// missing Code or Response throws JSONException, which is only printed and
						// leaves the list unchanged.
						if(response.getString("Code").compareTo("0")==0){
							List<PhotoToReviewDt> datas=FJackson.ToEntityS(response.getJSONArray("Response").toString(), PhotoToReviewDt.class);
							// Each successful reply builds a new adapter, so switching projects
							// replaces the whole list rather than adding to it.
							photo_to_review_list.setAdapter(new PhotoToReviewAdapter(oThis, datas));
						}else{
							Toast.makeText(oThis, response.getString("Msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}else{
					// A success callback with a status other than 200 only shows a generic
					// connection-error toast.
					Toast.makeText(oThis, "连接错误!", Toast.LENGTH_SHORT).show();
				}
				
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}
			
			
			
		});
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==617){
			// A cancelled picker, or one that returns no data, leaves the current project and list
			// as they are.
			if(resultCode==Activity.RESULT_OK && data!=null){
				ProjectID=data.getStringExtra("ProjectID");
				photo_to_review_group_title.setText(data.getStringExtra("HouseName"));
				getPhotos(ProjectID);
			}
		}
		
	}
}
