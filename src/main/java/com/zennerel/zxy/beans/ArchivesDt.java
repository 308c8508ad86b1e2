/*
 * Plain holder pairing a name string with an int image id.
 */
package com.zennerel.zxy.beans;

/**
 * 材料归档
 * */
public class ArchivesDt {

	public String name;
	public int imageId;
}
