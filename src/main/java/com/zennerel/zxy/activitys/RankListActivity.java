/*
 * Shows two ranking web pages, one per tab, and switches between them with a pair of buttons. Both
 * WebViews load their pages once in onCreate, so changing tabs only flips button selection and
 * layout visibility and never reloads a page. The no button starts selected, which makes the
 * haoping page the one shown first.
 */
package com.zennerel.zxy.activitys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zennerel.ddkj.worker.R;

public class RankListActivity extends Activity implements View.OnClickListener{
	private Context oThis;
	private LinearLayout 
	back,//返回键
	huoyue2,
	haoping1;
	
	private Button 
	alreadyBtn,
	noBtn;
	
	private WebView 
	wHaoping,
	wHuoyue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rank_list_layout);
		oThis=this;
		back=(LinearLayout) findViewById(R.id.lin_back);
		huoyue2=(LinearLayout) findViewById(R.id.rank_list_huoyuedu_lin);
		haoping1=(LinearLayout) findViewById(R.id.rank_list_haoping_lin);
		
		wHaoping=(WebView) findViewById(R.id.rank_list_haoping);
		wHuoyue=(WebView) findViewById(R.id.rank_list_huoyuedu);

		back.setOnClickListener(this);
		
		noBtn=(Button) findViewById(R.id.metail_check_no_btn);
		noBtn.setSelected(true);
		
		alreadyBtn=(Button) findViewById(R.id.metail_check_already_btn);
		noBtn.setOnClickListener(this);
		alreadyBtn.setOnClickListener(this);
		
		// Because noBtn was selected just above, this check always takes the first branch at
		// creation; onClick sets the same two states when a button is tapped.
		if(noBtn.isSelected()==true){
			alreadyBtn.setSelected(false);
			haoping1.setVisibility(View.VISIBLE);
			huoyue2.setVisibility(View.GONE);
		}else{
			noBtn.setSelected(false);
			huoyue2.setVisibility(View.VISIBLE);
			haoping1.setVisibility(View.GONE);
		}
		
		// The ranking pages' address; the "app.rank" system property points it elsewhere.
		String rank = System.getProperty("app.rank", "http://203.0.113.10:8010/");
		// JavaScript is enabled for both pages, and GBK is the fallback encoding used when a page
		// declares none.
		WebSettings webSettings = wHaoping.getSettings();
		webSettings.setJavaScriptEnabled(true);
        wHaoping.getSettings().setJavaScriptEnabled(true);
        // 设置编码，防止中文乱码
		webSettings.setDefaultTextEncodingName("GBK");
        // Both pages come from the same base address and differ only in the file name appended to
        // rank.
        wHaoping.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // 载入地址
        wHaoping.loadUrl(rank + "FXH5/2.0_phb_hpb.html");
        
        WebSettings webSettings1 = wHuoyue.getSettings();
        webSettings1.setJavaScriptEnabled(true);
        wHuoyue.getSettings().setJavaScriptEnabled(true);
        // 设置编码，防止中文乱码
        webSettings1.setDefaultTextEncodingName("GBK");
        wHuoyue.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // 载入地址
        wHuoyue.loadUrl(rank + "FXH5/2.0_phb_hyb.html");
		
	}
	

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_back:
			finish();
			break;
		// Each branch sets both buttons and both layouts together, so exactly one tab is selected
		// and visible after any tap.
		case R.id.metail_check_no_btn:
			noBtn.setSelected(true);
			alreadyBtn.setSelected(false);
			haoping1.setVisibility(View.VISIBLE);
			huoyue2.setVisibility(View.GONE);
			break;
		case R.id.metail_check_already_btn:
			noBtn.setSelected(false);
			alreadyBtn.setSelected(true);
			huoyue2.setVisibility(View.VISIBLE);
			haoping1.setVisibility(View.GONE);
			break;

		default:
			break;
		}
		
	}
}
