/*
 * Looks up the raw config string for a named experiment and parses it into a fastjson JSONObject,
 * returning null when nothing is set or parsing fails.
 */
package com.ali.user.mobile.abtest;

import android.text.TextUtils;

import com.ali.user.mobile.log.AliUserLog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.security.smarttest.impl.TestManager;

/**
 * 读取实验配置并解析为JSON
 */
public class TestResolver {

    public static JSONObject getParamsForTest(String name) {
        JSONObject param = null;
        String tmp = TestManager.getInstance().get(name);
        // A null or empty config skips parsing, so the caller gets null.
        if (!TextUtils.isEmpty(tmp)) {
            try {
                param = JSON.parseObject(tmp);
            } catch (Throwable e) {
                // Malformed JSON is only logged as a warning, and param stays null.
                AliUserLog.w("TestResolver", e);
            }
        }
        return param;
    }

}
