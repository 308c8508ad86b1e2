/*
 * Shows EffectDrawDt records as square images, each about a third of the screen wide, loaded from
 * PicUrl through the shared Universal Image Loader instance. The constructor reads the display
 * width once. getView reuses rows through the EffectDrawItem holder in the view tag and sets each
 * image's size before starting its load.
 */
package com.zennerel.zxy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.beans.EffectDrawDt;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class EffectDrawAdapter extends BaseAdapter {

    private List<EffectDrawDt> datas;
    private Context oThis;
    private int width;
    private long realWidth;

    public EffectDrawAdapter(Context _con, List<EffectDrawDt> _datas) {
        datas = _datas;

        oThis = _con;
        WindowManager wm = (WindowManager) oThis.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        // The side of each square is a third of the screen width, using integer division, minus 10
        // pixels; a 1080-pixel-wide display gives 1080 / 3 - 10 = 350.
        realWidth = width / 3-10;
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
        EffectDrawDt dt = datas.get(position);
        EffectDrawItem effectDrawItem = null;
        if (convertView == null) {
            effectDrawItem = new EffectDrawItem();
            convertView = LayoutInflater.from(oThis).inflate(R.layout.effect_draw_item_view, null);
            effectDrawItem.showImage = (ImageView) convertView.findViewById(R.id.effect_draw_item_image);
            effectDrawItem.imageParams = (LinearLayout) convertView.findViewById(R.id.effect_draw_item_image_layout);

            convertView.setTag(effectDrawItem);
        } else effectDrawItem = (EffectDrawItem) convertView.getTag();
        // The size is applied on every bind, for new and recycled rows alike, so every image stays
        // realWidth by realWidth.
        ViewGroup.LayoutParams layoutParams = effectDrawItem.showImage.getLayoutParams();
        layoutParams.width = (int) realWidth;
        layoutParams.height = (int) realWidth;
        effectDrawItem.showImage.setLayoutParams(layoutParams);
        // Uses the loader's default options; ImageLoader.getInstance() must have been given a
        // configuration through init before this call, or displayImage throws.
        ImageLoader.getInstance().displayImage(dt.PicUrl, effectDrawItem.showImage);

        return convertView;
    }


    /**
     * Holder for a row's views, kept in that row's tag.
     */
    class EffectDrawItem {
        ImageView showImage;
        LinearLayout imageParams;
    }
}
