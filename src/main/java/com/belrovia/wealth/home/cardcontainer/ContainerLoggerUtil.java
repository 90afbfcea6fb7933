/*
 * Sends container logs two ways. Trace messages go to the trace logger under a tag that formatTag
 * wraps. Monitoring events are built as Behavor records and handed to the behaviour logger. The
 * three event methods share the behaviour type, app ID and logger level, and differ only in user
 * case ID, seed ID and extra parameters. Nothing is kept between calls.
 */
package com.belrovia.wealth.home.cardcontainer;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * 容器日志工具类
 *
 */
public class ContainerLoggerUtil {
    private static final String TAG_HEAD = "Container";

    public static void logInfo(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(formatTag(TAG_HEAD, tag), msg);
    }

    public static void logDebug(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(formatTag(TAG_HEAD, tag), msg);
    }

    public static void logWarning(String tag, String msg) {
        LoggerFactory.getTraceLogger().warn(formatTag(TAG_HEAD, tag), msg);
    }

    public static void logWarnException(String tag, String msg, Throwable tr) {
        LoggerFactory.getTraceLogger().warn(formatTag(TAG_HEAD, tag), msg, tr);
    }

    /**
     * Wraps both parts in brackets: for tag "Alert" the result is "[Container,Alert]", so every
     * trace line from the container carries the same prefix to filter on.
     */
    private static String formatTag(String head, String tag) {
        return "[" + head + "," + tag + "]";
    }

    /**
     * 鸟巢监控事件
     */
    public static void logBirdNestEvent(String templateId, String configId) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("FORTUNEEVENT");
        behavor.setUserCaseID("UC-FORTUNEHOME_BirdNest");
        behavor.setAppID("20001688");
        // The config ID is the seed and the template ID goes into the extra parameters;
        // logPerformance differs by using the template ID as the seed.
        behavor.setSeedID(configId);
        behavor.addExtParam("templateId", templateId);
        behavor.setLoggerLevel(2);
        LoggerFactory.getBehavorLogger().event("event", behavor);
    }

    /**
     * 鸟巢异步渲染事件
     */
    public static void logBirdNestAsyncEvent(String templateId, String configId) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("FORTUNEEVENT");
        behavor.setUserCaseID("UC-FORTUNEHOME_BirdNest_Async");
        behavor.setAppID("20001688");
        behavor.setSeedID(configId);
        behavor.addExtParam("templateId", templateId);
        behavor.setLoggerLevel(2);
        LoggerFactory.getBehavorLogger().event("event", behavor);
    }

    /**
     * 卡片性能开销时间
     *
     * @param isSlow     是否告警
     */
    public static void logPerformance(String templateId, String cost, String isSlow) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("FORTUNEEVENT");
        behavor.setUserCaseID("UC-FORTUNEHOME_Performance");
        behavor.setAppID("20001688");
        // cost and isSlow arrive as strings and are passed through unchanged, with isSlow logged
        // under the key "alert".
        behavor.setSeedID(templateId);
        behavor.addExtParam("cost", cost);
        behavor.addExtParam("alert", isSlow);
        behavor.setLoggerLevel(2);
        LoggerFactory.getBehavorLogger().event("event", behavor);
    }

}
