/*
 * Adapts a list of AcceptanceStageDt to grid cells. Each cell is inflated from a layout, with its
 * icon set from the item's drawable resource id and its caption from the item's text.
 */
package com.zennerel.zxy.version.yzf.owner.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.version.yzf.owner.Beans.AcceptanceStageDt;

import java.util.List;

/**
 * The acceptance-stage grid: one cell per stage item, its picture with its caption.
 */
public class AcceptanceStageAdapter extends BaseAdapter {

	private Context context;
	private List<AcceptanceStageDt> datas;

	public AcceptanceStageAdapter(Context _con, List<AcceptanceStageDt> _datas) {
		this.context = _con;
		this.datas = _datas;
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
		AcceptanceStageDt dt = datas.get(position);
		Stage stage;
		// A new cell is inflated only when no recycled one is passed in. Its two child views are
		// cached in a Stage holder on the tag, so recycled cells skip findViewById.
		if (convertView == null) {
			stage = new Stage();
			convertView = LayoutInflater.from(context).inflate(R.layout.acceptance_stage_item_view, null);
			stage.icon = (ImageView) convertView.findViewById(R.id.acceptance_stage_icon);
			stage.messAge = (TextView) convertView.findViewById(R.id.acceptance_stage_message);
			convertView.setTag(stage);
		} else {
			stage = (Stage) convertView.getTag();
		}
		// Both fields are reset on every call, because a recycled cell still shows the previous
		// item's picture and text.
		stage.icon.setImageResource(dt.icon);
		stage.messAge.setText(dt.messAge);
		return convertView;
	}

	class Stage {
		ImageView icon;
		TextView messAge;
	}

}
