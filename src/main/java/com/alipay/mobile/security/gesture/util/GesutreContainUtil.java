/*
 * String helpers that cut a value to its last or first 8 characters, falling back to the literal
 * "userInfo" when the input is null, empty or shorter than 8, plus a lazily created singleton.
 */
package com.alipay.mobile.security.gesture.util;

import android.text.TextUtils;

public class GesutreContainUtil {
    private static GesutreContainUtil instance;

    private GesutreContainUtil() {
    }

    public static String get8BytesStr(String str) {
        if (TextUtils.isEmpty(str) || str.length() < 8) {
            return "userInfo";
        }
        // Counts UTF-16 chars, not bytes: "abcdefghij" gives "cdefghij" here and "abcdefgh" from
        // the ahead variant.
        return str.substring(str.length() - 8);
    }

    public static String getAhead8BytesStr(String str) {
        if (TextUtils.isEmpty(str) || str.length() < 8) {
            return "userInfo";
        }
        return str.substring(0, 8);
    }

    public static synchronized GesutreContainUtil getInstance() {
        GesutreContainUtil gesutreContainUtil;
        synchronized (GesutreContainUtil.class) {
            if (instance == null) {
                instance = new GesutreContainUtil();
            }
            gesutreContainUtil = instance;
        }
        return gesutreContainUtil;
    }
}
