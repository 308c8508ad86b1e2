/*
 * Binds a list of ArchivesItemDt records to rows that show a node name, an update time, a comment
 * count, an optional description and a grid of pictures. When the list is empty, it shows one
 * placeholder row instead. getView reuses rows through the Archives holder stored in each view's
 * tag. It parses a record's PicList text with FJackson into IconDt items for a nested
 * GridAdapterNew, then calls setHeight so the grid's LinearLayout container is tall enough for
 * every row of three pictures. Tapping the row's start area or any picture opens
 * ArchivesItemDetailActivity with the same extras taken from the record.
 */
package com.zennerel.zxy.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennerel.ddkj.worker.Activitys.ArchivesItemDetailActivity;
import com.zennerel.ddkj.worker.Adapters.GridAdapterNew;
import com.zennerel.ddkj.worker.Beans.IconDt;
import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.beans.ArchivesItemDt;
import com.zennerel.zxy.tools.FJackson;

import java.util.List;

/**
 * 现场档案具体节点适配器
 */
public class ArchivesItemAdapter extends BaseAdapter {

    /**
     * Kept by reference, not copied, so the caller's later changes to this list appear after
     * notifyDataSetChanged.
     */
    private List<ArchivesItemDt> datas;
    private Context oThis;

    public ArchivesItemAdapter(Context _con, List<ArchivesItemDt> _datas) {
        oThis = _con;
        datas = _datas;
    }

    @Override
    public int getCount() {
        // An empty list still reports one item so the list shows the placeholder row built in
        // getView; 0 records gives a count of 1, 4 records gives 4.
        return datas.size() <= 0 ? 1 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        // The placeholder position returns null, so callers must check hasItems or null before
        // casting the result.
        return datas.size() <= 0 ? null : datas.get(position);
    }

    /**
     * Tells real rows apart from the placeholder, since getCount is 1 both for an empty list and
     * for a one-record list.
     */
    public boolean hasItems(){
        return datas.size() <=0?false:true;
    }
    @Override
    public long getItemId(int position) {
        return datas.size() <= 0 ? 0 : position;
    }


    /**
     * Assumes each row of three cells is as tall as its first cell, so it measures only positions
     * 0, 3, 6 and so on; for 7 pictures it adds three heights. measure(0, 0) passes UNSPECIFIED on
     * both sides, so each cell reports its natural size. The sum plus 5 pixels becomes the
     * container height, and the width is set to match the parent.
     */
    public void setHeight(GridAdapterNew adapter, LinearLayout gridView) {
        int adaptCount = adapter.getCount();
        int listViewHeight = 0;
        for (int i = 0; i < adaptCount; i++) {
            // 每行三个，只取每行第一个的高度
            if (i % 3 == 0) {
                View temp = adapter.getView(i, null, gridView);
                temp.measure(0, 0);
                listViewHeight += temp.getMeasuredHeight();

            }
    }

    // The container's layout params come from the inflated row layout; they are changed in place
    // and then set back so the new height takes effect.
    ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;//设置gridview的宽
    layoutParams.height = listViewHeight+5;//设置gridview的高
    Log.e("", "<><><><><><><><><><>" + listViewHeight);
    gridView.setLayoutParams(layoutParams);
}

