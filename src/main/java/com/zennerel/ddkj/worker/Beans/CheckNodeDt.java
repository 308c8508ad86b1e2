/*
 * Plain data holder for a check node's ID and its display name.
 */
package com.zennerel.ddkj.worker.Beans;

public class CheckNodeDt {
	/** 检查节点ID（string） **/
	public String CheckNodeID;
	/** 检查节点名称（string） **/
	public String CheckNodeName;

}
