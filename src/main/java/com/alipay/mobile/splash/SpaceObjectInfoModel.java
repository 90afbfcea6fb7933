package com.alipay.mobile.splash;

import com.j256.ormlite.field.DatabaseField;

/**
 * An ad of the welcome (splash) space: its image (hrefUrl), when it runs (gmtStart inclusive to
 * gmtEnd exclusive, in ms), how long it shows (hoverTime, ms), how often (per day, and in all;
 * 0 means no limit) and its priority among the space's ads. Stored one row per widget; the
 * resource version and the user it was made for tell when the stored image is out of date.
 */
public class SpaceObjectInfoModel {
    @DatabaseField
    public String objectId;
    @DatabaseField(id = true)
    public String widgetId;
    @DatabaseField
    public String hrefUrl;
    @DatabaseField
    public String mrpRuleId;
    @DatabaseField
    public int hoverTime;
    @DatabaseField
    public int priority;
    @DatabaseField
    public int showTimesEveryday;
    @DatabaseField
    public int showTimesAfter;
    @DatabaseField
    public long gmtStart;
    @DatabaseField
    public long gmtEnd;
    @DatabaseField
    public String resVersion;
    @DatabaseField
    public String userId;
}
