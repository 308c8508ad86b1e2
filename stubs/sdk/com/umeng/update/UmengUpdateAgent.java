/*
 * Stand-in for the Umeng update SDK (an app-update service that can't be had here), compiled into the
 * app as the SDK jar would be. There is no newer build to offer: a check answers "no update" through
 * the listener, on the main thread, after the call returns, as the update service's answer would.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    /** The update service's status for "no update" (0 is "update found", 3 "failed"). */
    private static final int NO_UPDATE = 1;

    private static UmengUpdateListener listener;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        // Any network will do: the answer needs none.
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        // No update is ever found, so there is nothing to pop up.
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    /** Checks for an update; the listener set when the answer arrives gets it. */
    public static void forceUpdate(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUpdateReturned(NO_UPDATE, null);
                }
            }
        });
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        // Only called for a found update, which this stand-in never reports.
    }
}
