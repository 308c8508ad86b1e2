package com.zennerel.zxy.beans;

/**
 * One material change entry. Every amount and count is kept as a String, so it must be parsed
 * before any arithmetic.
 */
public class ChangeDt {
	
	public String TotalID;//":"材料汇总ID",
	public String ItemID;//":"材料明细ID",
	public String ItemName;//":"材料名称",
	public String ItemDesc;//":"材料规格",
	public String ItemUnitPrice;//":"未税价",
	public String Unit;//":"单位",
	public String Number;//":"数量",0
	public String TotalPrice;//":"金额（增加算正，减少算负）",
	public String CreateDateTime;//":"创建时间（yyyy-mm-dd HH:mm）",
	/**
	 * Values run 0 to 3. The total fields below are present only for the AddFlag values noted
	 * beside them.
	 */
	public String AddFlag;//":"追加标记(0 初始一览，1-追加，2-拟减算，3-实减算)",0
	public String AddTotalPrice;//":"追加金额（增加算正），仅当AddFlag=0和1时才存在",
	public String LessTotalPrice;//":"追加拟减算金额（减少算负），仅当AddFlag=0和2时才存在",
	public String ItemTotalPrice;//":"更新后的预算npc主表该材料对应的金额（仅给客户看，施工管家不使用），仅当AddFlag=0和1时才存在"
}
