package com.alipay.mobile.group.util;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

/** Finds the framework's services and starts pages for the group module. */
public final class ServiceLocator {
    private static final String TAG = "ServiceLocator";

    private ServiceLocator() {
    }

    private static MicroApplicationContext context() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    }

    public static <T> T findService(Class<T> clazz) {
        return context().findServiceByInterface(clazz.getName());
    }

    public static <T> T getService(Class<T> clazz) {
        return findService(clazz);
    }

    /** The card's JSON data, null for empty or bad JSON. */
    public static JSONObject parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json);
        } catch (Exception e) {
            LogCatUtil.error(TAG, e);
            return null;
        }
    }

    public static void startActivity(Intent intent) {
        context().startActivity(context().findTopRunningApp(), intent);
    }
}
