/*
 * Fills a list with one row per PlanDt, showing its work type, start and finish dates, day counts
 * and worker names, and makes each row open PlanChangedActivity with that plan's fields as intent
 * extras. The constructor stores today's date as text in currentDate. getView passes both today
 * and the plan's dates through Compare to label the row's menu as finished or editable. Rows
 * alternate background colours by position, and every row is inflated fresh instead of reusing
 * convertView.
 */
package com.zennerel.ddkj.worker.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennerel.ddkj.worker.Activitys.PlanChangedActivity;
import com.zennerel.ddkj.worker.Beans.PlanDt;
import com.zennerel.ddkj.worker.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PlanAdapter extends BaseAdapter {
	private List<PlanDt> datas;
	private Context oThis;
	Dialog dialog = null;
	public PlanAdapter(Context _con, List<PlanDt> _datas) {
		this.datas = _datas;
		this.oThis = _con;
		c = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the +1; month and day are not zero padded, and
		// Compare parses this text with the same yyyy-MM-dd pattern as the plan dates.
		currentDate=String.valueOf(c.get(Calendar.YEAR)+"-"+
		String.valueOf((Integer.valueOf(c.get(Calendar.MONTH))+1)+"-"+
		String.valueOf(c.get(Calendar.DAY_OF_MONTH))));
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
	/**
	 * Field initializers run before the constructor body, so this null does not overwrite the
	 * calendar assigned in the constructor.
	 */
	private Calendar c = null;		//日历对象
	String currentDate;
	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PlanDt dt = this.datas.get(position);
		// A new row is inflated on every call, so each row starts from the layout's default text
		// and colours before the values below are applied.
		convertView = LayoutInflater.from(oThis).inflate(R.layout.plan_item_view, null);
		LinearLayout lin_change=(LinearLayout) convertView.findViewById(R.id.lin_change);
		LinearLayout lin_select_start_date=(LinearLayout) convertView.findViewById(R.id.lin_select_start_date);
		LinearLayout color_change=(LinearLayout) convertView.findViewById(R.id.color_change);
		LinearLayout lin_worker_select=(LinearLayout) convertView.findViewById(R.id.lin_worker_select);
		LinearLayout lin_is_show=(LinearLayout) convertView.findViewById(R.id.lin_is_show);
		TextView plan_finish_date = (TextView) convertView.findViewById(R.id.plan_finish_date);
		TextView plan_work_days = (TextView) convertView.findViewById(R.id.plan_work_days);
		TextView plan_worker_names = (TextView) convertView.findViewById(R.id.plan_worker_names);
		TextView plan_start_date = (TextView) convertView.findViewById(R.id.plan_start_date);
		TextView plan_work_type = (TextView) convertView.findViewById(R.id.plan_work_type);
		TextView menu_text = (TextView) convertView.findViewById(R.id.menu_text);
		TextView plan_paigong_work_days = (TextView) convertView.findViewById(R.id.plan_paigong_work_days);
		plan_finish_date.setText(dt.FinishDate);
		plan_work_type.setText(dt.WorkTypeName);
		plan_start_date.setText(dt.StartDate);
		plan_worker_names.setText(dt.WorkerNames);
		plan_work_days.setText(dt.Days);
		plan_paigong_work_days.setText(dt.WaitDays);
		// WorkerNames is read as comma-separated entries, each of which must contain a '|'; the
		// text after the first '|' is kept and the entries are joined with "、", so "x|A,y|B" shows
		// as "A、B". An empty WorkerNames skips this and leaves the raw text set above.
		String[] str=dt.WorkerNames.split(",");
		String str_new="";
		if (dt.WorkerNames.compareTo("")!=0) {
			if (str.length!=0) {
				if (str!=null) {
					for (int i = 0; i < str.length; i++) 
					{
						if (i==0) {
							str_new=str[i].split("\\|")[1];
						}else {
							str_new+="、"+str[i].split("\\|")[1];
						}
					}
					plan_worker_names.setText(str_new);
				}
			}
		}
		// Odd positions get blue_slider and even positions get write_all_back, so position 0 uses
		// write_all_back and position 1 uses blue_slider.
		if( position % 2 == 1){
			color_change.setBackgroundColor(oThis.getResources().getColor(R.color.blue_slider));
		}else {
			color_change.setBackgroundColor(oThis.getResources().getColor(R.color.write_all_back));
		}
		Log.e(Compare(currentDate)+"="+currentDate, "完成日期"+Compare(dt.FinishDate)+"="+dt.FinishDate+"开始日期"+dt.StartDate+Compare(dt.StartDate));
		Log.e("currentDate", currentDate);
		// The text is set again further down; for a zero-day plan only this colour remains, unless
		// the finished branch replaces it with gray.
		if (dt.Days.compareTo("0")==0) {
			menu_text.setText("编辑");
			menu_text.setTextColor(oThis.getResources().getColor(R.color.btn_logout_normal));
		}
		lin_change.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(oThis, PlanChangedActivity.class);
				i.putExtra("WorkTypeID", dt.WorkTypeID);
				i.putExtra("Days", dt.Days);
				i.putExtra("StartDate", dt.StartDate);
				i.putExtra("FinishDate", dt.FinishDate);
				// Sort is the 1-based row number as text, so position 0 is sent as "1".
				i.putExtra("Sort", position+1+"");
				i.putExtra("WaitDays", dt.WaitDays);
				i.putExtra("ProjectID", dt.ProjectID);
				i.putExtra("WorkTypeName", dt.WorkTypeName);
				i.putExtra("WorkerNames", dt.WorkerNames);
				oThis.startActivity(i);
			}
		});
			// A plan counts as finished only when today is strictly later than both its finish and
			// start dates; a date that fails to parse compares as 0, so any parseable today is
			// later than it.
			if (Compare(currentDate)>Compare(dt.FinishDate)&&
					Compare(currentDate)>Compare(dt.StartDate)) {
				menu_text.setText("已完结");
				menu_text.setTextColor(oThis.getResources().getColor(R.color.my_gray2));
				
			}else {
				menu_text.setText("编辑");			
			}		
		return convertView;
		
	}
	/**
	 * Parses yyyy-MM-dd in the default time zone and returns the epoch milliseconds divided by
	 * 10000, which keeps the order of dates. Any parse failure, null input included, is caught and
	 * yields 0.
	 */
	private long Compare(String date){
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date d1;
		String currentDate="";
		long value=0;
		try {
			d1 = df.parse(date);
			value=d1.getTime()/10000;
		} catch (Exception e) {
		}
		Log.e("currentDate", currentDate);
		return value;
	}
	
}
