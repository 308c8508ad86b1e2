package com.zennerel.ddkj.worker.Beans;

/**
 * A plan entry as shown by PlanAdapter. StartDate and FinishDate are parsed with "yyyy-MM-dd".
 * WorkerNames holds comma-separated "id|name" pairs.
 */
public class PlanDt {
	/**工种id（string）  **/
	public String WorkTypeID;
	/**天数（int）  **/
	public String Days;
	/**开始时间（date）  **/
	public String StartDate;
	/**完成时间（date）  **/
	public String FinishDate;
	/**PlanID（string）  **/
	public String PlanID;
	/**ProjectID（string）  **/
	public String ProjectID;
	/** 工种名称（string） **/
	public String WorkTypeName;
	/**  等待天数（string） **/
	public String WaitDays;
	/**  等待原因（string） **/
	public String WaitReason;
	/**  中标工人（string） **/
	public String WorkerNames;


}
