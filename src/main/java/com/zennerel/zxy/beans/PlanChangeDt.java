package com.zennerel.zxy.beans;

/**
 * Request to change a schedule plan. The day counts are Strings, one pair for each of steps 1 to
 * 6, plus survey days.
 */
public class PlanChangeDt {
	
	public String PlanID ;
	public String TotalDay;//": "总天数",
	public String Pro1DayNum;//": "工序1天数",
	public String Pro1ArrangeDayNum;//": "工序1当前计划天数",
	public String Pro2DayNum;//": "工序2天数",
	public String Pro2ArrangeDayNum;//": "工序2当前计划天数",
	public String Pro3DayNum;//": "工序3天数",
	public String Pro3ArrangeDayNum;//": "工序3当前计划天数",
	public String Pro4DayNum;//": "工序4天数",
	public String Pro4ArrangeDayNum;//": "工序4当前计划天数",
	public String Pro5DayNum;//": "工序5天数",
	public String Pro5ArrangeDayNum;//": "工序5当前计划天数",
	public String Pro6DayNum;//": "工序6天数",
	public String Pro6ArrangeDayNum;//": "工序6当前计划天数",
	public String Pro0DayNum;//": "勘测天数",
	public String Pro0StartDay;//": "勘测开始天数",
	/**
	 * 0 means waiting for review, 1 approved, 2 rejected, 10 confirmed by the client.
	 */
	public String Status;//": "状态(0 待施工管家确认， 1 施工管家审核通过，2 施工管家审核不通过,10 客户方已审核)",
	public String ApplyTime;//": "申请时间",
	public String PassTime;//": "审核时间",
	public String ModifyReson;//": "调整原因",
	public String ModifyInfo;//": "调整说明",

}
