/*
 * Shows a swipeable gallery with one fragment per int in the launching intent's array, and an "n
 * of total" indicator that is rewritten whenever a page is selected. onCreate reads the start
 * index and the array, builds the adapter, attaches the pager and indicator listener, and only
 * then applies the start position. A position saved in the instance state takes precedence over
 * the intent's index. The back row and the back key both finish the activity.
 */
package com.image;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennerel.ddkj.worker.R;

public class ImagePagerActivity_Progress extends FragmentActivity {

    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";

    private HackyViewPager mPager;
    private int pagerPosition;
    private TextView indicator;
    public TextView showText;
    public LinearLayout back1;
    ImagePagerAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        showText= (TextView) findViewById(R.id.text_show_descrp);
        back1= (LinearLayout) findViewById(R.id.lin_back);
        back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });


        // Defaults to the first page when the extra is absent.
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        // When this extra is missing the array is null, and the adapter then reports zero pages.
        int[] urls = getIntent().getIntArrayExtra(EXTRA_IMAGE_URLS);

        mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);

        mPager = (HackyViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        indicator = (TextView) findViewById(R.id.indicator);

        // Page numbers shown to the user are 1-based; with a null array the total here is 0.
        CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
        indicator.setText(text);
        // 更新下标
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // arg0 is 0-based, so selecting the third page (arg0 = 2) shows 3 of the total.
                CharSequence text = getString(R.string.viewpager_indicator, arg0 + 1, mPager.getAdapter().getCount());
                indicator.setText(text);
            }

        });

        // After the activity is recreated, the page stored by onSaveInstanceState wins over the
        // intent's index.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        mPager.setCurrentItem(pagerPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the visible page under STATE_POSITION so onCreate can restore it.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of Back is consumed here; repeats from a held key and every other
        // key go to the default handling.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            Log.e("1212121", "返回执行");
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Bundle key shared by onSaveInstanceState and onCreate for the current page.
     */
    private static final String STATE_POSITION = "STATE_POSITION";

    /**
     * Maps each entry of fileList to one page; the state-saving base adapter can drop off-screen
     * fragments and rebuild them through getItem.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public int[] fileList;
        public String[] texts;

        public ImagePagerAdapter(FragmentManager fm, int[] fileList, String[] texts) {
            super(fm);
            this.fileList = fileList;
            this.texts = texts;
        }

        public ImagePagerAdapter(FragmentManager fm, int[] urls) {
            super(fm);
            this.fileList = urls;
        }

        @Override
        public int getCount() {
            // A null array yields zero pages instead of an exception.
            return fileList == null ? 0 : fileList.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page's fragment receives only the single int at its position.
            return ImageDetailFragment_Progress.newInstance(fileList[position]);
        }

    }

}
