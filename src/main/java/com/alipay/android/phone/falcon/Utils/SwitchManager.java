/*
 * Reads a switch value by key from the ConfigService found in the micro-application context and
 * parses it as a JSON object. The result is null when the value is missing or empty, or when the
 * service lookup, the config read or the parsing throws, since every Throwable is swallowed.
 */
package com.alipay.android.phone.falcon.Utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class SwitchManager {
    public SwitchManager() {
    }

    public static JSONObject getSwitch(String switchKey) {
        JSONObject jsonObject = getSwitchJson(switchKey);
        return jsonObject;
    }

    private static JSONObject getSwitchJson(String switchKey) {
        JSONObject result = null;
        try {
            ConfigService configService =
                    (ConfigService) LauncherApplicationAgent.getInstance().
                            getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            String configRet = configService.getConfig(switchKey);
            // An empty or null config string returns null without an attempt to parse it.
            if (!TextUtils.isEmpty(configRet)) {
                result = JSONObject.parseObject(configRet);
            }
        } catch (Throwable tr) {

        }
        return result;
    }
}
