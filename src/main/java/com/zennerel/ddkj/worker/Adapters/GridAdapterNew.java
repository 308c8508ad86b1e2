/*
 * Fills a three-column grid of square image cells from IconDt records, loading each PicUrl through
 * ImageLoader. The constructor builds the display options once and works out the cell side from
 * the screen width. getView then reuses or inflates a grid_item cell, resizes its ImageView to
 * that side and starts the image load. Size and options are shared by every cell.
 */
package com.zennerel.ddkj.worker.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennerel.ddkj.worker.Beans.IconDt;
import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.tools.PublicMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class GridAdapterNew extends BaseAdapter {
    private Context context;
    private List<IconDt> icons;
    /**
     * Screen width in pixels, read once in the constructor and not updated if the display changes.
     */
    private int width;
    /**
     * Side length in pixels of every square cell, derived from width.
     */
    private long realWidth;
    DisplayImageOptions defaultOptions;
    private PublicMethod publicMethod;

    public GridAdapterNew(Context _con,List<IconDt> _icons){
        context = _con;
        icons = _icons;
        // Images use disk caching only, RGB_565 bitmaps and power-of-two downsampling to keep
        // memory low. A stub image shows while loading, and the fallback drawable covers empty or
        // failed URLs. Loaded images fade in over 1500 ms.
        defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_load_normol)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .showStubImage(R.drawable.defult_icon)
                .showImageOnFail(R.drawable.icon_load_normol)
                .displayer(new FadeInBitmapDisplayer(1500))
                .build();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();

        publicMethod = PublicMethod.getPublicMethod();
        // three columns share the screen width minus the grid's padding and spacing
        realWidth = (width - PublicMethod.dip2px(context,69.0F))/3;
    }
    @Override
    public int getCount() {

        return icons.size();
    }

    @Override
    public Object getItem(int i) {
        return icons.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        IconDt icon = icons.get(i);
        ImageMy imageMy;
        if(view == null) {
            imageMy = new ImageMy();
            view = LinearLayout.inflate(context, R.layout.grid_item,null);
            imageMy.imageView = (ImageView)view.findViewById(R.id.grid_ima_item);
            view.setTag(imageMy);
        }else{
            imageMy = (ImageMy)view.getTag();
        }
        // The same params object is edited in place and applied after the load is queued, so every
        // cell, new or recycled, ends up realWidth square.
        ViewGroup.LayoutParams layoutParams = imageMy.imageView.getLayoutParams();
        layoutParams.width = (int) realWidth;
        layoutParams.height = (int) realWidth;

        ImageLoader.getInstance().displayImage(icon.PicUrl, imageMy.imageView, defaultOptions);
        imageMy.imageView.setLayoutParams(layoutParams);

        return view;
    }

    /**
     * Holder stored in the cell's tag so the ImageView is looked up once per inflated cell.
     */
    class ImageMy {
        public ImageView imageView;
    }
}
