package com.zennerel.zxy.version.yzf.owner.Beans;

/**
 * 施工工序
 *
 */
public class WorkProcessDt {

    public String title,nodeName;
    /**
     * These are ints and default to 0 when unset.
     */
    public int nodeType,icon,isCurrentType;
    public String date,reason; //日期，延迟原因
}
