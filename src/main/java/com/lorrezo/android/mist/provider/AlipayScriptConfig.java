package com.lorrezo.android.mist.provider;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.lorrezo.android.mist.util.KbdLog;

/**
 * The page versions of mist scripts, from the switch "mist_page_version": a JSON object from
 * script name to its version, or to an object from client version to the version for that
 * client (a "default" entry for other clients).
 */
public class AlipayScriptConfig {

    static final String CONFIG_KEY = "mist_page_version";

    /**
     * The configured version of the script for this client, or null when none is set.
     */
    public static String getPageVersion(String scriptName, String clientVersion) {
        if (TextUtils.isEmpty(scriptName)) {
            return null;
        }
        String config = null;
        try {
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            if (configService != null) {
                config = configService.getConfig(CONFIG_KEY);
            }
        } catch (Throwable e) {
            KbdLog.e("AlipayScriptConfig read config fail.", e);
        }
        return getPageVersion(config, scriptName, clientVersion);
    }

    static String getPageVersion(String config, String scriptName, String clientVersion) {
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            JSONObject versions = JSON.parseObject(config);
            if (versions == null) {
                return null;
            }
            Object entry = versions.get(scriptName);
            if (entry instanceof JSONObject) {
                JSONObject byClient = (JSONObject) entry;
                String version = clientVersion != null ? byClient.getString(clientVersion) : null;
                return version != null ? version : byClient.getString("default");
            }
            return entry == null ? null : String.valueOf(entry);
        } catch (Throwable e) {
            KbdLog.e("AlipayScriptConfig parse config fail.", e);
            return null;
        }
    }
}
