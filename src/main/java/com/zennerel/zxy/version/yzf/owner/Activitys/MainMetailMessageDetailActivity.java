/*
 * Shows one material entry's details from intent extras: bigTitle, title and reason go into three
 * text views, and icon is shown as an image resource. The back bar closes the screen.
 */
package com.zennerel.zxy.version.yzf.owner.Activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennerel.ddkj.worker.R;

public class MainMetailMessageDetailActivity extends Activity implements View.OnClickListener {

	private LinearLayout back;  //返回
	private Context oThis;
	private TextView title, smallTitle,address,current_state;
	private ImageView icon;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_metail_message_detail_layout);
		oThis=this;
		Intent i=getIntent();
		String titles=i.getStringExtra("title");
		String reason=i.getStringExtra("reason");
		String bigTitle=i.getStringExtra("bigTitle");
		// Falls back to 0 when the caller put no "icon" extra.
		int icons=i.getIntExtra("icon", 0);
		back=(LinearLayout)findViewById(R.id.lin_back);
		address=(TextView)findViewById(R.id.address);
		current_state=(TextView)findViewById(R.id.current_state);
		icon=(ImageView)findViewById(R.id.icon);
		smallTitle=(TextView)findViewById(R.id.smallTitle);
		back.setOnClickListener(this);
		// The address view shows bigTitle. MainMetailActivity fills bigTitle with the same title
		// it sends as "title", so address and smallTitle show the same text.
		address.setText(bigTitle);
		current_state.setText(reason);
		icon.setImageResource(icons);
		smallTitle.setText(titles);
	}

	@Override
	public void onClick(View v) {
		// Only the back bar is wired to this listener; clicks from any other id do nothing.
		switch(v.getId()){
		case R.id.lin_back:
			finish();
			break;
		
		}
	}

}
