/*
 * Stand-in for the Umeng push SDK: one push message; custom is the app's own content.
 */
package com.umeng.message.entity;

public class UMessage {
    public String custom;

    public UMessage(String custom) {
        this.custom = custom;
    }
}
