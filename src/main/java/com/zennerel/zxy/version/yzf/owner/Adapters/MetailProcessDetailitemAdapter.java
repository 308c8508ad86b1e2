/*
 * Backs a sticky-header list of WorkProcessDt steps, where each row shows a title, date, icon and
 * reason. Rows are grouped under headers that show a node name, and the header id is the row's
 * nodeType, so the header library shows one header for each run of rows sharing a nodeType. Rows
 * use one of two layouts chosen by isCurrentType, and these are declared to the list as two view
 * types so a recycled view always matches its layout.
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
import com.zennerel.zxy.version.yzf.owner.Beans.WorkProcessDt;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class MetailProcessDetailitemAdapter extends BaseAdapter implements
		StickyListHeadersAdapter {
	private Context context;
	private List<WorkProcessDt> datas;

	public MetailProcessDetailitemAdapter(Context _con, List<WorkProcessDt> _datas) {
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
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Any nonzero isCurrentType maps to type 1, which keeps the value in the 0..1 range that a
		// getViewTypeCount of 2 requires; for example, isCurrentType 2 uses the second layout.
		return datas.get(position).isCurrentType == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemView itemView;
		WorkProcessDt dt = datas.get(position);
		if (convertView == null) {
			itemView = new ItemView();
			// The layout is chosen when a view is first inflated; the list recycles a view only
			// for a row of the same isCurrentType (getItemViewType), and both layouts contain the
			// same four ids.
			if (dt.isCurrentType == 0) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.metail_process_detail_item_view, null);
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.metail_process_detail_item_view2, null);
			}
			itemView.title = (TextView) convertView.findViewById(R.id.title);
			itemView.date = (TextView) convertView.findViewById(R.id.date);
			itemView.icon = (ImageView) convertView.findViewById(R.id.icon);
			itemView.reason = (TextView) convertView.findViewById(R.id.reason);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}

		itemView.reason.setText(dt.reason);
		itemView.icon.setImageResource(dt.icon);
		itemView.date.setText(dt.date);
		itemView.title.setText(dt.title);

		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeadView headView;
		String nodeName = datas.get(position).nodeName;
		if (convertView == null) {
			headView = new HeadView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.metail_process_detail_head_item_view, null);
			headView.headTitle = (TextView) convertView.findViewById(R.id.head_title);
			convertView.setTag(headView);
		}else{
			headView = (HeadView) convertView.getTag();
		}
		headView.headTitle.setText(nodeName);
		
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Rows with equal nodeType count as one section, and the header text is read from the
		// nodeName of the row passed in, so rows of one nodeType are expected to share a nodeName.
		return datas.get(position).nodeType;
	}
	
	class HeadView{
		TextView headTitle;
	}

	class ItemView {
		TextView title;
		TextView date;
		ImageView icon;
		TextView reason;
	}
}
