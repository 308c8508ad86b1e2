package com.zennerel.zxy.beans;

/**
 * 选择场所
 * 
 * */
public class SelectPlaceDt {
	public String SpaceID;// "场所ID",
    public String SpaceName;//"场所名",
}
