/*
 * Shows an array of image addresses as a grid of square, non-interactive cells. Each cell loads
 * through Universal Image Loader with options built once in the constructor. The constructor also
 * fixes the cell side from the screen width. getView reuses cells through the ImageMy holder,
 * resizes each image and starts its load, and getItem returns the address string at a position.
 */
package com.zennerel.zxy.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.tools.PublicMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class GridAdapter extends BaseAdapter {
    private String[] icons;
    private Context context;
    DisplayImageOptions defaultOptions;
    private int width;

    private long realWidth;

    public GridAdapter(Context _con, String[] _icons) {
        context = _con;
        icons = _icons;
        // One options object is shared by every cell, so no load in this grid uses the memory
        // cache, and each image fades in once loaded.
        defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_load_normol)
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型//
                .cacheInMemory(false)
                        // 设置下载的图片是否缓存在内存中

                .cacheOnDisc(true)
                        // 设置下载的图片是否缓存在SD卡中

                .imageScaleType(
                        ImageScaleType.IN_SAMPLE_POWER_OF_2) // 设置图片以如何的编码方式显示

                .showStubImage(R.drawable.defult_icon)
                        // 设置图片下载期间显示的图片

                .showImageOnFail(R.drawable.icon_load_normol)
                        // 设置图片加载/解码过程中错误时候显示的图片
                 .displayer(new FadeInBitmapDisplayer(1500))
                        // 是否图片加载好后渐入的动画时间

                .build();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        // Splits the width into three equal cells after 28 dp is taken off. On a 1080-pixel screen
        // where dip2px returns 84 for 28 dp, each side is (1080 - 84) / 3 = 332.
        realWidth = (width-PublicMethod.dip2px(context, 28f)) / 3;
    }

    @Override
    public int getCount() {

        return icons.length;
    }

    @Override
    public Object getItem(int position) {

        return icons[position];
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String name = icons[position];
        ImageMy myImage = null;

        if (convertView == null) {
            myImage = new ImageMy();
            convertView = LinearLayout.inflate(context, R.layout.grid_item, null);
            myImage.imageView = (ImageView) convertView.findViewById(R.id.grid_ima_item);
            convertView.setTag(myImage);
        } else {
            myImage = (ImageMy) convertView.getTag();
        }

        // These params are the view's own object, so the size set here is applied even though
        // setLayoutParams is called after the load starts.
        ViewGroup.LayoutParams params = myImage.imageView.getLayoutParams();
        params.width = (int) realWidth;
        params.height = (int) realWidth;

        // Reset on every bind, recycled cells included, so no cell is left clickable, pressed or
        // enabled.
        convertView.setClickable(false);  // 设置是否可点击
        convertView.setPressed(false);    // 设置是否“被按下” —的状态
        convertView.setEnabled(false);  // 设置设置是否启用
        ImageLoader.getInstance().displayImage(name, myImage.imageView, defaultOptions);
        myImage.imageView.setLayoutParams(params);
        return convertView;
    }

    /**
     * Holder for a cell's image view, kept in the cell's tag.
     */
    class ImageMy{
        public ImageView imageView;
    }
}
