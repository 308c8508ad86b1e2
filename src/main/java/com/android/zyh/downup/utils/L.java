package com.android.zyh.downup.utils;

import android.util.Log;

/**
 * The library's log: quiet unless HttpHelper was initialised with a configuration in debug.
 */
public class L {

    private static final String TAG = "downup";

    /**
     * Set only by HttpHelper.init; false until then, so nothing is logged before it runs.
     */
    public static boolean isDebug;

    private L() {
    }

    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }
}
