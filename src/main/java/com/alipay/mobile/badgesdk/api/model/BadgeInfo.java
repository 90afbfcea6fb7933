/*
 * Plain data holder for one badge: its text, source object id, widget id, space code, custom
 * string map, priority, start time and the BadgeRequest it may come from, with a one-line toString
 * for logs.
 */
package com.alipay.mobile.badgesdk.api.model;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.Map;

public class BadgeInfo {

    // badge信息内容
    public String content;

    // 对象id，用于区分badge数据的来源
    public String objectId;

    // badge widgetId
    public long widgetId;

    // badge spaceCode
    public String spaceCode;

    // 业务自定义信息。
    public Map<String, String> extInfo;

    public static final int LOCAL_BADGE_DEFAULT_PRIORITY = 300;

    /**
     * 角标优先级
     */
    public int priority;

    /**
     * 角标开始时间
     */
    public long gmtStart;

    public BadgeRequest request;


    @Override
    public String toString() {
        // Stays empty if building the text throws, for example from a value's own toString, so the
        // method logs the error and returns "" rather than failing.
        String s = "";
        try {
            s = "BadgeInfo{" +
                    "content='" + content + '\'' +
                    ", objectId='" + objectId + '\'' +
                    ", widgetId=" + widgetId +
                    ", spaceCode='" + spaceCode + '\'' +
                    ", extInfo=" + extInfo +
                    ", priority=" + priority +
                    ", gmtStart=" + gmtStart +
                    ", request=" + request +
                    '}';
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("BadgeSDK", e);
        }
        return s;
    }
}
