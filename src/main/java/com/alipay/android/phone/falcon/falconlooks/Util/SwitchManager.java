/*
 * Reads the runtime config value for a key from the framework's ConfigService and parses it as a
 * fastjson object.
 */
package com.alipay.android.phone.falcon.falconlooks.Util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * 运营配置中心
 *
 */
public class SwitchManager {
    public static JSONObject getSwitch(String key) {
        return getSwitchJson(key);
    }
    private static JSONObject getSwitchJson(String key) {
        JSONObject jsonObject = null;
        try {
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            String switchStr = configService.getConfig(key);
            // An empty or missing value gives null, and any failure in the lookup or parse is
            // swallowed, so callers only need to test for null.
            jsonObject = TextUtils.isEmpty(switchStr) ? null : JSONObject.parseObject(switchStr);
        } catch (Throwable e) {
        }
        return jsonObject;
    }
}
