package com.zennerel.zxy.version.yzf.owner.Beans;

/**
 * 消息类型
 *
 */
public class MessAgeDt {
    /**
     * Type matches the codes that InitViews switches on.
     */
    public int Type; //类型
    public String Count; //数量
}
