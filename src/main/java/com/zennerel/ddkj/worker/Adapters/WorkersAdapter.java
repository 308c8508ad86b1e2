/*
 * Shows a list of WorkersDt as rows with a staff member's name, role and mobile number. getView
 * reuses convertView when one is passed in, keeping the three TextViews in a WorkerItem stored as
 * the view's tag.
 */
package com.zennerel.ddkj.worker.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennerel.ddkj.worker.Beans.WorkersDt;
import com.zennerel.ddkj.worker.R;

import java.util.List;

public class WorkersAdapter extends BaseAdapter {
	private List<WorkersDt> datas;
	private Context oThis;

	public WorkersAdapter(Context _con, List<WorkersDt> _datas) {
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
		WorkersDt dt = this.datas.get(position);
		WorkerItem item;
		// Inflation and lookups run only for a new row; recycled rows take their holder from the
		// tag.
		if (convertView == null) {
			item = new WorkerItem();
			convertView = LayoutInflater.from(oThis).inflate(R.layout.workers_item_view, null);
			item.name = (TextView) convertView.findViewById(R.id.worker_name);
			item.roleName = (TextView) convertView.findViewById(R.id.worker_role_name);
			item.telephone = (TextView) convertView.findViewById(R.id.worker_mobile);
			convertView.setTag(item);
		} else {
			item = (WorkerItem) convertView.getTag();
		}
		// All three fields are set on every call so that a recycled row never keeps another
		// worker's values.
		item.name.setText(dt.StaffName);
		item.telephone.setText(dt.Mobile);
		item.roleName.setText(dt.RoleName);
		return convertView;
	}

	private class WorkerItem {
		TextView name;
		TextView roleName;
		TextView telephone;
	}

}
