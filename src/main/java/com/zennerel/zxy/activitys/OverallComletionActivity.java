/*
 * Shows a completion screen with a back control and a text field. Back closes the activity, and
 * tapping the field turns on its focus so it can take typing.
 */
package com.zennerel.zxy.activitys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zennerel.ddkj.worker.R;

/**
 * 总完工 
 */
public class OverallComletionActivity extends Activity implements View.OnClickListener{
	private LinearLayout back;
	private Context oThis;;
	private EditText editContext;//编辑内容 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.over_all_completion_layout);
		this.oThis=this;
		
		back=(LinearLayout)this.findViewById(R.id.lin_back);
		editContext=(EditText)this.findViewById(R.id.over_all_completion_edit_context);
		editContext.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		
		switch(v.getId())
		{
		case R.id.lin_back:
			this.finish();
			break;
		case R.id.over_all_completion_edit_context:
			// Focus is enabled in both normal and touch mode before requestFocus is called,
			// because requestFocus has no effect on a view that cannot take focus.
			editContext.setFocusable(true);
			editContext.setFocusableInTouchMode(true);
	        editContext.requestFocus();
	        editContext.findFocus();
	        break;
			
		}
		
	}

}
