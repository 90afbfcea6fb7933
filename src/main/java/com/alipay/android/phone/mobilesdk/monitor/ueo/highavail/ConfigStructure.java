package com.alipay.android.phone.mobilesdk.monitor.ueo.highavail;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The reports to mark, from the config JSON: each biz name maps to its sub names, comma
 * separated ("*" for every sub name of the biz), e.g. {"BIZ_SCANCODE":"SCAN_RPC_FAIL"}.
 */
public class ConfigStructure {
    private final Map<String, Set<String>> subNamesByBiz = new HashMap<String, Set<String>>();

    public ConfigStructure(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject rootObj = JSON.parseObject(content);
                for (String bizName : rootObj.keySet()) {
                    String subNames = rootObj.getString(bizName);
                    Set<String> set = new HashSet<String>();
                    if (subNames != null) {
                        for (String subName : subNames.split(",")) {
                            set.add(subName.trim());
                        }
                    }
                    subNamesByBiz.put(bizName, set);
                }
            } catch (Throwable tr) {
                LoggerFactory.getTraceLogger().error("UeoHighAvail", tr);
            }
        }
    }

    /** The matched config entry ("*" or the sub name); null when the report is not configured. */
    public final String findConfig(String bizName, String subName) {
        Set<String> subNames = bizName == null ? null : subNamesByBiz.get(bizName);
        if (subNames == null) {
            return null;
        }
        if (subNames.contains("*")) {
            return "*";
        }
        return subName != null && subNames.contains(subName) ? subName : null;
    }
}
