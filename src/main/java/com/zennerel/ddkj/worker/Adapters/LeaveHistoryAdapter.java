/*
 * Drives an ExpandableListView of leave applications from a list of LeaveHistoryDt records. Each
 * record is one group, and every group has exactly one child. The group row shows the leave type,
 * creation date, review status and an arrow that follows the expanded state. The child row shows
 * the application text and, when present, the reviewer's remarks and review date. Codes in
 * LeaveType and ExamResult are turned into display labels here, and both row kinds keep a holder
 * in the view's tag and reset every field on each bind.
 */
package com.zennerel.ddkj.worker.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennerel.ddkj.worker.Beans.LeaveHistoryDt;
import com.zennerel.ddkj.worker.R;

import java.util.List;

public class LeaveHistoryAdapter extends BaseExpandableListAdapter {
    private Context oThis;
    private List<LeaveHistoryDt> datas;

    public LeaveHistoryAdapter(Context _con, List<LeaveHistoryDt> _datas) {
        datas = _datas;
        oThis = _con;
    }

    @Override
    public int getGroupCount() {
        return datas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has one child: the detail panel for that application.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the index, not the record; both view methods read the record from datas
        // themselves.
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so the list must not treat them as stable across data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LeaveHistoryDt dt = datas.get(groupPosition);
        GroupItem item;
        if (convertView == null) {
            item = new GroupItem();
            convertView = LayoutInflater.from(oThis).inflate(R.layout.leave_history_group_item_view, null);
            item.event_application_statue = (TextView) convertView.findViewById(R.id.event_application_statue);
            item.event_create_date = (TextView) convertView.findViewById(R.id.event_create_date);
            item.event_type_name = (TextView) convertView.findViewById(R.id.event_type_name);
            item.tag = (ImageView) convertView.findViewById(R.id.tag);

            convertView.setTag(item);
        } else {
            item = (GroupItem) convertView.getTag();
        }

        // The raw code is set first, so any LeaveType outside "0" to "7" still shows as the code
        // itself. The chain below replaces known codes with labels, e.g. "2" becomes the
        // marriage-leave label. LeaveType must not be null.
        item.event_type_name.setText(dt.LeaveType);
        if(dt.LeaveType.compareTo("0")==0){
            item.event_type_name.setText("病假");
        }else if(dt.LeaveType.compareTo("1")==0){
            item.event_type_name.setText("事假");
        }else if(dt.LeaveType.compareTo("2")==0){
            item.event_type_name.setText("婚假");
        }else if(dt.LeaveType.compareTo("3")==0){
            item.event_type_name.setText("产假");
        }else if(dt.LeaveType.compareTo("4")==0){
            item.event_type_name.setText("护理假");
        }else if(dt.LeaveType.compareTo("5")==0){
            item.event_type_name.setText("调休假");
        }else if(dt.LeaveType.compareTo("6")==0){
            item.event_type_name.setText("丧假");
        }else if(dt.LeaveType.compareTo("7")==0){
            item.event_type_name.setText("其他");
        }
        item.event_create_date.setText(dt.Createdate);
        // ExamResult: "0" pending, "1" approved, "2" refused.
        if(dt.ExamResult.compareTo("1") == 0){
            item.event_application_statue.setText("通过");
        }else if(dt.ExamResult.compareTo("2") == 0){
            item.event_application_statue.setText("拒绝");
        }else{
            // Any value other than "1" or "2", including "0", shows the pending label.
            item.event_application_statue.setText("审核中");
        }

        // Arrow points up when expanded and right when collapsed. It is set on every bind because
        // the view may be recycled from a group in the other state.
        if(isExpanded){
            item.tag.setImageResource(R.drawable.arr_up);
        }else{
            item.tag.setImageResource(R.drawable.arr_right);
        }
        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The child reads the same record as its group, since each group has only one child.
        LeaveHistoryDt dt = datas.get(groupPosition);
        ChildItem item;
        if (convertView == null) {
            item = new ChildItem();
            convertView = LayoutInflater.from(oThis).inflate(R.layout.leave_history_child_item_view, null);
            item.isShow = (LinearLayout) convertView.findViewById(R.id.lin_is_show);
            item.result_content = (TextView) convertView.findViewById(R.id.result_content);
            item.result_date = (TextView) convertView.findViewById(R.id.result_date);
            item.sub_content = (TextView) convertView.findViewById(R.id.sub_content);
            convertView.setTag(item);
        } else {
            item = (ChildItem) convertView.getTag();
        }

        item.sub_content.setText(dt.Content);
        // The remarks block is hidden when ExamIdea is null or empty and shown otherwise.
        // Visibility is set both ways because a recycled row may carry the opposite state.
        if(dt.ExamIdea == null || dt.ExamIdea.compareTo("") == 0 || dt.ExamIdea.equals(null)){
            item.isShow.setVisibility(View.GONE);
        }else{
            item.isShow.setVisibility(View.VISIBLE);
        }
        item.result_content.setText(dt.ExamIdea);
        // While ExamResult is "0" (pending) the review date is hidden; its text is still set so that
        // recycled views stay consistent.
        if(dt.ExamResult.compareTo("0") == 0){
            item.result_date.setVisibility(View.GONE);
            item.result_date.setText(dt.ExamDate);
        }else{
            item.result_date.setVisibility(View.VISIBLE);
            item.result_date.setText(dt.ExamDate);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children can't be selected, so the detail panel doesn't react to taps at the list level.
        return false;
    }

    /**
     * Holder for the group row, kept in its tag.
     */
    class GroupItem {
        TextView event_create_date;
        TextView event_type_name;
        TextView event_application_statue;
        ImageView tag;
    }

    /**
     * Holder for the child row, including the layout whose visibility follows ExamIdea.
     */
    class ChildItem {
        TextView sub_content;
        TextView result_content;
        TextView result_date;
        LinearLayout isShow;
    }
}
