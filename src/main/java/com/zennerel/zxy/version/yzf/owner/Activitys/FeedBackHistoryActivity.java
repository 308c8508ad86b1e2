/*
 * Lists two built-in feedback records in an expandable list through
 * FeedBackHistoryExpandableListView. The back bar closes the screen, and the "more" bar opens
 * FeedbackActivity. All click handling goes through the one onClick on this activity.
 */
package com.zennerel.zxy.version.yzf.owner.Activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.activitys.FeedbackActivity;
import com.zennerel.zxy.version.yzf.owner.Adapters.FeedBackHistoryExpandableListView;
import com.zennerel.zxy.version.yzf.owner.Beans.FeedBackHistoryDt;

import java.util.ArrayList;
import java.util.List;

public class FeedBackHistoryActivity extends Activity implements View.OnClickListener{

	private LinearLayout back, more;   //返回,更多
	private Context oThis;
	private ExpandableListView expandable_listview; // 展开ListView
	private List<FeedBackHistoryDt> datas;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back_history);
		InitViews();
	}

	/**
	 * Must run after setContentView, because each findViewById here depends on the inflated
	 * layout. oThis is set before the adapter and the click handler use it.
	 */
	public void InitViews(){
		datas=new ArrayList<FeedBackHistoryDt>();
		oThis=this;
		back=(LinearLayout)findViewById(R.id.lin_back);
		more=(LinearLayout)findViewById(R.id.lin_more);
		
		//监听
		back.setOnClickListener(this);
		more.setOnClickListener(this);
		expandable_listview=(ExpandableListView)findViewById(R.id.expandable_listview);
		// Each record fills title, context, name, result and date. The order in which records are
		// added to datas below is the order the list shows.
		FeedBackHistoryDt data1=new FeedBackHistoryDt();
		data1.title="2015-10-18 万科金域投诉";
		data1.context="”聆听客户声音，真诚服务客户“是我们一贯的追求。为持续提升服务品质，我们成立了专职部门负责，受理各类投诉与建议，监督各公司客户服务质量，以实现为客户创造价值，与客户合作共赢的服务目标。";
		data1.name="王监理";
		data1.result="已安排更换施工人员";
		data1.date="2015-10-18";
		FeedBackHistoryDt data2=new FeedBackHistoryDt();
		data2.title="2015-11-20 万科金域投诉";
		data2.context="”聆听客户声音，真诚服务客户“是我们一贯的追求。为持续提升服务品质，我们成立了专职部门负责，受理各类投诉与建议，监督各公司客户服务质量，以实现为客户创造价值，与客户合作共赢的服务目标。";
		data2.name="王监理";
		data2.result="已安排更换施工人员";
		data2.date="2015-11-20";
		datas.add(data1);
		datas.add(data2);
		FeedBackHistoryExpandableListView adapter=new FeedBackHistoryExpandableListView(oThis, datas);
		expandable_listview.setAdapter(adapter);
		// Passing null removes the default expand/collapse arrow drawn beside each group row.
		expandable_listview.setGroupIndicator(null);
	}

	@Override
	public void onClick(View v) {
		// Both bars share this listener, so the view id picks the action. Clicks from any other id
		// do nothing.
		switch(v.getId()){
		case R.id.lin_back:
			finish();
			break;
		case R.id.lin_more:
			startActivity(new Intent(oThis, FeedbackActivity.class));
			break;
		}
	}

}
