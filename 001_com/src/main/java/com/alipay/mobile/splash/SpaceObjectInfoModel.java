package com.alipay.mobile.splash;

/**
 * An ad of the welcome (splash) space: its image (hrefUrl), when it runs (gmtStart inclusive to
 * gmtEnd exclusive, in ms), how long it shows (hoverTime, ms), how often (per day, and in all;
 * 0 means no limit) and its priority among the space's ads.
 */
public class SpaceObjectInfoModel {
    public String objectId;
    public String widgetId;
    public String hrefUrl;
    public String mrpRuleId;
    public int hoverTime;
    public int priority;
    public int showTimesEveryday;
    public int showTimesAfter;
    public long gmtStart;
    public long gmtEnd;
}
