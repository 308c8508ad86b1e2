/*
 * Reads and writes strings in the app's default shared preferences, returning defValue when a key
 * is absent.
 */
package com.zennerel.zxy.tools;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The app's string preferences.
 */
public class PreferenceUtil {

    public static String getPrefString(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        // commit() stores the value before it returns, so a read right after this call already
        // sees it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }
}
