package com.alipay.mobile.nebula.log;

import com.alipay.mobile.nebula.util.H5Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The container's behaviour log context: the business scenario of the current start, the spm of
 * the last click and when it happened, the page token and the context parameters (refViewID ...)
 * that page logs carry.
 */
public class H5Logger {

    private static final String TAG = "H5Logger";

    /** The business scenario of the page started last ("bizScenario" start parameter). */
    public static String bizScenario = "";

    private static final Map<String, String> contextParams = new ConcurrentHashMap<>();
    private static volatile String lastClickSpm;
    private static volatile long lastClickTime;
    private static volatile String token;

    public static void setLastClickSpm(String spm) {
        lastClickSpm = spm;
        lastClickTime = System.currentTimeMillis();
        H5Log.d(TAG, "last click spm " + spm);
    }

    public static String getLastClickSpm() {
        return lastClickSpm;
    }

    /** When the last tracked click happened (0 before any). */
    public static Long getTrackLastClickTime() {
        return lastClickTime;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String value) {
        token = value;
    }

    /** The id of the page that holds the token: the token itself. */
    public static String getPageId(String pageToken) {
        return pageToken;
    }

    public static String getContextParam(String key) {
        return key == null ? null : contextParams.get(key);
    }

    public static void putContextParam(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            contextParams.remove(key);
        } else {
            contextParams.put(key, value);
        }
    }

    /** Whether the stock trade pages log their behaviour (not in this client). */
    public static boolean enableStockTradeLog() {
        return false;
    }
}
