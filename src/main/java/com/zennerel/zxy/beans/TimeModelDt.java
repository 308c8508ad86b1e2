package com.zennerel.zxy.beans;

/**
 * 
 * 时间模板
 * */
public class TimeModelDt {

	public String TimeScaleTempID;//":"时间标尺模板ID",
	public String Pro1WorkDayNum;//":"工序1天数",
	public String Pro2WorkDayNum;//":"工序2天数",
	public String Pro3WorkDayNum;//":"工序3天数",
	public String Pro4WorkDayNum;//":"工序4天数",
	public String Pro5WorkDayNum;//":"工序5天数",
	public String Pro6WorkDayNum;//":"工序6天数",
	public String Pro0DayNum;//":"勘测天数",
	public String Pro1ArrangeDayNum;//":"工序1安排天数",
	public String Pro2ArrangeDayNum;//":"工序2安排天数",
	public String Pro3ArrangeDayNum;//":"工序3安排天数",
	public String Pro4ArrangeDayNum;//":"工序4安排天数",
	public String Pro5ArrangeDayNum;//":"工序5安排天数",
	public String Pro6ArrangeDayNum;//":"工序6安排天数",
	/**
	 * TotalDay is the only field TimeModelAdapter shows.
	 */
	public String TotalDay;//":"总天数"
}
