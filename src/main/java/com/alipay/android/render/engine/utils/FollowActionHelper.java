package com.alipay.android.render.engine.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.SchemeService;

/**
 * Opens the follow action (jump URL) of a card: an "alipays://" scheme through the scheme
 * service, a web address in the H5 container (app 20000067); a card without an action but with
 * an app id starts that app. The views call it by several names, which all open the action.
 */
public class FollowActionHelper {
    private static final String TAG = "FollowActionHelper";
    private static final String H5_APP_ID = "20000067";

    public static void doAction(Context context, String action) {
        startAction(context, action);
    }

    public static void doFollowAction(Context context, String action) {
        startAction(context, action);
    }

    public static void followAction(Context context, String action) {
        startAction(context, action);
    }

    public static void handleAction(Context context, String action) {
        startAction(context, action);
    }

    public static void handleFollowAction(Context context, String action) {
        startAction(context, action);
    }

    public static void doFollowAction(Context context, String appId, String action, JSONObject ext) {
        startAppAction(context, appId, action, ext);
    }

    public static void handleAction(Context context, String appId, String action, JSONObject ext) {
        startAppAction(context, appId, action, ext);
    }

    public static void startActionWithExt(Context context, String action, JSONObject ext) {
        startAppAction(context, null, action, ext);
    }

    /**
     * Opens the action, or, when there is none, starts the app of the given id.
     */
    public static void startAppAction(Context context, String appId, String action, JSONObject ext) {
        if (!TextUtils.isEmpty(action)) {
            startAction(context, action);
        } else if (!TextUtils.isEmpty(appId)) {
            try {
                getContext().startApp(null, appId, null);
            } catch (Throwable e) {
                LoggerUtils.error(TAG, e);
            }
        } else {
            LoggerUtils.warn(TAG, "no action and no appId");
        }
    }

    /**
     * Adds a query parameter ("name=value") to the action URL.
     */
    public static String appendActionParams(String action, JSONObject ext, String param) {
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(param)) {
            return action;
        }
        return action + (action.contains("?") ? "&" : "?") + param;
    }

    public static void startAction(Context context, String action) {
        if (TextUtils.isEmpty(action)) {
            LoggerUtils.warn(TAG, "empty action");
            return;
        }
        LoggerUtils.info(TAG, "startAction: " + action);
        try {
            String lower = action.toLowerCase();
            if (lower.startsWith("http://") || lower.startsWith("https://")) {
                Bundle params = new Bundle();
                params.putString("url", action);
                getContext().startApp(null, H5_APP_ID, params);
            } else {
                SchemeService schemeService = getContext().findServiceByInterface(SchemeService.class.getName());
                if (schemeService != null) {
                    schemeService.process(Uri.parse(action));
                } else {
                    LoggerUtils.warn(TAG, "no SchemeService for " + action);
                }
            }
        } catch (Throwable e) {
            LoggerUtils.error(TAG, e);
        }
    }

    private static MicroApplicationContext getContext() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    }
}
