/*
 * Holds one fatigue record as public mutable fields, plus a toString that prints every field.
 * Numeric fields start at zero, the booleans at false, and behavior and period at null.
 */
package com.alipay.cdp.common.service.facade.space.domain;

/**
 * 疲劳信息：描述了前端上次的疲劳信息。
 */
public class SpaceFatigueInfo {
    /**
     * These eight strings are spelled exactly like the first eight FatigueBehaviorPB constants, so
     * FatigueBehaviorPB.valueOf maps each one to its enum; none of them matches FUNKNOWN.
     */
    public static final String FCLOSE_EVERYMONTH_TIMES = "FCLOSE_EVERYMONTH_TIMES";
    public static final String FCLOSE_EVERYWEEK_TIMES = "FCLOSE_EVERYWEEK_TIMES";
    public static final String FCLOSE_EVERYDAY_TIMES = "FCLOSE_EVERYDAY_TIMES";
    public static final String FCLOSE_AFTER_TIMES = "FCLOSE_AFTER_TIMES";

    public static final String FCLOSE_EVERYMONTH_CLICK = "FCLOSE_EVERYMONTH_CLICK";
    public static final String FCLOSE_EVERYWEEK_CLICK = "FCLOSE_EVERYWEEK_CLICK";
    public static final String FCLOSE_EVERYDAY_CLICK = "FCLOSE_EVERYDAY_CLICK";
    public static final String FCLOSE_AFTER_CLICK = "FCLOSE_AFTER_CLICK";


    //对应的疲劳行为
    public String behavior;

    //展现次数
    public double showTimes = 0d;

    public boolean closedByUser = false;

    public boolean jumpedByUser = false;

    //行为更新时间
    public long behaviorUpdateTime = 0;

    //已展现次数
    public int hadShowedTimes = 0;

    //时间周期
    public String period;

    /**
     * Both are primitive longs that default to 0, so unlike behavior and period they can never be
     * null.
     */
    public long gmtStart = 0;
    public long gmtEnd = 0;

    /**
     * Strings are wrapped in single quotes and print as null when unset; numeric and boolean
     * fields print bare.
     */
    @Override
    public String toString() {
        return "SpaceFatigueInfo{" +
                "behavior='" + behavior + '\'' +
                ", showTimes=" + showTimes +
                ", closedByUser=" + closedByUser +
                ", jumpedByUser=" + jumpedByUser +
                ", behaviorUpdateTime=" + behaviorUpdateTime +
                ", hadShowedTimes=" + hadShowedTimes +
                ", period='" + period + '\'' +
                ", gmtStart=" + gmtStart +
                ", gmtEnd=" + gmtEnd +
                '}';
    }
}
