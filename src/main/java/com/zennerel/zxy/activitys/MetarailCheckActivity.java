/*
 * Shows a screen with two pull-to-refresh lists of material items and two tab buttons that pick
 * which list is visible. onCreate binds the views, fills both lists with hard-coded sample items
 * through MetailCheckNoAdapter, then shows the list that matches the selected button. onClick
 * keeps the button selection and list visibility in step after that, and also handles back and the
 * "more" control. getNoData posts the stored user and project IDs to the unchecked-material
 * endpoint, and reports a non-zero result code or a non-200 status as a toast.
 */
package com.zennerel.zxy.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.adapters.MetailCheckNoAdapter;
import com.zennerel.zxy.beans.MetailCheckNoDt;
import com.zennerel.zxy.tools.PreferenceUtil;
import com.zennerel.zxy.tools.PublicMethod;
import com.zennerel.zxy.tools.Urls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 材料审核
 */
public class MetarailCheckActivity extends Activity implements View.OnClickListener{
	/**
	 * This activity is kept as a Context for adapters, intents, preference reads and toasts,
	 * including toasts shown later from the HTTP callback.
	 */
	private Context oThis;;
	private LinearLayout back; 
	private PullToRefreshListView listView; 
	private PublicMethod publicMethod;
	/**
	 * Each InitDatas method reassigns this field, so after onCreate it refers to the second sample
	 * list; the first list is reachable only through listView's adapter.
	 */
	private List<MetailCheckNoDt> datas;
	private LinearLayout more;
	
