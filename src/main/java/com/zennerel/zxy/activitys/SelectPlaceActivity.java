/*
 * Lets the user pick a space from a list stored in preferences under "SpaceName" as JSON, and
 * hands the choice back to the caller. Tapping an item returns its name and id and closes the
 * screen; with no stored list the screen shows a toast and closes at once.
 */
package com.zennerel.zxy.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.adapters.SelectPlaceAdapter;
import com.zennerel.zxy.beans.SelectPlaceDt;
import com.zennerel.zxy.tools.FJackson;
import com.zennerel.zxy.tools.PreferenceUtil;

import java.util.List;

/**
 * 
 * 选择空间名称
 */
public class SelectPlaceActivity extends Activity implements View.OnClickListener{
	private Context oThis;
	private LinearLayout back;//返回键
	private ListView  listView;
	/**
	 * The caller must check for 100 rather than RESULT_OK; the back button finishes without
	 * setting a result, so the caller then gets RESULT_CANCELED.
	 */
	private final static int RESULT_CODE=100;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_palce);
		oThis =this;
		back=(LinearLayout)findViewById(R.id.lin_back);
		listView=(ListView) findViewById(R.id.list_select_place);
		
		String dataStr=PreferenceUtil.getPrefString(oThis, "SpaceName", "");
		Log.e("dataStr", dataStr+"");
		// Only the empty string counts as no data; any other stored text goes to the parser.
		if(dataStr.compareTo("")!=0){
			List<SelectPlaceDt> datas=FJackson.ToEntityS(dataStr, SelectPlaceDt.class);
			SelectPlaceAdapter adapter=new SelectPlaceAdapter(oThis,datas);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					SelectPlaceDt dt=(SelectPlaceDt) parent.getAdapter().getItem(position);
					Intent i=new Intent();
					i.putExtra("SpaceName", dt.SpaceName);
					i.putExtra("SpaceID", dt.SpaceID);
					setResult(RESULT_CODE, i);
					finish();
				}
				
			});
		}else{
			Toast.makeText(oThis, "没有数据！", Toast.LENGTH_SHORT).show();
			// finish only schedules the close, so onCreate goes on and still sets the back
			// listener below.
			finish();
		}
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_back:
			finish();
			break;

		default:
			break;
		}
		
	}

}
