/*
 * Shows a fixed list of seven material items in a sticky-header list and opens a detail screen for
 * the tapped item. onCreateView only inflates the layout. onViewCreated then takes the host
 * activity as a context, finds the list and calls InitDatas, which builds the items, attaches the
 * adapter and installs the click handler. The context has to be stored before InitDatas runs,
 * because both the adapter and the click handler's Intent use it.
 */
package com.zennerel.zxy.version.yzf.owner.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.version.yzf.owner.Activitys.MainMetailMessageDetailActivity;
import com.zennerel.zxy.version.yzf.owner.Adapters.MetailProcessDetailitemAdapter;
import com.zennerel.zxy.version.yzf.owner.Beans.WorkProcessDt;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * @className:MainMateFragment
 * @classDescription:主材软配
 */
public class MainMateFragment extends Fragment {

    /**
     * Host activity captured in onViewCreated; it stays null until then, so InitDatas must not be
     * called earlier.
     */
    private Context oThis;
    private StickyListHeadersListView stickyListHeadersListView;

    public MainMateFragment() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_main_mate_layout,container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        oThis=getActivity();
        stickyListHeadersListView=(StickyListHeadersListView)view.findViewById(R.id.lvTasks);
        InitDatas();
    }

    public void InitDatas()
    {
		// Items are added grouped by nodeType and nodeName: three of type 1, then two of type 2,
		// then two of type 3. In this data isCurrentType 0 always goes with an in-delivery reason
		// and 1 with an accepted reason.
		List<WorkProcessDt> data1=new ArrayList<WorkProcessDt>();
		WorkProcessDt data1Dt1=new WorkProcessDt();
		data1Dt1.nodeName="客厅";
		data1Dt1.nodeType=1;
		data1Dt1.date="2015-09-08";
		data1Dt1.icon=R.drawable.main_sd_01;
		data1Dt1.isCurrentType=0;
		data1Dt1.title="双管线，木架，电源插座";
		data1Dt1.reason="材料配送中...";
		data1.add(data1Dt1);

		WorkProcessDt data1Dt2=new WorkProcessDt();
		data1Dt2.nodeName="客厅";
		data1Dt2.nodeType=1;
		data1Dt2.date="2015-09-08";
		data1Dt2.icon=R.drawable.main_sd_02;
		data1Dt2.isCurrentType=1;
		data1Dt2.title="贝尔地板 多层实木复合15mm地板 白蜡木 手抓纹 诺伊斯堡";
		data1Dt2.reason="材料已验收";
		data1.add(data1Dt2);

		WorkProcessDt data1Dt3=new WorkProcessDt();
		data1Dt3.nodeName="客厅";
		data1Dt3.nodeType=1;
		data1Dt3.date="2015-09-08";
		data1Dt3.icon=R.drawable.main_sd_03;
		data1Dt3.isCurrentType=1;
		data1Dt3.title="电镀水晶冰裂马赛克，瓷砖建材 地中海墙贴厨房";
		data1Dt3.reason="材料已验收";
		data1.add(data1Dt3);

		WorkProcessDt data1Dt4=new WorkProcessDt();
		data1Dt4.nodeName="卫生间";
		data1Dt4.nodeType=2;
		data1Dt4.date="2015-09-08";
		data1Dt4.icon=R.drawable.main_mg_01;
		data1Dt4.isCurrentType=0;
		data1Dt4.title="赛斯木门 实木复合干性油漆门 360°全密封木门木门";
		data1Dt4.reason="材料派送中...";
		data1.add(data1Dt4);

		WorkProcessDt data1Dt5=new WorkProcessDt();
		data1Dt5.nodeName="卫生间";
		data1Dt5.nodeType=2;
		data1Dt5.date="2015-09-08";
		data1Dt5.icon=R.drawable.main_mg_02;
		data1Dt5.isCurrentType=1;
		data1Dt5.title="TOTO抗菌防污艺术洗脸盆台上盆面盆圆形台盆LW523B";
		data1Dt5.reason="材料已验收";
		data1.add(data1Dt5);

		WorkProcessDt data1Dt6=new WorkProcessDt();
		data1Dt6.nodeName="卧室";
		data1Dt6.nodeType=3;
		data1Dt6.date="2015-09-08";
		data1Dt6.icon=R.drawable.main_yg_01;
		data1Dt6.isCurrentType=0;
		data1Dt6.title="巴德斯墙面漆，TOTO棕色低碳量";
		data1Dt6.reason="材料派送中...";
		data1.add(data1Dt6);

		WorkProcessDt data1Dt7=new WorkProcessDt();
		data1Dt7.nodeName="卧室";
		data1Dt7.nodeType=3;
		data1Dt7.date="2015-09-08";
		data1Dt7.icon=R.drawable.main_yg_02;
		data1Dt7.isCurrentType=1;
		data1Dt7.title="室内3D墙面漆，TOTO棕色低碳量 ";
		data1Dt7.reason="材料已验收";
		data1.add(data1Dt7);
		MetailProcessDetailitemAdapter adapter= new MetailProcessDetailitemAdapter(oThis, data1);
		stickyListHeadersListView.setAdapter(adapter);
		stickyListHeadersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is read back through the list's own adapter by position rather than
				// from data1, so the lookup follows whatever the adapter's getItem returns for
				// that row.
				WorkProcessDt dt= (WorkProcessDt)parent.getAdapter().getItem(position);
				Intent i=new Intent(oThis, MainMetailMessageDetailActivity.class);
				i.putExtra("nodeName",dt.nodeName);
				i.putExtra("reason",dt.reason);
				// Concatenating with an empty string makes title a String extra and turns a null
				// title into the text "null" rather than a null extra. bigTitle is filled the same
				// way from the same field.
				i.putExtra("title",""+dt.title);
				// icon holds an int drawable resource id and is passed as an int extra.
				i.putExtra("icon",dt.icon);
				i.putExtra("bigTitle",""+dt.title);
				startActivity(i);
			}
		});
    }
}
