/*
 * Lists PlanChangeDt plan entries, and each row shows a node's start and end dates, working and
 * assigned days, worker and change reason. A nonzero isChange marks the node as changed, which
 * shows the name with a red suffix and shows the reason block. Unchanged nodes hide the reason
 * block.
 */
package com.zennerel.zxy.version.yzf.owner.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.version.yzf.owner.Beans.PlanChangeDt;

import java.util.List;

public class PlanChangeItemAdapter extends BaseAdapter {
	public Context context;
	public List<PlanChangeDt> datas;

	public PlanChangeItemAdapter(Context _context, List<PlanChangeDt> _datas) {
		this.datas = _datas;
		this.context = _context;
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
		Plan plan;
		PlanChangeDt dt = datas.get(position);
			// A new view and holder are inflated on every call and convertView is not reused, so
			// the red text colour set for a changed row cannot carry over into a later unchanged
			// row.
			plan = new Plan();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.plan_change_item_view, null);
			plan.nodeName = (TextView) convertView.findViewById(R.id.node_name);
			plan.assignDays = (TextView) convertView
					.findViewById(R.id.plan_assign_time);
			plan.reasonContext = (TextView) convertView
					.findViewById(R.id.plan_reason);
			plan.startDate = (TextView) convertView
					.findViewById(R.id.plan_start_date_text);
			plan.endDate = (TextView) convertView
					.findViewById(R.id.plan_finish_date);
			plan.workingDays = (TextView) convertView
					.findViewById(R.id.plan_on_work_date);
			plan.worker = (TextView) convertView
					.findViewById(R.id.plan_assign_workers_text);
			plan.reasonLin = (LinearLayout) convertView
					.findViewById(R.id.plan_reason_lin);
			convertView.setTag(plan);

		plan.startDate.setText(dt.startDate);
		plan.endDate.setText(dt.endDate);
		plan.workingDays.setText(dt.workingDays);
		plan.assignDays.setText(dt.assignDays);
		plan.worker.setText(dt.worker);
		plan.reasonContext.setText(dt.reasonContext);
		
		// For example, isChange 0 shows nodeName as it is and removes the reason block, while
		// isChange 1 or any other nonzero value shows nodeName with the change marker in red and
		// the reason visible.
		if (dt.isChange == 0) {
			plan.nodeName.setText(dt.nodeName);
			plan.reasonLin.setVisibility(View.GONE);
		} else {
			plan.reasonLin.setVisibility(View.VISIBLE);
			plan.nodeName.setText(dt.nodeName + "(有变更)");
			plan.nodeName.setTextColor(Color.RED);
		}

		return convertView;
	}


	class Plan {
		TextView startDate;
		TextView nodeName;
		TextView endDate;
		TextView workingDays;
		TextView assignDays;
		TextView worker;
		TextView reasonContext;
		LinearLayout reasonLin;
	}

}
