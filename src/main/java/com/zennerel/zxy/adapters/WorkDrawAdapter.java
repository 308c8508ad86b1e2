/*
 * Shows each WorkDrawDt as a square picture loaded from PicUrl, using the effect_draw_item_view
 * row layout. The side length is computed once in the constructor from the screen width and
 * applied to every row when it is bound.
 */
package com.zennerel.zxy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.beans.WorkDrawDt;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 施工图: shows work drawings as square tiles sized to about a third of the screen width, like
 * EffectDrawAdapter.
 */
public class WorkDrawAdapter extends BaseAdapter {

    private List<WorkDrawDt> datas;
    private Context oThis;
    private long realWidth;

    public WorkDrawAdapter(Context _con, List<WorkDrawDt> _datas) {
        datas = _datas;
        oThis = _con;
        WindowManager wm = (WindowManager) oThis.getSystemService(Context.WINDOW_SERVICE);
        // Integer division is followed by a 10 pixel margin, so a screen 1080 pixels wide gives
        // 1080 / 3 - 10 = 350 pixels per side.
        realWidth = wm.getDefaultDisplay().getWidth() / 3 - 10;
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
        WorkDrawDt dt = datas.get(position);
        ImageView showImage;
        if (convertView == null) {
            convertView = LayoutInflater.from(oThis).inflate(R.layout.effect_draw_item_view, null);
            showImage = (ImageView) convertView.findViewById(R.id.effect_draw_item_image);
            // The row's tag holds the ImageView itself rather than a holder object.
            convertView.setTag(showImage);
        } else showImage = (ImageView) convertView.getTag();
        // Width and height are set on every bind, so recycled rows keep the square size.
        ViewGroup.LayoutParams layoutParams = showImage.getLayoutParams();
        layoutParams.width = (int) realWidth;
        layoutParams.height = (int) realWidth;
        showImage.setLayoutParams(layoutParams);
        ImageLoader.getInstance().displayImage(dt.PicUrl, showImage);
        return convertView;
    }
}
