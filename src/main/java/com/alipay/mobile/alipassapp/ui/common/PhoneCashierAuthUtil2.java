/*
 * Parses the cashier result memo for a token and defines the auth outcome callback.
 */
package com.alipay.mobile.alipassapp.ui.common;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.utils.StringUtils;

import java.net.URLDecoder;

public final class PhoneCashierAuthUtil2 {

    /**
     * Null or empty input gives null. Other input is URL-decoded, stripped of its first and last
     * character, and parsed as JSON; any exception leaves an empty string.
     */
    public static String parseToken(String resultContent) {
        String token = null;
        if (!StringUtils.isEmpty(resultContent)) {
            token = "";

            try {
                String jsonStr = URLDecoder.decode(resultContent, "UTF-8");
                String realJsonStr = jsonStr.substring(1, jsonStr.length() - 1);
                token = JSON.parseObject(realJsonStr).getString("token");
            } catch (Exception e) {
            }
        }
        return token;
    }

    public interface AuthCallback {
        void onSuccess(String token, String segCode);

        void onFailure();
    }
}
