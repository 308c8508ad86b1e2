package com.zennerel.zxy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennerel.ddkj.worker.R;

import java.util.ArrayList;

/**
 * 九宫格图片: the pictures chosen for an upload, shown from their local files, and the
 * "camera_default" entry as the add tile. The list is the caller's own, which it changes and then
 * notifies; the cells are not clickable, so a tap reaches the GridView's item click.
 */
public class GridImageAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> dataList;

    /**
     * Images come from the list passed in, so adding or removing paths needs a
     * notifyDataSetChanged by the caller.
     */
    public GridImageAdapter(Context _con, ArrayList<String> _dataList) {
        context = _con;
        dataList = _dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String path = dataList.get(position);
        // Recycled cells are reused as they are. Only the image is set on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_image_item_view, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.grid_image);
        // The add tile also goes through the loader, so a recycled cell never gets a late picture.
        if (path.contains("default")) {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.camera_default, imageView);
        } else {
            ImageLoader.getInstance().displayImage("file://" + path, imageView);
        }
        return convertView;
    }
}
