/*
 * Holds a work node's id and name; WorkProcessAdapter shows the name per row.
 */
package com.zennerel.zxy.beans;

public class WorkProssDt {
	public String WorkNodeID;
	public String WorkNodeName;
}
