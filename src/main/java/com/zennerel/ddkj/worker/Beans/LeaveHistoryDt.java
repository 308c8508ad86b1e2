package com.zennerel.ddkj.worker.Beans;

/**
 * One leave request with its approval state. ExamResult holds "0" pending, "1" approved, "2"
 * rejected.
 */
public class LeaveHistoryDt {

	/** 请假ID（string） **/
	public String LeaveID;
	/** 请假类型（string） **/
	public String LeaveType;
	/** 内容（string） **/
	public String Content;
	/** 请假时间（string） **/
	public String Createdate;
	/** 审批人意见（string,留空） **/
	public String ExamIdea;
	/** 审批结果（string） 0待审批 1同意 2拒绝 **/
	public String ExamResult;
	/** 审批时间（string） **/
	public String ExamDate;
	/** 附件名称（string） **/
	public String PicName;
	/** 附件路径（string） **/
	public String PicPath;

	/**
	 * ExamIdea starts as an empty string rather than null.
	 */
	public LeaveHistoryDt() {

		this.ExamIdea = "";
	}

}
