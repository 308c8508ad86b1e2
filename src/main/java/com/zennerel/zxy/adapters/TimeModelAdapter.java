/*
 * Shows each TimeModelDt as one list row whose only text is its TotalDay string. The caller's list
 * is held by reference, so getCount and getView follow it directly.
 */
package com.zennerel.zxy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.beans.TimeModelDt;

import java.util.List;

/**
 * 时间模板
 *
 */

public class TimeModelAdapter extends BaseAdapter {
	
	private Context context;
	private List<TimeModelDt> datas;
	public TimeModelAdapter(Context _con,List<TimeModelDt> _datas) { 
		
		context=_con;
		datas=_datas;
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
		// The id is simply the position.
		return position;
	}	

	class TimeModel{
		TextView title;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TimeModelDt mTimeModelDt = datas.get(position);
		TimeModel mTimeModel;
		// With no recycled row, the layout is inflated and the holder stored as its tag; later
		// calls fetch that tag, so findViewById runs once per row view.
		if(convertView==null){
			mTimeModel = new TimeModel();
			convertView = LayoutInflater.from(context).inflate(R.layout.project_work_item_view, null);
			mTimeModel.title = (TextView) convertView.findViewById(R.id.project_work_title);
			convertView.setTag(mTimeModel);
		}else{
			mTimeModel = (TimeModel) convertView.getTag();
		}
		mTimeModel.title.setText(mTimeModelDt.TotalDay);
		
		return convertView;
	}
}
