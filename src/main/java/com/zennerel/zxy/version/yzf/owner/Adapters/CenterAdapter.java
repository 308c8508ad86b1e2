/*
 * Adapts CenterDt entries to menu rows, each with a name and an unread-count label that is shown
 * or hidden per row.
 */
package com.zennerel.zxy.version.yzf.owner.Adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.version.yzf.owner.Beans.CenterDt;

import java.util.List;

/**
 * The owner's side-menu rows: the entry's name, and its unread count when tag is 1.
 */
public class CenterAdapter extends BaseAdapter {

	private List<CenterDt> datas;
	private Context oThis;

	public CenterAdapter(List<CenterDt> _datas, Context _con) {
		datas = _datas;
		oThis = _con;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CenterDt dt = datas.get(position);
		Center center;
		// Rows are recycled through a Center holder kept in the view's tag, so only new rows
		// inflate and look up their two labels.
		if (convertView == null) {
			center = new Center();
			convertView = LayoutInflater.from(oThis).inflate(R.layout.center_item_view, null);
			center.name = (TextView) convertView.findViewById(R.id.center_item_name);
			center.count = (TextView) convertView.findViewById(R.id.unread_notify_number);
			convertView.setTag(center);
		} else center = (Center) convertView.getTag();
		center.name.setText(dt.name);
		// The label shows only for tag 1 with a non-empty count; for example, tag 1 with count "3"
		// shows 3. Tag 0 or an empty count hides it. The else branch is needed because a recycled
		// row may still have the label visible, and INVISIBLE keeps its space so the row layout
		// does not shift.
		if (dt.tag == 1 && !TextUtils.isEmpty(dt.count)) {
			center.count.setText(dt.count);
			center.count.setVisibility(View.VISIBLE);
		} else {
			center.count.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class Center {
		TextView name;
		TextView count;
	}

}
