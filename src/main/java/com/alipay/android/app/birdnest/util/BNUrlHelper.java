package com.alipay.android.app.birdnest.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alipay.birdnest.util.FBLogger;

/** The birdnest container's URL helpers. */
public final class BNUrlHelper {

    private BNUrlHelper() {
    }

    /** The URL as a Uri; null for an empty URL or one that does not parse. */
    public static Uri parseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Uri.parse(url);
        } catch (Exception e) {
            FBLogger.e("BNUrlHelper", "parseUrl failed: " + url, e);
            return null;
        }
    }
}
