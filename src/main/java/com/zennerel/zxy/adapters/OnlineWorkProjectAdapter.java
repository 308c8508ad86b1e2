/*
 * Binds ProjectDt records to project rows that show a picture loaded from ProjectLogo and five
 * text fields. getView reuses rows through the Online holder stored in the view tag, and it sets
 * the image and every text on each bind so a recycled row shows only the current project.
 */
package com.zennerel.zxy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.beans.ProjectDt;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OnlineWorkProjectAdapter extends BaseAdapter {

    private List<ProjectDt> datas;
    private Context oThis;

    /**
     * Keeps the given list by reference; getCount and getView read it directly.
     */
    public OnlineWorkProjectAdapter(Context _context, List<ProjectDt> _datas) {
        datas = _datas;
        oThis = _context;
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
        ProjectDt dt = datas.get(position);
        Online online = null;
        // On first use, the six child views are looked up and kept in the tag; recycled rows read
        // the holder back.
        if (convertView == null) {
            online = new Online();
            convertView = LayoutInflater.from(oThis).inflate(R.layout.online_work_project_item_view, null);
            online.imageView = (ImageView) convertView.findViewById(R.id.online_work_project_image);
            online.nodeName = (TextView) convertView.findViewById(R.id.project_node_name);
            online.area = (TextView) convertView.findViewById(R.id.project_area);
            online.designerName = (TextView) convertView.findViewById(R.id.project_designer_name);
            online.superVersion = (TextView) convertView.findViewById(R.id.project_superversion_name);
            online.location = (TextView) convertView.findViewById(R.id.project_location);
            convertView.setTag(online);
        } else online = (Online) convertView.getTag();
        // The image loads with the shared loader's default options. Fields do not match their ids
        // one to one: project_node_name shows Progress, and project_superversion_name shows
        // Manager.
        ImageLoader.getInstance().displayImage(dt.ProjectLogo, online.imageView);
        online.nodeName.setText(dt.Progress);
        online.area.setText(dt.TotalArea);
        online.designerName.setText(dt.Desginger);
        online.superVersion.setText(dt.Manager);
        online.location.setText(dt.HouseLocation);
        return convertView;
    }

    /**
     * Holder for a row's views, kept in that row's tag.
     */
    class Online {
        TextView nodeName;
        TextView area;
        TextView designerName;
        TextView superVersion;
        TextView location;
        ImageView imageView;
    }
}
