/*
 * Binds PlanChangeDt records to rows of modification info, reason, apply time, pass time and a
 * status line, with a notify button whose visibility follows the status. getView reuses rows
 * through the PlanChange holder in the tag, fills the four texts, then picks a status branch.
 * Every branch sets both the button's and the pass time's visibility, so a recycled row never
 * keeps the previous record's state.
 */
package com.zennerel.zxy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.beans.PlanChangeDt;

import java.util.List;

public class PlanChangeAdapter extends BaseAdapter {

    private Context context;
    private List<PlanChangeDt> datas;

    public PlanChangeAdapter(Context _con, List<PlanChangeDt> _datas) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlanChangeDt dt = datas.get(position);
        PlanChange planChange = null;
        // On first use, five text views and the button are looked up and kept in the tag; a
        // recycled view reads the holder back.
        if (convertView == null) {
            planChange = new PlanChange();
            convertView = LayoutInflater.from(context).inflate(R.layout.plan_change, null);

            planChange.ModifyInfo = (TextView) convertView.findViewById(R.id.plan_change_title);
            planChange.ModifyReson = (TextView) convertView.findViewById(R.id.plan_change_context);
            planChange.ApplyTime = (TextView) convertView.findViewById(R.id.plan_change_time);
            planChange.PassTime = (TextView) convertView.findViewById(R.id.plan_change_pass_time);
            planChange.Status = (TextView) convertView.findViewById(R.id.plan_change_state);

            planChange.notify = (Button) convertView.findViewById(R.id.plan_change_notify);

            convertView.setTag(planChange);
        } else planChange = (PlanChange) convertView.getTag();

        planChange.ModifyInfo.setText(dt.ModifyInfo);
        planChange.ModifyReson.setText(dt.ModifyReson);
        planChange.ApplyTime.setText(dt.ApplyTime);
        planChange.PassTime.setText(dt.PassTime);
        // Status is compared as text and must not be null. "0" shows the notify button and hides
        // the pass time. "1" and every other value, such as "2", hide the button and show the pass
        // time, differing only in the status text.
        if (dt.Status.compareTo("0") == 0) {//不通过
            planChange.Status.setText("未通过");
            planChange.notify.setVisibility(View.VISIBLE);
            planChange.PassTime.setVisibility(View.GONE);
        } else if (dt.Status.compareTo("1") == 0) {//通过
            planChange.Status.setText("通过");
            planChange.notify.setVisibility(View.GONE);
            planChange.PassTime.setVisibility(View.VISIBLE);
        } else {
            //被驳回
            planChange.Status.setText("被驳回");
            planChange.notify.setVisibility(View.GONE);
            planChange.PassTime.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Holder for a row's views, kept in that row's tag.
     */
    class PlanChange {
        TextView ModifyInfo;
        TextView Status;
        TextView ModifyReson;
        TextView ApplyTime;
        TextView PassTime;

        Button notify;
    }
}
