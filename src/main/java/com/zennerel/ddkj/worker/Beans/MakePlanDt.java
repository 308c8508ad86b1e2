/*
 * Holds one work type's plan entry. Every field is a string that starts out empty rather than
 * null, including the day counts and dates.
 */
package com.zennerel.ddkj.worker.Beans;

public class MakePlanDt {
	/**工种名称（string）  **/
	public String WorkTypeName="";
	/**工种id（string）  **/
	public String WorkTypeID="";
	/**开始时间（date）   **/
	public String StartDate="";
	/**派单天数（int）   **/
	public String DispatchDays="";
	/**施工天数（int）   **/
	public String WorkDays="";
	/**完成时间（date）   **/
	public String FinishDate="";
	/**工人名字（string）     **/
	public String WorkerName="";
}
