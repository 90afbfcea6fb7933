package com.alipay.android.app.template;

import android.view.View;

import com.alipay.birdnest.api.BirdNestEngine;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

/** The template engine's monitor points. */
public class Tracker {
    private static final String TAG = "DynamicTemplateService";

    /** A footprint of a step of the engine: where, what happened, and what failed. */
    public static void recordFootprint(String point, String down, String fail, Map<String, String> param) {
        LoggerFactory.getMonitorLogger().footprint(TAG, point, down, fail, null, param);
    }

    /** An exception point, kept by the engine's log tracer (sent in batches) or else logged now. */
    public static void exceptionPoint(BirdNestEngine.BatchLogTracer tracer, String event, String param) {
        if (tracer != null) {
            tracer.exceptionPoint(event, param);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("param", param);
        LoggerFactory.getMonitorLogger().footprint(TAG, event, null, param, null, params);
    }

    /** A template page came on screen (its content view and its name). */
    public static void enterPage(View contentView, String pageName) {
        LoggerFactory.getMonitorLogger().footprint(TAG, "enterPage", pageName, null, null, null);
    }

    /** A template page left the screen. */
    public static void leavePage(View contentView, String pageName) {
        LoggerFactory.getMonitorLogger().footprint(TAG, "leavePage", pageName, null, null, null);
    }
}
