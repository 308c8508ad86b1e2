/*
 * Plain data holder pairing a check node's ID and name with its work type's ID and name.
 */
package com.zennerel.ddkj.worker.Beans;

public class AllProjectSelectNodeDt {
	/** 节点ID（string） **/
	public String CheckNodeID;
	/** 节点名称（string） **/
	public String CheckNodeName;
	/** 工种ID（string） **/
	public String WorkTypeID;
	/** 工种名称（string） **/
	public String WorkTypeName;
}
