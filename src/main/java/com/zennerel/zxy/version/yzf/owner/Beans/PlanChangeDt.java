package com.zennerel.zxy.version.yzf.owner.Beans;

/**
 * 变更方案
 *
 */
public class PlanChangeDt {

    public String nodeName;
    public String worker;
    public String assignDays;
    public String workingDays;
    public String startDate,endDate;
    public String delayTitle,reasonContext;
    /**
     * Defaults to 0; other values are set by the code that fills this bean.
     */
    public int isChange=0;
}
