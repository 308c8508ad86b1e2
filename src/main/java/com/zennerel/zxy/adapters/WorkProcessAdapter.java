/*
 * Lists WorkProssDt entries, one row each, labelled with WorkNodeName. Counts and items come
 * straight from the list passed in, which the adapter keeps by reference.
 */
package com.zennerel.zxy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.beans.WorkProssDt;

import java.util.List;

public class WorkProcessAdapter extends BaseAdapter {
	private List<WorkProssDt> datas;
	private Context context;
	public WorkProcessAdapter(Context _context,List<WorkProssDt> _data) { 
		datas = _data;
		context = _context;
	}
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Caches the row's title view; it rides on the row as its tag, so recycled rows skip the
	 * lookup.
	 */
	class WorkProcess{
		TextView title;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WorkProssDt mWorkProssDt = datas.get(position);
		WorkProcess mWorkProcess;
		// Null means a new row: inflate, look up the title once and tag it; otherwise the cast
		// relies on the tag having been set here.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.work_process_item_view, null);
			mWorkProcess =new  WorkProcess();
			mWorkProcess.title = (TextView) convertView.findViewById(R.id.work_process_title);
			convertView.setTag(mWorkProcess);
		}else{
			mWorkProcess = (WorkProcess) convertView.getTag();
		}
		mWorkProcess.title.setText(mWorkProssDt.WorkNodeName);
		
		return convertView;
	}
}
