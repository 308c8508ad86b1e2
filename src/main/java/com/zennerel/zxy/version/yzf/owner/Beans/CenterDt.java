package com.zennerel.zxy.version.yzf.owner.Beans;

/**
 * 个人中心数据
 *
 */
public class CenterDt {

    public String name;
    /**
     * Defaults to 0 when not set.
     */
    public int tag=0;
    public String count;
}
