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
        int schemeEnd = lower.indexOf("://");
        if (lower.startsWith("http://") || lower.startsWith("https://")
                || (schemeEnd > 0 && lower.substring(0, schemeEnd).matches("[a-z][a-z0-9+.\\-]*"))) {
            return url;
        }
        return "http://" + url;
    }
}
