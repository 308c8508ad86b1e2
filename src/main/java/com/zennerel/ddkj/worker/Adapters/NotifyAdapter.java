/*
 * Presents notices from a list of NotifyDt records in an ExpandableListView. Each notice is a
 * group row with its title, creation time and an expand arrow. Its single child row carries the
 * body text and author. getGroup and getChild both return the record at the group position, and
 * both view methods look up that record the same way. Rows are recycled through holders kept in
 * the view tag, and all shown fields are rewritten on every bind.
 */
package com.zennerel.ddkj.worker.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennerel.ddkj.worker.Beans.NotifyDt;
import com.zennerel.ddkj.worker.R;

import java.util.List;

public class NotifyAdapter extends BaseExpandableListAdapter {

    private Context oThis;
    private List<NotifyDt> datas;

    public NotifyAdapter(Context _con, List<NotifyDt> _datas) {
        oThis = _con;
        datas = _datas;
    }

    @Override
    public int getGroupCount() {
        return datas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each notice expands into exactly one detail row, so childPosition is always 0.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return datas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Child data is the group's own record, since the detail row shows that same notice's
        // body.
        return datas.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // With one child per group this is always 0, so child ids repeat across groups.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they aren't stable when the list changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        NotifyGropItem item;
        NotifyDt dt = datas.get(groupPosition);
        if (convertView == null) {
            item = new NotifyGropItem();
            convertView = LayoutInflater.from(oThis).inflate(R.layout.notify_group_item_view, null);
            item.title = (TextView) convertView.findViewById(R.id.title);
            item.createDate = (TextView) convertView.findViewById(R.id.create_date);
            item.tag = (ImageView) convertView.findViewById(R.id.tag);
            convertView.setTag(item);
        } else {
            item = (NotifyGropItem) convertView.getTag();
        }

        // Arrow is set on every bind because a recycled header may come from a group in the other
        // state.
        if(isExpanded){
            item.tag.setImageResource(R.drawable.arr_up);
        }else{
            item.tag.setImageResource(R.drawable.arr_right);
        }
        item.createDate.setText(dt.Createtime);
        item.title.setText(dt.Title);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        NotifyChildItem item;
        NotifyDt dt = datas.get(groupPosition);
        if (convertView == null) {
            item = new NotifyChildItem();
            convertView = LayoutInflater.from(oThis).inflate(R.layout.notify_child_item_view, null);
            item.author = (TextView) convertView.findViewById(R.id.author);
            item.context = (TextView) convertView.findViewById(R.id.context);
            convertView.setTag(item);
        } else {
            item = (NotifyChildItem) convertView.getTag();
        }
        // Body and author are reset on each bind so a recycled child never shows another notice's
        // text.
        item.context.setText(dt.Content);
        item.author.setText(dt.Author);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Detail rows can't be selected, so taps on them aren't handled as selections.
        return false;
    }

    /**
     * Holder for a notice header, stored in the row's tag.
     */
    class NotifyGropItem {
        TextView title;
        TextView createDate;
        ImageView tag;
    }

    /**
     * Holder for the detail row, stored in its tag.
     */
    class NotifyChildItem {
        TextView author;
        TextView context;
    }
}
