package com.alipay.mobile.badgesdk.api.model;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.Map;

public class BadgeRequest {

    /**
     * 本地角标的对象ID前缀
     */
    public static final String LOCAL_BADGE_ADID_PREFIX = "-801";

    /**
     * client端badge内容
     */
    public String content;

    /**
     * client端badge类型
     */
    public Type type;

    /**
     * badge当中spaceCode字段
     */
    public String spaceCode;

    /**
     * badge当中widgetId字段
     */
    public long widgetId;

    /**
     * 角标的优先级
     */
    public int priority;

    /**
     * 角标有效期开始时间
     */
    public long gmtStart;

    /**
     * 角标有效期结束时间
     */
    public long gmtEnd;

    /**
     * 业务自定义信息。
     */
    public Map<String, Object> extInfo;

    // compares the toString forms with the validity times removed
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        // Requires an exact class match, so a subclass instance never equals a base instance.
        if (getClass() != obj.getClass()) {
            return false;
        }

        String a = toString();
        String b = obj.toString();
        if(a == null || b == null) {
            return false;
        }

        // Requests that differ only in their validity window therefore compare equal. Equality
        // also depends on extInfo's toString, including the map's iteration order.
        return withoutValidity(a).equals(withoutValidity(b));
    }

    // hashes the same stripped toString form that equals compares
    @Override
    public int hashCode() {
        String s = toString();
        if (s == null) {
            return 0;
        }
        return withoutValidity(s).hashCode();
    }

    /**
     * Each pattern removes text up to the first ", " after the name. For example, "priority=1,
     * gmtStart=100, gmtEnd=200, extInfo=null}" becomes "priority=1, extInfo=null}".
     */
    private static String withoutValidity(String s) {
        return s.replaceAll("gmtStart=.*?, ", "").replaceAll("gmtEnd=.*?, ", "");
    }

    /**
     * equals relies on this layout. gmtStart and gmtEnd must each be followed by ", " and another
     * field, or they will not be stripped.
     */
    @Override
    public String toString() {
        String s = "";
        try {
            s = "BadgeRequest{" +
                    "content='" + content + '\'' +
                    ", type=" + type +
                    ", spaceCode='" + spaceCode + '\'' +
                    ", widgetId=" + widgetId +
                    ", priority=" + priority +
                    ", gmtStart=" + gmtStart +
                    ", gmtEnd=" + gmtEnd +
                    ", extInfo=" + extInfo +
                    '}';
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("BadgeSDK", e);
        }
        return s;
    }

    public enum Type {
        ONCE, ALWAYS
    }

}
