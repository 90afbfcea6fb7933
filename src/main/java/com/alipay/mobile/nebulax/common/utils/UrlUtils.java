package com.alipay.mobile.nebulax.common.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.net.URLEncoder;

/** Parsing and trimming of urls. */
public class UrlUtils {

    private static final String TAG = "NebulaX.UrlUtils";

    /** The parsed url, or null when it can't be parsed. */
    public static Uri parseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Uri.parse(url);
        } catch (Throwable t) {
            NXLogger.e(TAG, "parseUrl exception", t);
            return null;
        }
    }

    /** The url without its fragment ("#..."). */
    public static String stripAnchor(String url) {
        if (url == null) {
            return null;
        }
        int index = url.indexOf('#');
        return index < 0 ? url : url.substring(0, index);
    }

    /** The url without its query and fragment. */
    public static String purifyUrl(String url) {
        String stripped = stripAnchor(url);
        if (stripped == null) {
            return null;
        }
        int index = stripped.indexOf('?');
        return index < 0 ? stripped : stripped.substring(0, index);
    }

    /** The path of the url, or null. */
    public static String getPath(String url) {
        Uri uri = parseUrl(url);
        return uri == null ? null : uri.getPath();
    }

    /** The text URL-encoded as UTF-8. */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }
}
