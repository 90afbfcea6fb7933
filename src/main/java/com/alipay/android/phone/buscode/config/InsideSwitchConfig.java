/*
 * Reads feature switches for the inside business from the platform ConfigService, where each
 * switch is stored as a JSON string. The two boolean checks go through getSwitchConfig, which
 * turns the raw value into a JSONObject or null, and then fall back to a fixed default when the
 * config or its key is missing. getInsideSwitch instead reads one shared JSON config and returns a
 * single string entry from it.
 */
package com.alipay.android.phone.buscode.config;

import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class InsideSwitchConfig {
    public static final String BIZ_INSIDE_SWITCH_AUTH_MANAGER_DEGRADE = "ALIPAY_INSIDE_SWITCH_BIZ_AUTH_MANAGER_DEGRADE";
    public static final String BIZ_INSIDE_SWITCH_RECEIVE_CARD_JUMP_BACK = "ALIPAY_INSIDE_SWITCH_BIZ_RECEIVE_CARD_JUMP_BACK";
    public static final boolean DEFAULT_AUTH_MANAGER_DEGRADE = false;
    public static final boolean DEFAULT_INSIDE_ENABLE_RECEIVE_CARD_JUMP_BACK = true;
    public static final String KEY_AUTH_MANAGER_DEGRADE = "authManagerDegrade";
    /**
     * Config key of one JSON object that holds many string switches; only getInsideSwitch reads
     * it.
     */
    static final String KEY_INSIDE_BIZ_SWITCHS = "ALIPAY_INSIDE_BIZ_SWITCHS";
    public static final String KEY_INSIDE_ENABLE_RECEIVE_CARD_JUMP_BACK = "enableReceiveCardJumpBack";
    public static final String KEY_SWITCH_ENCRYPT_CHECK = "encryptCheck";
    static final String TAG = "inside";

    public static final boolean enableReceiveCardJumpBack() {
        LoggerFactory.getTraceLogger().info(TAG, "InsideSwitchConfig::enableReceiveCardJumpBack > start");
        // Starts at true, so a missing, empty or unparseable config leaves the jump back enabled.
        boolean enable = true;
        JSONObject json = getSwitchConfig("ALIPAY_INSIDE_SWITCH_BIZ_RECEIVE_CARD_JUMP_BACK");
        if (json != null) {
            LoggerFactory.getTraceLogger().info(TAG, "InsideSwitchConfig::enableReceiveCardJumpBack,json=" + json.toString());
            // A config of {"enableReceiveCardJumpBack":false} turns it off; if that key is absent
            // the default true is kept.
            enable = json.optBoolean(KEY_INSIDE_ENABLE_RECEIVE_CARD_JUMP_BACK, true);
        }
        LoggerFactory.getTraceLogger().info(TAG, "InsideSwitchConfig::enableReceiveCardJumpBack > end, enable=" + enable);
        return enable;
    }

    /**
     * Returns the string under key in the shared switch JSON, or "" when the config is empty, its
     * JSON cannot be parsed or the key is missing.
     */
    public static String getInsideSwitch(String key) {
        LoggerFactory.getTraceLogger().info(TAG, "InsideSwitchConfig::getConfigInfo > start");
        ConfigService configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        String strValue = configService.getConfig(KEY_INSIDE_BIZ_SWITCHS);
        String result = "";
        if (!TextUtils.isEmpty(strValue)) {
            try {
                JSONObject jsonObject = new JSONObject(strValue);
                result = jsonObject.optString(key, "");
            } catch (Throwable th) {
                LoggerFactory.getTraceLogger().error(TAG, th);
            }
        }
        return result;
    }

    /**
     * Returns the parsed config for configKey, or null when it is empty or any exception occurs,
     * including during the service lookup; callers treat null as "use the default".
     */
    private static JSONObject getSwitchConfig(String configKey) {
        try {
            ConfigService configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            String strValue = configService.getConfig(configKey);
            if (!TextUtils.isEmpty(strValue)) {
                JSONObject jsonObject = new JSONObject(strValue);
                return jsonObject;
            }
            return null;
        } catch (JSONException e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
            return null;
        } catch (Exception e2) {
            LoggerFactory.getTraceLogger().error(TAG, e2);
            return null;
        }
    }

    public static final boolean isAuthManagerDegrade() {
        LoggerFactory.getTraceLogger().info(TAG, "InsideSwitchConfig::isAuthManagerDegrade > start");
        // Defaults to false, so without a valid config the auth manager is not degraded.
        boolean aDegrade = false;
        JSONObject json = getSwitchConfig("ALIPAY_INSIDE_SWITCH_BIZ_AUTH_MANAGER_DEGRADE");
        if (json != null) {
            LoggerFactory.getTraceLogger().info(TAG, "InsideSwitchConfig::isAuthManagerDegrade,json=" + json.toString());
            // A config of {"authManagerDegrade":true} makes this return true; a missing key keeps
            // false.
            aDegrade = json.optBoolean(KEY_AUTH_MANAGER_DEGRADE, false);
        }
        LoggerFactory.getTraceLogger().info(TAG, "InsideSwitchConfig::isAuthManagerDegrade > end, degrade=" + aDegrade);
        return aDegrade;
    }
}
