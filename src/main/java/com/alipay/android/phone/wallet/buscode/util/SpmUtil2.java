package com.alipay.android.phone.wallet.buscode.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * SPM utility class
 * 
 */
public final class SpmUtil2 {

    /**
     * Click event
     * 
     * @param context       Context, the context of the Activity
     * @param spmId         SPM id
     * @param tag           The label name of the click location
     * @param text          Optional text, added when not empty
     */
    public static void trackClick(Context context, String spmId, String tag, String text) {
        // Capacity 3 fits the timestamp, the tag and the optional text.
        Map<String, String> map = new HashMap<String, String>(3);
        // Device clock in milliseconds, sent as a decimal string.
        map.put("localtimestamp", System.currentTimeMillis() + "");
        map.put("tag", tag);
        // Null or empty text is left out, so the key is absent rather than blank.
        if (!TextUtils.isEmpty(text)) {
            map.put("text", text);
        }
        // Clicks and exposures here all pass "TRAFFIC" and 2, so events differ only by spmId and
        // map.
        SpmTracker.click(context, spmId, "TRAFFIC", 2, map);

        // Logged after tracking. A null text prints as "null".
        LoggerFactory.getTraceLogger().info("SpmUtil",
            "Spm click, spmId: " + spmId + ", tag: " + tag + ", text: " + text);
    }
    
    /**
     * Click event
     * 
     * @param context
     * @param spmId
     * @param params
     */
    public static void trackClickWithParams(Context context, String spmId, Map<String, String> params) {
        // The map goes to the tracker as given, with no timestamp or tag added and nothing logged.
        SpmTracker.click(context, spmId, "TRAFFIC", 2, params);
    }

    /**
     * Page creation
     * 
     * @param activity  Activity instance
     * @param spmId     SPM id
     */
    public static void onPageCreate(Activity activity, String spmId) {
        SpmTracker.onPageCreate(activity, spmId);

        LoggerFactory.getTraceLogger().info("SpmUtil", "Spm page create, spmId: " + spmId);
    }

    /**
     * Page resume
     * 
     * @param activity The Activity instance to be processed     
     * @param spmId SPM id
     */
    public static void onPageResume(Activity activity, String spmId) {
        SpmTracker.onPageResume(activity, spmId);

        LoggerFactory.getTraceLogger().info("SpmUtil", "Spm page resume, spmId: " + spmId);
    }
    
    /**
     * Information exposure
     * 
     * @param context       Context, the context of the Activity
     * @param spmId         SPM id
     * @param tag           The label name of the exposed location
     * @param text          Optional text, added when not empty
     */
    public static void trackExpose(Context context, String spmId, String tag, String text) {
        Map<String, String> map = new HashMap<String, String>(3);
        map.put("localtimestamp", System.currentTimeMillis() + "");
        map.put("tag", tag);
        if (!TextUtils.isEmpty(text)) {
            map.put("text", text);
        }
        SpmTracker.expose(context, spmId, "TRAFFIC", 2, map);

        LoggerFactory.getTraceLogger().info("SpmUtil",
            "Spm expose, spmId: " + spmId + ", tag: " + tag + ", text: " + text);
    }
    
    /**
     * Information exposure
     * 
     * @param context
     * @param spmId
     * @param params
     */
    public static void trackExposeWithParams(Context context, String spmId, Map<String, String> params) {
        // Same as trackExposure but with the caller's map only and no log line.
        SpmTracker.expose(context, spmId, "TRAFFIC", 2, params);
    }
    
    /**
     * Page pause
     * 
     * @param activity      Activity instance 
     */
    public static void onPagePause(Activity activity, String spmId, String tag, String text) {
        // Pause carries the same timestamp, tag and optional text fields as a click.
        Map<String, String> map = new HashMap<String, String>(3);
        map.put("localtimestamp", System.currentTimeMillis() + "");
        map.put("tag", tag);
        if (!TextUtils.isEmpty(text)) {
            map.put("text", text);
        }
        // Unlike clicks and exposures, this call takes no numeric argument.
        SpmTracker.onPagePause(activity, spmId, "TRAFFIC", map);

        LoggerFactory.getTraceLogger().info(
            "SpmUtil",
            "Spm page pause, spmId: " + spmId + ", tag: " + tag + ", text: " + text);
    }
    
    /**
     * Page destroy
     * @param activity
     */
    public static void onPageDestroy(Activity activity) {
        SpmTracker.onPageDestroy(activity);

        LoggerFactory.getTraceLogger().info("SpmUtil", "Spm page destroy");
    }
}
