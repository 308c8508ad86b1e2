package com.zennerel.zxy.version.yzf.owner.Beans;

/**
 * 验收阶段
 *
 */
public class AcceptanceStageDt {

    /**
     * Text shown as the stage name.
     */
    public String messAge; //阶段名称
    /**
     * Holds an icon value used by the stage display.
     */
    public int icon; //icon

}