	private PullToRefreshListView metariil_check_listview_no;
	private Button noBtn,alreadyBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.metaril_check_layout);
		this.oThis=this;
		
		back=(LinearLayout)this.findViewById(R.id.lin_back);
		listView=(PullToRefreshListView)this.findViewById(R.id.metariil_check_listview);
		publicMethod=PublicMethod.getPublicMethod();
		more=(LinearLayout)this.findViewById(R.id.lin_more);
		more.setOnClickListener(this);
		
		metariil_check_listview_no=(PullToRefreshListView)this.findViewById(R.id.metariil_check_listview_no);
		
		more.setOnClickListener(this);
		back.setOnClickListener(this);
		noBtn=(Button)this.findViewById(R.id.metail_check_no_btn);
		// The first list shown depends on this: because noBtn starts selected, the visibility
		// check below shows listView.
		noBtn.setSelected(true);
		alreadyBtn=(Button)this.findViewById(R.id.metail_check_already_btn);
		noBtn.setOnClickListener(this);
		alreadyBtn.setOnClickListener(this);
		
		//假数据
	   InitDatas1();
	   InitDatas2();
	   // Since noBtn was just selected, this always takes the first branch: listView is visible
	   // and metariil_check_listview_no is gone.
	   if(noBtn.isSelected())
	   {
		   metariil_check_listview_no.setVisibility(View.GONE);
		   listView.setVisibility(View.VISIBLE);
	   }else{
		   listView.setVisibility(View.GONE);
		   metariil_check_listview_no.setVisibility(View.VISIBLE);
	   }
	  
	    
	    if(publicMethod.isNetworkConnected(oThis))
	    {
	    	
	    	
	    }
		
	}
	
	/**
	 * 假数据
	 */
	public void InitDatas1() {
		// Three sample items, all with state "2", are built into a new list and bound to listView;
		// this must run after listView is found in onCreate.
		datas= new ArrayList<MetailCheckNoDt>();
		MetailCheckNoDt m1=new MetailCheckNoDt();
		m1.icon=R.drawable.icon_01;
		m1.topTitle="浴室柜组合-套";
		m1.bigTitle="橡木简约-";
		m1.smallTitle="洗漱台、洗脸盆、面盆、梳洗柜、卫生间";
		m1.name="卫浴柜PVC吊柜";
		m1.count="1套";
		m1.guige="61cm(含)-90cm(含)";
		m1.state="2";
		datas.add(m1);
	
		MetailCheckNoDt m2=new MetailCheckNoDt();
		m2.icon=R.drawable.icon_02;
		m2.topTitle="美嘉隆-榆木仿古实木复合地板";
		m2.bigTitle="实木复合地板";
		m2.smallTitle="e0环保地暖多层木地板15mm";
		m2.name="A类仿古实木复合地板";
		m2.count="137m²";
		m2.guige="1210*165";	
		m2.state="2";
		datas.add(m2);
		MetailCheckNoDt m3=new MetailCheckNoDt();
		m3.icon=R.drawable.icon_03;
		m3.topTitle="树宝宝-实木复合门";
		m3.bigTitle="实木复合门";
		m3.smallTitle="定制、烤漆、环保、隔音、不开裂";
		m3.name="套装";
		m3.count="5套";
		m3.guige="定制";
		m3.state="2";
		datas.add(m3);
		MetailCheckNoAdapter adapter = new MetailCheckNoAdapter(oThis, datas);
		listView.setAdapter(adapter);
	  
	  
	}
	
	/**
	 * 假数据
	
	 */
	public void InitDatas2() {
		// Builds the same three items but with states "0", "1" and "1", binds them to the second
		// list, and replaces the datas reference set by InitDatas1.
		datas= new ArrayList<MetailCheckNoDt>();
		MetailCheckNoDt m1=new MetailCheckNoDt();
		m1.icon=R.drawable.icon_01;
		m1.topTitle="浴室柜组合-套";
		m1.bigTitle="橡木简约-";
		m1.smallTitle="洗漱台、洗脸盆、面盆、梳洗柜、卫生间";
		m1.name="卫浴柜PVC吊柜";
		m1.count="1套";
		m1.guige="61cm(含)-90cm(含)";
		m1.state="0";
		datas.add(m1);
	
		MetailCheckNoDt m2=new MetailCheckNoDt();
		m2.icon=R.drawable.icon_02;
		m2.topTitle="美嘉隆-榆木仿古实木复合地板";
		m2.bigTitle="实木复合地板";
		m2.smallTitle="e0环保地暖多层木地板15mm";
		m2.name="A类仿古实木复合地板";
		m2.count="137m²";
		m2.state="1";
		m2.guige="1210*165";
		datas.add(m2);
		MetailCheckNoDt m3=new MetailCheckNoDt();
		m3.icon=R.drawable.icon_03;
		m3.topTitle="树宝宝-实木复合门";
		m3.bigTitle="实木复合门";
		m3.smallTitle="定制、烤漆、环保、隔音、不开裂";
		m3.name="套装";
		m3.count="5套";
		m3.state="1";
		m3.guige="定制";
		datas.add(m3);
		MetailCheckNoAdapter adapter = new MetailCheckNoAdapter(oThis, datas);
		metariil_check_listview_no.setAdapter(adapter);
	  
	  

	}

	
	
	/**
	 * 获取材料列表未审核
	 */
	public void getNoData(String EMID)
	{
		// Starts from the common parameters PublicMethod builds for this context and adds the
		// stored IDs; a preference that was never saved is sent as an empty string.
		RequestParams para=publicMethod.getParams(oThis);
		para.put("UserID", PreferenceUtil.getPrefString(oThis, "UserID", ""));
		para.put("ProjectID", PreferenceUtil.getPrefString(oThis, "ProjectID", ""));
		para.put("WorkTypeID", PreferenceUtil.getPrefString(oThis, "ProjectID", ""));
		para.put("EMID", EMID);
		
		AsyncHttpClient client = new AsyncHttpClient();
		// The post runs asynchronously and the handler below is called later, so getNoData itself
		// returns before any result is known.
		client.post(Urls.GetNoCheckMaterialList, para, new JsonHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// When the status is 200, a Code other than "0" shows the server's Response text
				// and stops; if either key is missing, the JSONException is printed and no toast
				// appears. Any other status shows a connection-failure toast.
				if(statusCode==200)
				{
					try {
						if(response.getString("Code").compareTo("0")!=0)
						{
							Toast.makeText(oThis,response.getString("Response")+"",Toast.LENGTH_SHORT).show();
							return ;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(oThis,"连接失败！",Toast.LENGTH_SHORT).show();
				}
				
			};
			// Transport failures go only to the base handler, so no message reaches the user for
			// them.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String errorReponse, Throwable e) {
				super.onFailure(statusCode, headers, errorReponse, e);
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
			
		});
		
	}

	
	@Override
	public void onClick(View v) 
	{
		// Back closes the screen and "more" opens MaterailApplicationActivity. The two tab buttons
		// flip their selected states and swap visibility, so exactly one list shows and a selected
		// noBtn always pairs with a visible listView.
		switch(v.getId()){
		case R.id.lin_back:
			this.finish();
			break;
		case R.id.lin_more:	
			Intent intent18=new Intent(oThis,MaterailApplicationActivity.class);
			this.startActivity(intent18);
			break;
		//待审核
		case R.id.metail_check_no_btn:
			noBtn.setSelected(true);
			alreadyBtn.setSelected(false);
			   metariil_check_listview_no.setVisibility(View.GONE);
			   listView.setVisibility(View.VISIBLE);
			break;
		//已审核
		case R.id.metail_check_already_btn:
			noBtn.setSelected(false);
			alreadyBtn.setSelected(true);
			 listView.setVisibility(View.GONE);
			   metariil_check_listview_no.setVisibility(View.VISIBLE);
			break;
		}
	}

	
	

}