    @Override
    public View getView(int position,  View convertView, ViewGroup parent) {
        // The placeholder is inflated fresh each time, disabled and made unfocusable so it cannot
        // be selected, and it carries no holder tag.
        if (datas.size() <= 0) {
            convertView = LayoutInflater.from(oThis).inflate(R.layout.progress_null_view, null);
            convertView.setEnabled(false);
            convertView.setFocusable(false);
            return convertView;
        }
        // Final so the click listeners below can read this row's record.
        final ArchivesItemDt dt = datas.get(position);
        Archives archives = null;
        // On a view's first use, every child is looked up once and kept in an Archives holder in
        // the tag; a recycled view just reads the holder back.
        if (convertView == null) {
            archives = new Archives();
            convertView = LayoutInflater.from(oThis).inflate(R.layout.archives_item_view, null);
            archives.nodeName = (TextView) convertView.findViewById(R.id.archives_node_name);
            archives.date = (TextView) convertView.findViewById(R.id.archives_node_date);
            archives.context = (TextView) convertView.findViewById(R.id.archives_node_context);
            archives.icon = (GridView) convertView.findViewById(R.id.archives_node_icon);
            archives.commandCounts = (TextView) convertView.findViewById(R.id.archives_node_command_count);
            archives.lin_gridview = (LinearLayout) convertView.findViewById(R.id.lin_gridview);
            archives.is_show_context = (LinearLayout) convertView.findViewById(R.id.is_show_context);
            archives.lin_start = (LinearLayout) convertView.findViewById(R.id.lin_start);
            convertView.setTag(archives);
        } else {
            archives = (Archives) convertView.getTag();
        }
        archives.nodeName.setText(dt.WorkTypeName);
        archives.date.setText(dt.UpdateTime);
        archives.commandCounts.setText(dt.CommentNum);

        // A null or empty description hides the whole description block. Otherwise the text is set
        // and the block is shown again, since a recycled row may have hidden it.
        if (dt.PicDesc == null || dt.PicDesc.compareTo("") == 0) {
            archives.is_show_context.setVisibility(View.GONE);
        } else {
            archives.context.setText(dt.PicDesc);
            archives.is_show_context.setVisibility(View.VISIBLE);
        }

        //进入详情
        archives.lin_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on each bind so it captures this row's record.
                // UpdateTime is sent under the key Createtime, alongside the picture list text,
                // description, uploader name and role, work type name and FlowID.
                Intent i = new Intent(oThis, ArchivesItemDetailActivity.class);
                i.putExtra("PicList", dt.PicList);
                i.putExtra("PicDesc", dt.PicDesc);
                i.putExtra("Createtime", dt.UpdateTime);
                i.putExtra("UploadUser", dt.UpdateUserName);
                i.putExtra("UpdateUserRoleName", dt.UpdateUserRoleName);
                i.putExtra("WorkTypeName", dt.WorkTypeName);
                i.putExtra("FlowID", dt.FlowID);
                oThis.startActivity(i);
            }
        });
        Log.e("PicList", "" + dt.PicList);
        // An exception from parsing PicList or building the grid ends this step without failing
        // getView, and the row is still returned.
        try {
            if (dt.PicList == null || dt.PicList.compareTo("") == 0) {
                // No pictures: a recycled row's grid is emptied and sized as a new row's.
                archives.icon.setAdapter(null);
                archives.lin_gridview.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                archives.lin_gridview.requestLayout();
            } else {
                // A fresh GridAdapterNew is built on every bind and also passed to setHeight,
                // which measures its cells to size lin_gridview.
                List<IconDt> iconsDts = FJackson.ToEntityS(dt.PicList, IconDt.class);
                GridAdapterNew gridAdapterNew = new GridAdapterNew(oThis, iconsDts);
                archives.icon.setAdapter(gridAdapterNew);

                setHeight(gridAdapterNew, archives.lin_gridview);
                // Tapping any picture opens the same detail screen with the same extras as tapping
                // the row; the tapped position is not passed on.
                archives.icon.setOnItemClickListener(new GridView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Intent i = new Intent(oThis, ArchivesItemDetailActivity.class);
                        i.putExtra("PicList", dt.PicList);
                        i.putExtra("PicDesc", dt.PicDesc);
                        i.putExtra("Createtime", dt.UpdateTime);
                        i.putExtra("UploadUser", dt.UpdateUserName);
                        i.putExtra("UpdateUserRoleName", dt.UpdateUserRoleName);
                        i.putExtra("WorkTypeName", dt.WorkTypeName);
                        i.putExtra("FlowID", dt.FlowID);
                        oThis.startActivity(i);
                    }
                });
            }
        }catch (Exception e){}

        return convertView;
    }

    /**
     * Row holder kept in the view's tag so findViewById runs only once per inflated row.
     */
    class Archives{
        TextView nodeName;
        TextView date;
        TextView commandCounts;
        TextView context;
        GridView icon;
        LinearLayout lin_gridview,is_show_context,lin_start;
    }
}
