/*
 * Reads home-page switches and one localized text from the config service, obtained lazily through
 * getConfigService. getTimeLimitDesc parses the TIME_LIMIT_DESC value as a JSON object keyed by
 * the current locale description and returns that locale's entry. isWithoutCount reads
 * CLOSE_COUNT_DOWN on every call. isSensitiveTime and isCloseClearFocus read their keys once and
 * keep the string in a static field, so later calls do not see server changes. Each switch is on
 * only for the exact string "true", and each method falls back to false or null when the read
 * fails.
 */
package com.alipay.android.phone.home.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.locale.LocaleHelper;

public class HomeTextConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Cached service, filled on the first getConfigService call.
     */
    private static ConfigService configService;

    /**
     * An empty string means not loaded yet; a successful read stores the server value or "false",
     * while a thrown read leaves it empty so the next call retries.
     */
    private static String strictModeValue = "";

    /**
     * Same load-once rule as strictModeValue, for the clear-focus key.
     */
    private static String clearFocusValue = "";

    /**
     * 获取超时时间文本
     * 
     * @return
     */
    public static String getTimeLimitDesc() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "getConfigValue()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String limitString;
        try {
            // An empty or missing value skips parsing and falls through to return null.
            limitString = getConfigService().getConfig("TIME_LIMIT_DESC");
            LoggerFactory.getTraceLogger().info("HomeTextConfig", "limitString:" + limitString);
            if (!TextUtils.isEmpty(limitString)) {
                // Malformed JSON throws inside the try and is logged, giving null.
                JSONObject json = JSON.parseObject(limitString);
                String locale = LocaleHelper.getInstance().getAlipayLocaleDes();
                // For example, the value {"A":"x"} with locale "A" returns "x"; a missing locale
                // key or empty text returns null.
                if (json != null && json.containsKey(locale) && !TextUtils.isEmpty(json.getString(locale))) {
                    return json.getString(locale);
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("HomeTextConfig", e.toString());
        }
        // Null means no usable localized text for the current locale.
        return null;
    }

    /**
     * 是否关闭倒计时显示
     * 
     * @return
     */
    public static boolean isWithoutCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "isWithoutCount()", new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        try {
            // Read fresh each call; nothing is cached, unlike the two strict/focus switches.
            String switchString = getConfigService().getConfig("CLOSE_COUNT_DOWN");
            HomeLoggerUtils.debug2("HomeTextConfig", "close count down:" + switchString);
            // 是否关闭到达时间显示
            boolean isCloseCountDownTime = TextUtils.equals(switchString, "true");
            return isCloseCountDownTime;
        } catch (Exception e) {
            HomeLoggerUtils.error2("HomeTextConfig", e.toString());
        }
        // Reached only when the read throws; the countdown is then treated as not closed.
        return false;
    }

    /**
     * 是否是时间敏感的
     * 
     * @return
     */
    public static boolean isSensitiveTime() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "isSensitiveTime()", new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // The config is queried only until a value has been cached; after that, server changes are
        // not seen.
        if (TextUtils.isEmpty(strictModeValue)) {
            try {
                String switchString = getConfigService()
                        .getConfig("COUNT_DOWN_TIME_STRICT_MODE");
                // Caching "false" for an unset key stops later calls from querying again.
                if (TextUtils.isEmpty(switchString)) {// 如果服务端没有配置，进行缺省设置
                    strictModeValue = "false";
                } else {
                    strictModeValue = switchString;
                }
                HomeLoggerUtils.debug2("HomeTextConfig", "get time sensitive:" + strictModeValue);
            } catch (Exception e) {
                HomeLoggerUtils.error2("HomeTextConfig", e.toString());
            }
        }
        // Any cached value other than "true", for example "1", yields false and stays cached.
        boolean isCloseCountDownTime = TextUtils.equals(strictModeValue, "true");
        return isCloseCountDownTime;
    }

    /**
     * 是否开启首页列表清除焦点
     * 
     * @return
     */
    public static boolean isCloseClearFocus() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "isCloseClearFocus()", new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Same load-once pattern as isSensitiveTime, with "false" as the default for an unset key.
        if (TextUtils.isEmpty(clearFocusValue)) {
            try {
                String switchString = getConfigService().getConfig("HOME_LIST_CLEAR_FOCUS");
                if (TextUtils.isEmpty(switchString)) {// 如果服务端没有配置，进行缺省设置
                    clearFocusValue = "false";
                } else {
                    clearFocusValue = switchString;
                }
                HomeLoggerUtils.debug2("HomeTextConfig", "get clear focus:" + clearFocusValue);
            } catch (Exception e) {
                HomeLoggerUtils.error2("HomeTextConfig", e.toString());
            }
        }
        // Only the exact cached string "true" enables this switch.
        boolean isCloseClearFocus = TextUtils.equals(clearFocusValue, "true");
        return isCloseClearFocus;
    }

    private static ConfigService getConfigService() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "getConfigService()", new Class[0], ConfigService.class);
        if (proxyResult.isSupported) {
            return (ConfigService) proxyResult.result;
        }
        // If the lookup finds nothing, the field stays null and callers' getConfig calls throw,
        // which they catch and turn into their defaults.
        if (configService == null) {
            configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(ConfigService.class.getName());
        }
        return configService;
    }
}
