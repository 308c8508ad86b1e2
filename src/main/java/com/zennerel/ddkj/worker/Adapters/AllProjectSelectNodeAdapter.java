/*
 * Adapts a list of check nodes to rows that show each node's CheckNodeName in the
 * select_place_item_view layout. The list is held by reference, so the owner changes it and then
 * notifies the adapter.
 */
package com.zennerel.ddkj.worker.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennerel.ddkj.worker.Beans.AllProjectSelectNodeDt;
import com.zennerel.ddkj.worker.R;

import java.util.List;

/**
 * 验收节点选择适配器：每行显示节点名称，getItem 返回节点本身。
 */
public class AllProjectSelectNodeAdapter extends BaseAdapter {

	private Context context;
	private List<AllProjectSelectNodeDt> datas;

	public AllProjectSelectNodeAdapter(Context _con, List<AllProjectSelectNodeDt> _datas) {
		context = _con;
		datas = _datas;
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
		// The id is simply the row position.
		return position;
	}

	/**
	 * View holder kept in the row's tag, so reused rows skip findViewById.
	 */
	class SelectNode {
		TextView title;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AllProjectSelectNodeDt mSelectNodeDt = datas.get(position);
		SelectNode mSelectNode;
		// Only new rows are inflated. A recycled row is rebound through its holder, so every field
		// must be set on each call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.select_place_item_view, null);
			mSelectNode = new SelectNode();
			mSelectNode.title = (TextView) convertView.findViewById(R.id.select_place_title);
			convertView.setTag(mSelectNode);
		} else {
			mSelectNode = (SelectNode) convertView.getTag();
		}
		mSelectNode.title.setText(mSelectNodeDt.CheckNodeName);

		return convertView;
	}
}
