/*
 * Shows each ProjectDt as a row with its progress, total area, designer, manager and house
 * location. getView recycles rows through an Online holder kept in the view's tag. Each field goes
 * through the same check: null, empty or the literal text "null" shows the "暂无数据" placeholder
 * instead.
 */
package com.zennerel.ddkj.worker.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennerel.ddkj.worker.Beans.ProjectDt;
import com.zennerel.ddkj.worker.R;

import java.util.List;

public class SendProjectAdapter extends BaseAdapter {
	private List<ProjectDt> datas;
	private Context context;
	
	public SendProjectAdapter(Context _context, List<ProjectDt> _datas) {
		this.datas = _datas;
		this.context = _context;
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
		ProjectDt dt = this.datas.get(position);
		Online online;
		// The holder is created only when a row is first inflated, and reused rows read it back
		// from the tag, so the five lookups happen once per row view.
		if (convertView == null) {
			online = new Online();
			convertView = LayoutInflater.from(context).inflate(R.layout.online_work_project_item_view2, null);
			online.nodeName = (TextView) convertView.findViewById(R.id.project_node_name);
			online.area = (TextView) convertView.findViewById(R.id.project_area);
			online.designerName = (TextView) convertView.findViewById(R.id.project_designer_name);
			// The superVersion field displays the project's Manager value.
			online.superVersion = (TextView) convertView.findViewById(R.id.project_superversion_name);
			online.location = (TextView) convertView.findViewById(R.id.project_location);
			convertView.setTag(online);
		} else {
			online = (Online) convertView.getTag();
		}
		// Both branches set text on every call because a recycled row still holds the previous
		// project's values; skipping the else branch would leave stale text on screen.
		if(dt.Progress != null && dt.Progress.compareTo("") != 0 && dt.Progress.compareTo("null") != 0){
			online.nodeName.setText(dt.Progress);
		}else{
			online.nodeName.setText("暂无数据");
		}
		if(dt.TotalArea != null && dt.TotalArea.compareTo("") != 0 && dt.TotalArea.compareTo("null") != 0){
			online.area.setText(dt.TotalArea);
		}else{
			online.area.setText("暂无数据");
		}
		if(dt.Desginger != null && dt.Desginger.compareTo("") != 0 && dt.Desginger.compareTo("null") != 0){
			online.designerName.setText(dt.Desginger);
		}else{
			online.designerName.setText("暂无数据");
		}
		if(dt.Manager != null && dt.Manager.compareTo("") != 0 && dt.Manager.compareTo("null") != 0){
			online.superVersion.setText(dt.Manager);
		}else{
			online.superVersion.setText("暂无数据");
		}
		if(dt.HouseLocation != null && dt.HouseLocation.compareTo("") != 0 && dt.HouseLocation.compareTo("null") != 0){
			online.location.setText(dt.HouseLocation);
		}else{
			online.location.setText("暂无数据");
		}
		return convertView;
	}
	
	class Online{
		TextView nodeName,area,designerName,superVersion,location;
	}
	

}
