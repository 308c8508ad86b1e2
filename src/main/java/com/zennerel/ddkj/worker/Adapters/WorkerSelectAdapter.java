/*
 * Shows each WorkersDt of the given list by StaffName in a worker_select_item_view cell with a
 * delete button. The adapter removes nothing itself. A tap posts a WorkerDeleteRecever wrapping
 * that worker on the default EventBus, and the handler updates the list and notifies.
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
import com.zennerel.zxy.brodcastRecever.WorkerDeleteRecever;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 已选工人：每格一个名字，删除时把该工人发给 WorkersActivity。
 */
public class WorkerSelectAdapter extends BaseAdapter {
	private List<WorkersDt> datas;
	private Context oThis;

	public WorkerSelectAdapter(Context _con, List<WorkersDt> _datas) {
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
		final WorkersDt dt = this.datas.get(position);
		// convertView is ignored and a new cell is inflated on every call, so each listener
		// captures the worker of its own position.
		convertView = LayoutInflater.from(oThis).inflate(R.layout.worker_select_item_view, null);
		((TextView) convertView.findViewById(R.id.worker_select_name)).setText(dt.StaffName);
		convertView.findViewById(R.id.worker_select_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new WorkerDeleteRecever(dt));
			}
		});
		return convertView;
	}
}
