/*
 * Carries the page id, topic, config code and item name for analytics, matching the same-named
 * fields of PageConfigDO.
 */
package com.lorrezo.android.abintellegince.model;

/**
 * 为了分析、统计使用
 */
public class LogContext {

    public String pageId;
    public String topic;
    public String bizConfigCode;
    public String configItemName;

    public LogContext() {

    }
}
