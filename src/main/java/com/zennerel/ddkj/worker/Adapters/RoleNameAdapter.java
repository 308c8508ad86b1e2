/*
 * Shows a list of RoleNameDt as rows that display only the role name. getView reuses convertView
 * when the list passes one in. The TextView is looked up once at inflation and kept in a
 * RoleNameItem stored as the view's tag, so recycled rows skip findViewById.
 */
package com.zennerel.ddkj.worker.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennerel.ddkj.worker.Beans.RoleNameDt;
import com.zennerel.ddkj.worker.R;

import java.util.List;

public class RoleNameAdapter extends BaseAdapter {
	private List<RoleNameDt> datas;
	private Context oThis;
	public RoleNameAdapter(Context _con, List<RoleNameDt> _datas) {
		this.datas = _datas;
		this.oThis = _con;
	}

	public int getCount() {
		return this.datas.size();
	}

	public Object getItem(int position) {
		return this.datas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		RoleNameDt dt = this.datas.get(position);
		RoleNameItem item;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// holder attached; otherwise the tag set here is read back.
		if (convertView == null) {
			item = new RoleNameItem();
			convertView = LayoutInflater.from(oThis).inflate(R.layout.role_name_item_view, null);
			item.title = (TextView) convertView.findViewById(R.id.role_name_title);
			convertView.setTag(item);
		} else {
			item = (RoleNameItem) convertView.getTag();
		}
		item.title.setText(dt.RoleName);
		return convertView;
	}

	class RoleNameItem {
		TextView title;
	}

}
