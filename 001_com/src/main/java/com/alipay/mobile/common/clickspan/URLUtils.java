package com.alipay.mobile.common.clickspan;

import android.text.TextUtils;

/** Link helpers. */
public class URLUtils {

    /** The URL with "http://" in front when it names no scheme ("www.example.com"). */
    public static String wrapHttpHeader(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.contains("://")) {
            return url;
        }
        return "http://" + url;
    }
}
