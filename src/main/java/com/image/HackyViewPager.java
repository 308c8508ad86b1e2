package com.image;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The image pagers' ViewPager (R.id.pager in image_detail_pager); the pages here are plain image
 * views, so it needs nothing beyond ViewPager.
 */
public class HackyViewPager extends ViewPager {

    /**
     * The two-argument constructor is the one used when image_detail_pager is inflated.
     */
    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
