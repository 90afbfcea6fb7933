package com.alipay.tinybootloader;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * The switches of the tiny app loader, read from the config service by syncConfig: whether tiny
 * apps run natively at all ("tiny_enable_native", default on), the apps that must fall back to
 * H5 ("tiny_force_fallback_h5", a JSON array of app ids, or "all"), the apps that fall back to
 * another Nebula app ("tiny_force_fallback_nebula_app", a JSON object of app id to the Nebula
 * app's id) and whether the cost of the H5 fallback is tracked ("tiny_track_h5_cost").
 */
public class TinyConfig {

    private static final String TAG = "TinyBootloader";

    public static boolean NEED_TRACK_H5_COST = false;

    private static boolean enableTinyNative = true;
    private static String forceFallbackToH5;
    private static JSONObject forceFallbackToNebulaApp;

    /** Reads the switches again from the config service; keeps the last values without it. */
    public static synchronized void syncConfig() {
        ConfigService configService = null;
        try {
            configService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(ConfigService.class.getName());
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn(TAG, t);
        }
        if (configService == null) {
            return;
        }
        enableTinyNative = !"NO".equalsIgnoreCase(configService.getConfig("tiny_enable_native"));
        forceFallbackToH5 = configService.getConfig("tiny_force_fallback_h5");
        NEED_TRACK_H5_COST = "YES".equalsIgnoreCase(configService.getConfig("tiny_track_h5_cost"));
        try {
            String nebulaApps = configService.getConfig("tiny_force_fallback_nebula_app");
            forceFallbackToNebulaApp = TextUtils.isEmpty(nebulaApps) ? null : JSON.parseObject(nebulaApps);
        } catch (Throwable t) {
            forceFallbackToNebulaApp = null;
            LoggerFactory.getTraceLogger().warn(TAG, t);
        }
    }

    public static synchronized boolean enableTinyNative() {
        return enableTinyNative;
    }

    /** True when the app (or every app, "all") must open as H5. */
    public static synchronized boolean needForceFallbackToH5(String appId) {
        if (TextUtils.isEmpty(forceFallbackToH5)) {
            return false;
        }
        if ("all".equalsIgnoreCase(forceFallbackToH5.trim())) {
            return true;
        }
        try {
            JSONArray appIds = JSON.parseArray(forceFallbackToH5);
            return appIds != null && appIds.contains(appId);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn(TAG, t);
            return false;
        }
    }

    /** The id of the Nebula app that the app falls back to, or null. */
    public static synchronized String needForceFallbackToNebulaApp(String appId) {
        if (forceFallbackToNebulaApp == null || appId == null) {
            return null;
        }
        return forceFallbackToNebulaApp.getString(appId);
    }
}
