/*
 * Shows one picture as a full-screen page. newInstance stores the URL in the arguments bundle,
 * which the fragment manager keeps when it recreates the fragment. onCreateView reads the URL back
 * and has the shared ImageLoader fill a plain ImageView.
 */
package com.image;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One page of ImagePagerActivity: the picture at a URL, full screen.
 */
public class ImageDetailFragment extends Fragment {

    public static ImageDetailFragment newInstance(String imageUrl) {
        ImageDetailFragment f = new ImageDetailFragment();
        Bundle args = new Bundle();
        // Read back under the same "url" key in onCreateView.
        args.putString("url", imageUrl);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        ImageLoader.getInstance().displayImage(getArguments().getString("url"), imageView);
        return imageView;
    }
}
