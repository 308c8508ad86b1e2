/*
 * Holds a total cost and a file path, both kept as strings.
 */
package com.zennerel.zxy.beans;

/**
 * 竣工预算单
 * 
 *
 */
public class JcysDt {
	
	public String TotalCost;
	public String FilePath;
}
