/*
 * Binds each PhotoToReviewDt to a photo_to_review_item_view row. The row shows the picture loaded
 * by ImageLoader from PicPath, the area and event names, the author and the post time. Rows are
 * reused through the Photo holder kept in each row's tag, so every call rewrites all four views.
 */
package com.zennerel.zxy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.beans.PhotoToReviewDt;

import java.util.List;

/**
 * 待审核照片列表: the photo, its event, who uploaded it and when.
 */
public class PhotoToReviewAdapter extends BaseAdapter {

    private List<PhotoToReviewDt> datas;
    private Context oThis;

    public PhotoToReviewAdapter(Context _context, List<PhotoToReviewDt> _datas) {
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
        PhotoToReviewDt dt = datas.get(position);
        Photo photo = null;
        if (convertView == null) {
            photo = new Photo();
            convertView = LayoutInflater.from(oThis).inflate(R.layout.photo_to_review_item_view, null);
            photo.pic = (ImageView) convertView.findViewById(R.id.photo_to_review_item_pic);
            photo.event = (TextView) convertView.findViewById(R.id.photo_to_review_item_event);
            photo.author = (TextView) convertView.findViewById(R.id.photo_to_review_item_author);
            photo.time = (TextView) convertView.findViewById(R.id.photo_to_review_item_time);
            convertView.setTag(photo);
        } else photo = (Photo) convertView.getTag();
        // PicPath is handed to ImageLoader as it is, so it must already be a URI the loader
        // accepts, such as an http address.
        ImageLoader.getInstance().displayImage(dt.PicPath, photo.pic);
        // AreaNam and EventName are joined by one space, and a null field prints as "null".
        photo.event.setText(dt.AreaNam + " " + dt.EventName);
        photo.author.setText(dt.Author);
        photo.time.setText(dt.PostTime);
        return convertView;
    }

    /**
     * Holder for the four views of a row, created once per inflated row.
     */
    class Photo {
        ImageView pic;
        TextView event, author, time;
    }
}
