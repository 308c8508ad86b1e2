package com.zennerel.zxy.version.yzf.owner.Beans;

public class FeedBackHistoryDt {

    /**
     * All fields are plain strings shown as received.
     */
    public String title;
    public String date;
    public String name;
    public String context,result;
}
