/*
 * Holds a single string field, MIID, with no behaviour.
 */
package com.zennerel.zxy.beans;

/**
 * 材料选型
 * 
 *
 */
public class MetarailDt {
	
	public String MIID;//": "ItemID",
}
