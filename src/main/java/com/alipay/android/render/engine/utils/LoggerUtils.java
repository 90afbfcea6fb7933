package com.alipay.android.render.engine.utils;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.Map;

/**
 * The render engine's log: trace lines under one tag of the container ("RenderEngine" until init
 * names it), each prefixed with the trace id of the current request (setPrefix). The one-letter
 * names are the short forms the views use: a and d debug, b info, e error.
 */
public class LoggerUtils {
    private static final String DEFAULT_CONTAINER = "RenderEngine";
    private static String container = DEFAULT_CONTAINER;
    private static String prefix = "";

    public static void init(String containerName) {
        container = TextUtils.isEmpty(containerName) ? DEFAULT_CONTAINER : containerName;
    }

    public static void setPrefix(String tracePrefix) {
        prefix = tracePrefix == null ? "" : tracePrefix;
    }

    private static String tag(String tag) {
        return container + "_" + tag;
    }

    private static String msg(String message) {
        return TextUtils.isEmpty(prefix) ? message : "[" + prefix + "] " + message;
    }

    public static void debug(String tag, String message) {
        LoggerFactory.getTraceLogger().debug(tag(tag), msg(message));
    }

    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void a(String tag, String message) {
        debug(tag, message);
    }

    public static void log(String tag, String message) {
        debug(tag, message);
    }

    public static void info(String tag, String message) {
        LoggerFactory.getTraceLogger().info(tag(tag), msg(message));
    }

    public static void b(String tag, String message) {
        info(tag, message);
    }

    public static void logMessage(String tag, String message) {
        info(tag, message);
    }

    public static void warn(String tag, String message) {
        LoggerFactory.getTraceLogger().warn(tag(tag), msg(message));
    }

    public static void error(String tag, String message) {
        LoggerFactory.getTraceLogger().error(tag(tag), msg(message));
    }

    public static void e(String tag, String message) {
        error(tag, message);
    }

    public static void error(String tag, Throwable throwable) {
        LoggerFactory.getTraceLogger().error(tag(tag), throwable);
    }

    public static void logException(String tag, Throwable throwable) {
        error(tag, throwable);
    }

    /**
     * Adds the business scene of a card to its tracking parameters (nothing for an empty scene).
     */
    public static void addSceneCode(Map<String, String> params, String sceneCode) {
        if (params != null && !TextUtils.isEmpty(sceneCode)) {
            params.put("sceneCode", sceneCode);
        }
    }

    public static void logSpmParams(Map<String, String> spmParams, String sceneCode) {
        debug("SpmParams", "sceneCode=" + sceneCode + " params=" + spmParams);
    }

    /**
     * Reports a click on an asset's mark (bubble, red point ...).
     */
    public static void logMarkClick(String assetType, String markType) {
        Behavor behavor = new Behavor();
        behavor.setSeedID("FORTUNEHOME_MARK_CLICK");
        behavor.setParam1(assetType);
        behavor.setParam2(markType);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    /**
     * Reports that an asset's mark was shown.
     */
    public static void logMarkShow(String assetType, String markType, String markId) {
        Behavor behavor = new Behavor();
        behavor.setSeedID("FORTUNEHOME_MARK_SHOW");
        behavor.setParam1(assetType);
        behavor.setParam2(markType);
        behavor.setParam3(markId);
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }
}
