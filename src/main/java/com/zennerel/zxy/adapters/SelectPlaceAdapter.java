/*
 * Turns a list of SelectPlaceDt into rows for a list widget, each row showing the entry's
 * SpaceName. The adapter keeps a reference to the caller's list, not a copy, so count, items and
 * rows read whatever that list holds at call time.
 */
package com.zennerel.zxy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.beans.SelectPlaceDt;

import java.util.List;

public class SelectPlaceAdapter extends BaseAdapter {
	
	private Context context;
	private List<SelectPlaceDt> datas;
	public SelectPlaceAdapter(Context _con,List<SelectPlaceDt> _datas) { 
		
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
		// The row id is just the position, so it shifts when entries move.
		return position;
	}	

	class SelectPlace{
		TextView title;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectPlaceDt mSelectPlaceDt = datas.get(position);
		SelectPlace mSelectPlace;
		// A null convertView means no recycled row, so the layout is inflated and its holder
		// stored as the tag; otherwise that tag is reused and only the text is reset.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.select_place_item_view, null);
			mSelectPlace =new  SelectPlace();
			mSelectPlace.title = (TextView) convertView.findViewById(R.id.select_place_title);
			convertView.setTag(mSelectPlace);
		}else{
			mSelectPlace = (SelectPlace) convertView.getTag();
		}
		mSelectPlace.title.setText(mSelectPlaceDt.SpaceName);
		
		return convertView;
	}
}
