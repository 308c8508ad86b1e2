/*
 * Shows one drawable as a full-screen page. newInstance stores its resource id in the arguments
 * bundle, which the fragment manager keeps when it recreates the fragment, and onCreateView sets
 * that drawable on a plain ImageView.
 */
package com.image;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page of ImagePagerActivity_Progress: the drawable with the given resource id, full screen.
 */
public class ImageDetailFragment_Progress extends Fragment {

    public static ImageDetailFragment_Progress newInstance(int imageRes) {
        ImageDetailFragment_Progress f = new ImageDetailFragment_Progress();
        Bundle args = new Bundle();
        // Read back under the same "res" key in onCreateView.
        args.putInt("res", imageRes);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setImageResource(getArguments().getInt("res"));
        return imageView;
    }
}
