/*
 * Shows seven built-in material entries, grouped by construction stage, in a
 * StickyListHeadersListView fed by MetailProcessDetailitemAdapter. Tapping a row reads that row's
 * WorkProcessDt back from the list's adapter. It then opens MainMetailMessageDetailActivity with
 * the row's fields as intent extras.
 */
package com.zennerel.zxy.version.yzf.owner.Activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.version.yzf.owner.Adapters.MetailProcessDetailitemAdapter;
import com.zennerel.zxy.version.yzf.owner.Beans.WorkProcessDt;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MainMetailActivity extends Activity implements View.OnClickListener {

	private LinearLayout back;
	private Context oThis;
	private StickyListHeadersListView stickyListHeadersListView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_metail_activity);
		oThis=this;
		back=(LinearLayout)findViewById(R.id.lin_back);
		back.setOnClickListener(this);
		stickyListHeadersListView=(StickyListHeadersListView)findViewById(R.id.lvTasks);
		// Called last, because it sets the adapter and item listener on stickyListHeadersListView,
		// which must already be looked up.
		InitDatas();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.lin_back:
			finish();
			break;
		}
	}
	public void InitDatas(){
		
		// Entries are added stage by stage with matching nodeName and nodeType: three of type 1,
		// then two of type 2, then two of type 3. This keeps each stage's rows next to each other
		// under its sticky header. Within each stage, the first entry has isCurrentType 0 and the
		// rest have 1.
		List<WorkProcessDt> data1=new ArrayList<WorkProcessDt>();
		WorkProcessDt data1Dt1=new WorkProcessDt();
		data1Dt1.nodeName="水电施工";
		data1Dt1.nodeType=1;
		data1Dt1.date="2015-09-08";
		data1Dt1.icon=R.drawable.main_sd_01;
		data1Dt1.isCurrentType=0;
		data1Dt1.title="双管线，木架，电源插座";
		data1Dt1.reason="材料配送中...";
		data1.add(data1Dt1);
		WorkProcessDt data1Dt2=new WorkProcessDt();
		data1Dt2.nodeName="水电施工";
		data1Dt2.nodeType=1;
		data1Dt2.date="2015-09-08";
		data1Dt2.icon=R.drawable.main_sd_02;
		data1Dt2.isCurrentType=1;
		data1Dt2.title="贝尔地板 多层实木复合15mm地板 白蜡木 手抓纹 诺伊斯堡";
		data1Dt2.reason="材料已验收";
		data1.add(data1Dt2);
		WorkProcessDt data1Dt3=new WorkProcessDt();
		data1Dt3.nodeName="水电施工";
		data1Dt3.nodeType=1;
		data1Dt3.date="2015-09-08";
		data1Dt3.icon=R.drawable.main_sd_03;
		data1Dt3.isCurrentType=1;
		data1Dt3.title="电镀水晶冰裂马赛克，瓷砖建材 地中海墙贴厨房";
		data1Dt3.reason="材料已验收";
		data1.add(data1Dt3);
		
		WorkProcessDt data1Dt4=new WorkProcessDt();
		data1Dt4.nodeName="木工施工";
		data1Dt4.nodeType=2;
		data1Dt4.date="2015-09-08";
		data1Dt4.icon=R.drawable.main_mg_01;
		data1Dt4.isCurrentType=0;
		data1Dt4.title="赛斯木门 实木复合干性油漆门 360°全密封木门木门";
		data1Dt4.reason="材料派送中...";
		data1.add(data1Dt4);
		WorkProcessDt data1Dt5=new WorkProcessDt();
		data1Dt5.nodeName="木工施工";
		data1Dt5.nodeType=2;
		data1Dt5.date="2015-09-08";
		data1Dt5.icon=R.drawable.main_mg_02;
		data1Dt5.isCurrentType=1;
		data1Dt5.title="TOTO抗菌防污艺术洗脸盆台上盆面盆圆形台盆LW523B";
		data1Dt5.reason="材料已验收";
		data1.add(data1Dt5);
		
		WorkProcessDt data1Dt6=new WorkProcessDt();
		data1Dt6.nodeName="油工施工";
		data1Dt6.nodeType=3;
		data1Dt6.date="2015-09-08";
		data1Dt6.icon=R.drawable.main_yg_01;
		data1Dt6.isCurrentType=0;
		data1Dt6.title="巴德斯墙面漆，TOTO棕色低碳量";
		data1Dt6.reason="材料派送中...";
		data1.add(data1Dt6);
		WorkProcessDt data1Dt7=new WorkProcessDt();
		data1Dt7.nodeName="油工施工";
		data1Dt7.nodeType=3;
		data1Dt7.date="2015-09-08";
		data1Dt7.icon=R.drawable.main_yg_02;
		data1Dt7.isCurrentType=1;
		data1Dt7.title="室内3D墙面漆，TOTO棕色低碳量 ";
		data1Dt7.reason="材料已验收";
		data1.add(data1Dt7);
		

		// The adapter receives the list in the order built above, so inserting a new entry outside
		// its stage's block would split that stage's rows apart.
		MetailProcessDetailitemAdapter adapter=new MetailProcessDetailitemAdapter(oThis, data1);
		stickyListHeadersListView.setAdapter(adapter);
		stickyListHeadersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The item is fetched through the parent's adapter rather than data1, so the
				// position is resolved by the same adapter that drew the row.
				WorkProcessDt dt1=(WorkProcessDt)parent.getAdapter().getItem(position);
				Intent i=new Intent(oThis, MainMetailMessageDetailActivity.class);
				i.putExtra("nodeName",dt1.nodeName);
				i.putExtra("reason", dt1.reason);
				// String concatenation turns a null title into the text "null" rather than a null
				// extra. The same title also goes into "bigTitle" below.
				i.putExtra("title", ""+dt1.title);
				// Sent as an int resource id; the detail screen reads it with getIntExtra.
				i.putExtra("icon", dt1.icon);
				i.putExtra("bigTitle", ""+dt1.title);
				startActivity(i);
				
			}
		});
		
	}
}
