/*
 * Pages through the pictures at EXTRA_IMAGE_URLS, starting at EXTRA_IMAGE_INDEX, with one
 * ImageDetailFragment per page. showPage updates the "current/total" indicator and the text for
 * each page, both when the screen opens and whenever the selected page changes.
 */
package com.image;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennerel.ddkj.worker.R;

/**
 * Full-screen pager over the pictures at the EXTRA_IMAGE_URLS addresses, from EXTRA_IMAGE_INDEX,
 * with the text of each (when given), a "current/total" indicator and a back button; the URL twin
 * of ImagePagerActivity_Progress.
 */
public class ImagePagerActivity extends FragmentActivity {

    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_TEXT = "text";

    private HackyViewPager mPager;
    private TextView indicator;
    public TextView showText;
    public LinearLayout back1;
    private String[] texts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        showText = (TextView) findViewById(R.id.text_show_descrp);
        back1 = (LinearLayout) findViewById(R.id.lin_back);
        back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Defaults to the first picture when no index is given.
        int pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        // Required: getCount reads its length.
        final String[] urls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
        // Optional. When given, it needs an entry for every picture, since showPage looks it up by
        // page position.
        texts = getIntent().getStringArrayExtra(EXTRA_TEXT);

        mPager = (HackyViewPager) findViewById(R.id.pager);
        // FragmentStatePagerAdapter keeps only nearby pages and builds each page afresh from its
        // URL when it is needed again.
        mPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public Fragment getItem(int position) {
                return ImageDetailFragment.newInstance(urls[position]);
            }
        });
        indicator = (TextView) findViewById(R.id.indicator);
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // When the index is 0 the current item does not change, so no page-selected event fires;
        // the direct showPage call fills the indicator in every case.
        mPager.setCurrentItem(pagerPosition);
        showPage(pagerPosition);
    }

    /** The indicator and the picture's text (none when the caller gave no texts). */
    private void showPage(int position) {
        // The format gets a 1-based position and the total; e.g. the third of five pictures passes
        // 3 and 5.
        indicator.setText(getString(R.string.viewpager_indicator, position + 1, mPager.getAdapter().getCount()));
        if (texts != null) {
            showText.setText(texts[position]);
        }
    }
}
