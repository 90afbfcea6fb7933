package com.alipay.mobile.nebula.util;

import android.net.Uri;
import android.text.TextUtils;

import java.net.URLEncoder;

/** Parsing and taking apart the URLs of pages. */
public class H5UrlHelper {

    private static final String TAG = "H5UrlHelper";

    /** The URL parsed, or null when it is empty or cannot be parsed. */
    public static Uri parseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Uri.parse(url.trim());
        } catch (Throwable t) {
            H5Log.e(TAG, "parseUrl " + url, t);
            return null;
        }
    }

    public static String getHost(String url) {
        Uri uri = parseUrl(url);
        return uri == null ? null : uri.getHost();
    }

    public static String getPath(String url) {
        Uri uri = parseUrl(url);
        return uri == null ? null : uri.getPath();
    }

    public static String getScheme(String url) {
        Uri uri = parseUrl(url);
        return uri == null ? null : uri.getScheme();
    }

    /** The query parameter of the URI, or defaultValue when it has none of that name. */
    public static String getParam(Uri uri, String key, String defaultValue) {
        if (uri == null || key == null || uri.isOpaque()) {
            return defaultValue;
        }
        try {
            String value = uri.getQueryParameter(key);
            return value == null ? defaultValue : value;
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    /** The scheme and host of the URL ("https://host"), or the text as given. */
    public static String getOnlineHost(String url) {
        Uri uri = parseUrl(url);
        if (uri == null || TextUtils.isEmpty(uri.getScheme()) || TextUtils.isEmpty(uri.getHost())) {
            return url;
        }
        return uri.getScheme() + "://" + uri.getHost();
    }

    /** The URL without query and fragment. */
    public static String purifyUrl(String url) {
        return H5Utils.getCleanUrl(url);
    }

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

    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Uri.decode(text);
        } catch (Exception e) {
            return text;
        }
    }

    /** The URL's host is one of the domains or below one of them. */
    public static boolean isUrlInDomainArray(String url, String[] domains) {
        String host = getHost(url);
        if (TextUtils.isEmpty(host) || domains == null) {
            return false;
        }
        host = host.toLowerCase();
        for (String domain : domains) {
            if (TextUtils.isEmpty(domain)) {
                continue;
            }
            String d = domain.toLowerCase();
            if (d.startsWith(".")) {
                d = d.substring(1);
            }
            if (host.equals(d) || host.endsWith("." + d)) {
                return true;
            }
        }
        return false;
    }
}
