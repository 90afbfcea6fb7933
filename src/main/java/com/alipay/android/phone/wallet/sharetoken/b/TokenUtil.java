/*
 * Static helpers for the share-token code: they reach framework services through the launcher
 * agent, read config values as strings, ints or booleans, parse JSON text with fastjson, and start
 * activities. getConfig is the base of every config reader: it finds the config service by
 * interface name and falls back to the caller's default when the service is absent, throws, or
 * returns null. The JSON helpers return null or an empty string instead of throwing, and they log
 * the cause.
 */
package com.alipay.android.phone.wallet.sharetoken.b;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * 工具类
 *
 */
public final class TokenUtil {
    /**
     * Only getAppContext writes this, and it overwrites it on each call; nothing in this class
     * reads it back.
     */
    private static Context appContext = null;

    /**
     * 获取配置对应的int型值，如果没有的话返回默认值
     *
     * @param name         名字
     * @param defaultValue 默认值
     * @return 配置的int值
     */
    public static int getConfigInt(String name, int defaultValue) {
        // The null default means a missing config reaches Integer.valueOf as null, which throws
        // NumberFormatException, so defaultValue is returned; "12" gives 12, while "abc" or " 12"
        // give defaultValue.
        String configValue = getConfig(name, null);
        try {
            return Integer.valueOf(configValue);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 获取全局context
     */
    public static Context getAppContext() {
        // Reads the application context again on every call instead of reusing the stored field.
        appContext = LauncherApplicationAgent.getInstance().getApplicationContext();
        return appContext;
    }

    public static <T extends ExternalService> T getExtService(
            Class<T> externalServiceClass) {
        Class<?> serviceClass = externalServiceClass;

        MicroApplicationContext microContext =
                LauncherApplicationAgent.getInstance()
                        .getMicroApplicationContext();
        // The service is looked up by the interface's fully qualified class name and the cast is
        // unchecked, so a mismatched object only fails where the caller uses it as T.
        return (T) microContext.getExtServiceByInterface(
                serviceClass.getName());
    }

    public static final <T> T getService(String interfaceName) {
        MicroApplicationContext mMicroApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();

        // Unchecked generic cast: a null result passes through, and a wrong type fails only at the
        // caller's assignment.
        T service = (T) mMicroApplicationContext.findServiceByInterface(interfaceName);
        return service;
    }

    /**
     * 获取jsonObject对应属性值
     *
     * @param jsonObject json对象
     * @param key        关键字
     * @return 获得string属性值
     */
    public static String getJsonString(JSONObject jsonObject, String key) {
        // Returns "" for a null or empty object, a missing key, a null value or a non-String
        // value; only the last two log a warning. For {"a":1}, key "a" gives "" and a warning.
        Object obj = "";
        if (null != jsonObject && !jsonObject.isEmpty()) {
            if (jsonObject.containsKey(key)) {
                obj = jsonObject.get(key);
                // Because String is final, this accepts only String values; numbers and booleans
                // are not turned into text.
                if (null != obj && "".getClass().isAssignableFrom(obj.getClass())) {
                    return (String) obj;
                } else {
                    TokenLog.logWarn("ShareTokenUtil", "[key] " + key + " [value] " + obj);
                    return "";
                }
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * 获取Config
     *
     * @param name         配置名称
     * @param defaultValue 默认值
     * @return 配置
     */
    public static String getConfig(String name, String defaultValue) {
        String result = defaultValue;
        ConfigService configService = (ConfigService) getService(ConfigService.class.getName());

        // Without the config service, every config reader uses its default, so getConfigBoolean
        // returns true and isConfigEnabled returns false.
        if (configService == null) {
            TokenLog.logError("ShareTokenUtil", "failed get config service", null);
            return defaultValue;
        }
        String value = null;
        try {
            value = configService.getConfig(name);
        } catch (Exception e) {// 配置服务抛异常时按无配置处理
            TokenLog.logError("ShareTokenUtil", "getConfig exception", e);
            value = null;
        }

        // Only null keeps the default; an empty string from the service is returned as it is.
        if (value != null) {
            result = value;
        }
        return result;
    }

    /**
     * 打开窗口
     *
     * @param targetActivity 目标activity
     * @param intent         意图
     */
    public static void openActivity(Class<?> targetActivity, Intent intent) {
        MicroApplicationContext microContext =
                LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        // If either context is missing, the method only writes a debug log and returns, and
        // nothing is started.
        if (null == microContext) {
            TokenLog.logDebug("ShareTokenUtil", "microContext == null");
            return;
        }
        Application context = LauncherApplicationAgent.getInstance().getApplicationContext();
        if (null == context) {
            TokenLog.logDebug("ShareTokenUtil", "context == null");
            return;
        }
        // The intent must be non-null; setClass replaces any component already set on it, and the
        // activity is started for the app that is currently on top.
        intent.setClass(context, targetActivity);
        microContext.startActivity(microContext.findTopRunningApp(), intent);
    }

    /**
     * 将String转为JSONObject
     *
     * @param json 非法参数返回null
     */
    public static JSONObject parseJsonObject(String json) {
        JSONObject result = null;
        // Null or empty text and malformed JSON both give null, so callers must check for null.
        if (!TextUtils.isEmpty(json)) {
            try {
                result = JSON.parseObject(json);
            } catch (Exception e) {
                TokenLog.logError("ShareTokenLog", "ShareTokenUtil", e);
            }
        }
        return result;
    }

    /**
     * 解析JSONArray字符串，非法参数返回null
     */
    public static JSONArray parseJsonArray(String json) {
        JSONArray ret = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                ret = JSON.parseArray(json);
            } catch (Exception e) {
                TokenLog.logError("ShareTokenUtil", "exception", e);
            }
        }
        return ret;
    }

    /**
     * 获取配置对应的bool型值,如果没有，返回true
     */
    public static boolean getConfigBoolean(String key) {
        String configValue = getConfig(key, null);
        // A missing or empty value counts as on. For example, no value gives true, "YES" gives
        // true, and "1" gives false.
        if (TextUtils.isEmpty(configValue)) {
            return true;
        } else {
            return TextUtils.equals(configValue.toLowerCase(), "true") || TextUtils.equals(configValue.toLowerCase(), "yes");
        }
    }

    /**
     * 开关是否打开：配置值为 true 或 yes 时打开，没有配置时关闭
     */
    public static boolean isConfigEnabled(String key) {
        // Unlike getConfigBoolean, a missing value means off here, and the comparison ignores
        // case, so "Yes" enables the switch.
        String configValue = getConfig(key, null);
        return !TextUtils.isEmpty(configValue)
                && ("true".equalsIgnoreCase(configValue) || "yes".equalsIgnoreCase(configValue));
    }
}
