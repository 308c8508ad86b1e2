/*
 * Stand-in for the Umeng push SDK: the app's handler of the messages that PushAgent delivers.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    /** A message with the app's own content (UMessage.custom). */
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
