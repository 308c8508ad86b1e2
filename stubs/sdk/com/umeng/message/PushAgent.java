/*
 * Stand-in for the Umeng push SDK (a push service that can't be had here), compiled into the app as
 * the SDK jar would be: the device's push agent, one per app. The app registers its message handler
 * and switches push off on logout and on again when signed in; each message the push service brings
 * (onMessage) reaches the handler on the main thread while push is on.
 */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

public class PushAgent {
    private static PushAgent instance;
    private boolean enabled = true;
    private Context context;
    private UmengMessageHandler messageHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** Starts push messages to this device. */
    public void enable() {
        enabled = true;
    }

    /** Stops push messages to this device. */
    public void disable() {
        enabled = false;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    /** A message of the push service for this device. */
    public void onMessage(final UMessage message) {
        if (enabled && messageHandler != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    messageHandler.dealWithCustomMessage(context, message);
                }
            });
        }
    }
}
