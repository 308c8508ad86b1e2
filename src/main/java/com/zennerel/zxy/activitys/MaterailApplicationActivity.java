/*
 * Shows materail_application_layout and wires only the back row, which finishes the activity.
 * Nothing else here reads input or sends data.
 */
package com.zennerel.zxy.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zennerel.ddkj.worker.R;

/**
 * 材料申请 (opened from the material check screen, with no extras)
 */
public class MaterailApplicationActivity extends Activity implements View.OnClickListener {
	private LinearLayout back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.materail_application_layout);
		back=(LinearLayout)this.findViewById(R.id.lin_back);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// lin_back is the only view registered with this listener.
		switch(v.getId()){
			case R.id.lin_back:
				this.finish();
				break;
		}
	}
}
