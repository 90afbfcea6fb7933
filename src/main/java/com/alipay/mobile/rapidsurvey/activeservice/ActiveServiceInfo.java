/*
 * Holds one parsed message for ActiveService: the constants are the JSON keys parseInfo reads plus
 * the literal values that type and scopeType are compared with, and the fields are filled by
 * parseInfo, except triggerPage, which the scope check sets.
 */
package com.alipay.mobile.rapidsurvey.activeservice;

import java.util.Set;

public class ActiveServiceInfo {

    public static final String UNIQUE_BIZ_ID = "uniqueBizId";
    public static final String BIZ_SCENE = "bizScene";
    public static final String TEXT = "text";
    public static final String TITLE = "title";
    public static final String TYPE = "type";
    public static final String TYPE_SCHEME = "SCHEME";
    public static final String TYPE_URL = "URL";
    public static final String URL = "url";
    public static final String SCOPE = "scope";
    public static final String SCOPE_TYPE = "scopeType";
    /**
     * TYPE_URL and SCOPE_URL share the text URL but are compared against different fields, type
     * and scopeType; comparisons use equals, so case matters.
     */
    public static final String SCOPE_PAGE = "PAGE";
    public static final String SCOPE_APP = "APP";
    public static final String SCOPE_URL = "URL";
    public static final String EVENT_TIME = "eventTime";
    public static final String EXPIRE_TIME = "expireTime";
    public static final String DURATION = "duration";
    public static final String REPORT_TYPE = "reportType";
    public static final String ANDROID = "android";

    public String uniqueBizId;
    public String bizScene;
    public String text;
    public String title;
    public String type;
    public String scope;
    public String scopeType;
    public String url;
    //事件时间(毫秒)
    public long eventTime;
    //过期时间(单位：秒)
    public int expireTime = 15;
    //浮层展示时长(单位：秒)
    public int duration = 10;
    //上报类型 1上报 0不上报
    public int reportType = 0;
    //触发的页面类名或url
    public String triggerPage;
    /**
     * Full activity class names for PAGE scope; null unless scopeType is PAGE and the android
     * array has entries.
     */
    public Set<String> pageSet;
}
