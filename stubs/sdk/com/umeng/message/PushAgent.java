/*
 * Stand-in for the Umeng push SDK (a push service that can't be had here), compiled into the app as
 * the SDK jar would be: the device's push agent, one per app, which the app switches off on logout.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;
    private boolean enabled = true;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Stops push messages to this device. */
    public void disable() {
        enabled = false;
    }
}
