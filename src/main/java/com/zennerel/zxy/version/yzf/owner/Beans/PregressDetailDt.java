package com.zennerel.zxy.version.yzf.owner.Beans;

/**
 * 工序
 *
 */
public class PregressDetailDt {

    /**
     * Attached pictures are held as int values, not as paths.
     */
    public int[] NodePicPath; //附图
    public String SmallTitle,NodeText,NodeTime,NodeTitle,type;
    public int isCheck=0;
}
