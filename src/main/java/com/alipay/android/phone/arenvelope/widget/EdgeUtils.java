/*
 * Reports map and red-packet events to an on-device risk analyzer, and asks it for a risk verdict
 * for a scan. Each public method takes the same path. It returns early when PatchProxy reports the
 * call as supported, builds a String-to-String map from its arguments, and gets the
 * EdgeRiskAnalyzer instance for the application context. It then posts an action or queries a
 * result. Any Throwable from getting or calling the analyzer is caught and logged, so analyzer
 * failures never reach the caller. No state is kept between calls; the key constants below are
 * shared by all four methods.
 */
package com.alipay.android.phone.arenvelope.widget;

import android.text.TextUtils;

import com.alipay.edge.face.EdgeRiskAnalyzer;
import com.alipay.edge.face.EdgeRiskResult;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 端上风控相关功能
 */
public class EdgeUtils {
    /**
     * Passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "EdgeUtils";
    /**
     * 当前经度
     */
    private static final String KEY_LONGITUDE = "longitude";
    /**
     * 当前纬度
     */
    private static final String KEY_LATITUDE = "latitude";
    /**
     * 当前用户
     */
    private static final String KEY_USERID = "userId";
    /**
     * 结果
     */
    private static final String KEY_RESULT = "result";

    /**
     * 发送打开红包事件
     *
     * @param ret    结果：成功/失败
     */
    public static void postOpenGiftResultAction(final String userId, final String lat, final String lng, boolean ret) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, so it fits the Object[]
        // argument list; the signature string and Class array describe this method's parameters.
        if (PatchProxy.proxy(new Object[]{userId, lat, lng, new Byte(ret ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "postOpenGiftResultAction(java.lang.String,java.lang.String,java.lang.String,boolean)", new Class[]{String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // HashMap accepts null values, so a null userId, lat or lng is sent as a null entry rather
        // than dropped.
        Map<String, String> valueMap = new HashMap<String, String>();
        valueMap.put(KEY_USERID, userId);
        valueMap.put(KEY_LATITUDE, lat);
        valueMap.put(KEY_LONGITUDE, lng);
        // The outcome travels as text: true becomes "success", false becomes "fail".
        valueMap.put(KEY_RESULT, ret ? "success" : "fail");
        // The analyzer is fetched inside the try, so a failure getting the instance or the
        // application context is logged the same way as a failure posting the event.
        try {
            final EdgeRiskAnalyzer edgeAnalyzer = EdgeRiskAnalyzer.getInstance(AlipayApplication.getInstance().getApplicationContext());
            edgeAnalyzer.postUserAction("ar_redpack_result", valueMap);
        } catch (Throwable e) {
            LogCatLog.e(TAG, "postOpenGiftResultAction error:" + e.getMessage());
        }
    }

    /**
     * 移动地图事件
     */
    public static void postMoveMapAction(final String lat, final String lng) {
        if (PatchProxy.proxy(new Object[]{lat, lng}, null, changeQuickRedirect, true, "postMoveMapAction(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, String> valueMap = new HashMap<String, String>();
        valueMap.put(KEY_LATITUDE, lat);
        valueMap.put(KEY_LONGITUDE, lng);
        try {
            final EdgeRiskAnalyzer edgeAnalyzer = EdgeRiskAnalyzer.getInstance(AlipayApplication.getInstance().getApplicationContext());
            // The map has the same shape as in postOpenMapAction; only the action name tells the
            // two events apart.
            edgeAnalyzer.postUserAction("ar_move", valueMap);
        } catch (Throwable e) {
            LogCatLog.e(TAG, "postMoveMapAction error:" + e.getMessage());
        }
    }

    /**
     * 打开地图事件
     */
    public static void postOpenMapAction(final String lat, final String lng) {
        if (PatchProxy.proxy(new Object[]{lat, lng}, null, changeQuickRedirect, true, "postOpenMapAction(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, String> valueMap = new HashMap<String, String>();
        valueMap.put(KEY_LATITUDE, lat);
        valueMap.put(KEY_LONGITUDE, lng);
        try {
            final EdgeRiskAnalyzer edgeAnalyzer = EdgeRiskAnalyzer.getInstance(AlipayApplication.getInstance().getApplicationContext());
            edgeAnalyzer.postUserAction("ar_open_map", valueMap);
        } catch (Throwable e) {
            LogCatLog.e(TAG, "postOpenMapAction error:" + e.getMessage());
        }

    }

    /**
     * 端上风控
     */
    public static EdgeRiskResult scanSecure(String lat, String lng) {
        // Unlike the void methods, the proxy result here carries a value, which is cast and
        // returned in place of running the body.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{lat, lng}, null, changeQuickRedirect, true, "scanSecure(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, EdgeRiskResult.class);
        if (proxyResult.isSupported) {
            return (EdgeRiskResult) proxyResult.result;
        }
        Map<String, String> valueMap = new HashMap<String, String>();
        // Both coordinates are added only when lat is non-empty, and lng is not checked. Lat
        // "30.1" with lng "" sends an empty longitude, while an empty lat sends an empty map.
        if (!TextUtils.isEmpty(lat)) {
            valueMap.put(KEY_LATITUDE, lat);
            valueMap.put(KEY_LONGITUDE, lng);
        }
        // Stays null if the analyzer throws, so callers can receive null as well as whatever the
        // analyzer returns.
        EdgeRiskResult edgeResult = null;
        try {
            final EdgeRiskAnalyzer edgeAnalyzer = EdgeRiskAnalyzer.getInstance(AlipayApplication.getInstance().getApplicationContext());
            edgeResult = edgeAnalyzer.getRiskResult("ar_scan", valueMap, 0);
        } catch (Throwable e) {
            LogCatLog.e(TAG, "scanSecure error:" + e.getMessage());
        }
        return edgeResult;
    }

}
