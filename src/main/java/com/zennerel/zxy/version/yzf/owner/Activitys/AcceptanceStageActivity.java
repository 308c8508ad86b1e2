/*
 * Shows a grid of eight built-in entries, each pairing a drawable resource id with a line of text,
 * under a title passed in by the caller. The entries go to AcceptanceStageAdapter for display.
 * Their drawable ids are also copied, in the same order, into picUrls. Tapping a cell opens
 * ImagePagerActivity_Progress with that whole array and the tapped position, so the pager starts
 * on the tapped image.
 */
package com.zennerel.zxy.version.yzf.owner.Activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.image.ImagePagerActivity_Progress;
import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.version.yzf.owner.Adapters.AcceptanceStageAdapter;
import com.zennerel.zxy.version.yzf.owner.Beans.AcceptanceStageDt;

import java.util.ArrayList;
import java.util.List;

public class AcceptanceStageActivity extends Activity {
	private Context oThis;
	private LinearLayout back;
	private TextView public_top_title;
	private GridView list;
	private List<AcceptanceStageDt> datas;
	private String index;
	/**
	 * Holds drawable resource ids, not URLs, at the same index as the entry in datas, so a grid
	 * position can be used directly as an index into this array.
	 */
	int []picUrls;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acceptance_stage_layout);
		oThis=this;
		back=(LinearLayout)findViewById(R.id.lin_back);
		Intent i=getIntent();
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		public_top_title=(TextView)findViewById(R.id.public_top_title);
		// The title comes only from the launching intent's "title" extra; this screen has no
		// default text of its own.
		public_top_title.setText(i.getStringExtra("title"));
		list=(GridView)findViewById(R.id.grid_work_draw);
		
		// Entries are added in pairs: one carries a description text and the next a date text. The
		// order added here is both the grid order and the order of picUrls.
		datas=new ArrayList<AcceptanceStageDt>();
		AcceptanceStageDt dt1=new AcceptanceStageDt();
		dt1.icon=R.drawable.image_one_1;
		dt1.messAge="冷热水管间距标准";
		datas.add(dt1);
		AcceptanceStageDt dt2=new AcceptanceStageDt();
		dt2.icon=R.drawable.image_one_2;
		dt2.messAge="2015-08-09";
		datas.add(dt2);
		
		AcceptanceStageDt dt3=new AcceptanceStageDt();
		dt3.icon=R.drawable.image_two_1;
		dt3.messAge="混水阀出水口间距标准";
		datas.add(dt3);
		
		AcceptanceStageDt dt4=new AcceptanceStageDt();
		dt4.icon=R.drawable.image_two_2;
		dt4.messAge="2015-07-11";
		datas.add(dt4);
		
		AcceptanceStageDt dt5=new AcceptanceStageDt();
		dt5.icon=R.drawable.image_three_1;
		dt5.messAge="冷热水管出水高度一致标准";
		datas.add(dt5);
		
		AcceptanceStageDt dt6=new AcceptanceStageDt();
		dt6.icon=R.drawable.image_three_2;
		dt6.messAge="2015-06-23";
		datas.add(dt6);
		
		AcceptanceStageDt dt7=new AcceptanceStageDt();
		dt7.icon=R.drawable.image_four_1;
		dt7.messAge="水管出水口在同一水平面上标准";
		datas.add(dt7);
		
		AcceptanceStageDt dt8=new AcceptanceStageDt();
		dt8.icon=R.drawable.image_four_2;
		dt8.messAge="2015-04-14";
		datas.add(dt8);
		
		AcceptanceStageAdapter adapter=new AcceptanceStageAdapter(oThis, datas);
		list.setAdapter(adapter);
		// Filled only after datas is complete and sized from it, so adding an entry above also
		// extends this array. With the eight entries, it holds indices 0 to 7.
		picUrls=new int[datas.size()];
		for(int xyz=0;xyz<datas.size();xyz++){
			picUrls[xyz]=datas.get(xyz).icon;
		}
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is kept as a string and parsed back with Integer.valueOf below. For
				// example, tapping the fourth cell gives position 3, then "3", then image_index 3.
				index = "" + position;
				Log.e("《》《》《》", "" + position);
				index = "" + position;
				Intent intent = new Intent(oThis,
						ImagePagerActivity_Progress.class);
				// The full id array is passed, not just the tapped id, so the pager can move
				// across every image while starting at image_index.
				intent.putExtra("image_urls", picUrls);
				intent.putExtra("image_index",
						Integer.valueOf(index));
				startActivity(intent);
			}
		});
	}

}
