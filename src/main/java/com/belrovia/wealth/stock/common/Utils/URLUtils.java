/*
 * Adds a fixed set of theme query parameters, afwTheme and several color values, to a URL in three
 * ways. appendThemeQuery appends them all. appendThemeParams and appendThemeParamsSafe check each
 * name and either rewrite its existing value or append it. A null or empty URL yields an empty
 * string in all three.
 */
package com.belrovia.wealth.stock.common.Utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

public class URLUtils {

    public static String appendThemeQuery(String url) {
        String afwParams = "afwTheme=White&titleBarColor=16777215&titleColor=3355443&backgroundColor=16777215&bounceTopColor=16119285&bounceBottomColor=16119285";
        // Uses & when the URL already has a query and ? otherwise. Parameters already present are
        // not removed, so they can end up repeated.
        return TextUtils.isEmpty(url) ? "" : (url.contains("?") ? url + "&" + afwParams : url + "?" + afwParams);
    }

    private static String replaceQueryParam(String url, String param, String value) {
        // Rewrites every match of param=value, where the value runs up to the next & or the end,
        // and param is used as a regex as given. Example: a?afwTheme=Dark&x=1 with afwTheme and
        // White gives a?afwTheme=White&x=1.
        return TextUtils.isEmpty(url) || TextUtils.isEmpty(param) ? "" : url.replaceAll("(" + param + "=[^&]*)", param + "=" + value);
    }

    public static String appendThemeParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            String appendUrl = url;
            // 追加?或&
            if (url.contains("?")) {
                appendUrl += "&";
            } else {
                appendUrl += "?";
            }
            // 追加afwTheme参数
            if (appendUrl.contains("afwTheme")) {
                appendUrl = replaceQueryParam(appendUrl, "afwTheme", "White");
            } else {
                appendUrl += "afwTheme=White";
            }
            // 追加titleBarColor，titleColor，backgroundColor参数
            if (appendUrl.contains("titleBarColor")) {
                appendUrl = replaceQueryParam(appendUrl, "titleBarColor", "16777215");
            } else {
                appendUrl += "&titleBarColor=16777215";
            }
            // titleBarColor does not contain the substring titleColor, so the titleBarColor and
            // titleColor checks do not affect each other.
            if (appendUrl.contains("titleColor")) {
                appendUrl = replaceQueryParam(appendUrl, "titleColor", "3355443");
            } else {
                appendUrl += "&titleColor=3355443";
            }
            if (appendUrl.contains("backgroundColor")) {
                appendUrl = replaceQueryParam(appendUrl, "backgroundColor", "16777215");
            } else {
                appendUrl += "&backgroundColor=16777215";
            }
            // 追加bounceTopColor，bounceBottomColor参数
            if (appendUrl.contains("bounceTopColor")) {
                appendUrl = replaceQueryParam(appendUrl, "bounceTopColor", "16119285");
            } else {
                appendUrl += "&bounceTopColor=16119285";
            }
            if (appendUrl.contains("bounceBottomColor")) {
                appendUrl = replaceQueryParam(appendUrl, "bounceBottomColor", "16119285");
            } else {
                appendUrl += "&bounceBottomColor=16119285";
            }
            return appendUrl;
        }
    }

    @NonNull
    private static String setQueryParam(@NonNull String url, @NonNull String param, @NonNull String value) {
        // Appends with & unless the URL already ends in &, so no empty pair is created after a
        // trailing separator.
        if (url.contains(param)) {
            return replaceQueryParam(url, param, value);
        } else {
            String appendParam = param + "=" + value;
            if ("&".equals(url.substring(url.length() - 1))) {
                return url + appendParam;
            } else {
                return url + "&" + appendParam;
            }
        }
    }

    @NonNull
    public static String appendThemeParamsSafe(@NonNull String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            // 追加?或&
            if (!url.contains("?")) {
                // Adding ? first guarantees a query part exists before setQueryParam joins each
                // pair. Example: h?x=1 becomes h?x=1&afwTheme=White&titleBarColor=16777215 and so
                // on. A URL that already has titleColor=1 keeps that pair in place, with its value
                // changed to 3355443.
                url += "?";
            }
            url = setQueryParam(url, "afwTheme", "White");
            url = setQueryParam(url, "titleBarColor", "16777215");
            url = setQueryParam(url, "titleColor", "3355443");
            url = setQueryParam(url, "backgroundColor", "16777215");
            url = setQueryParam(url, "bounceTopColor", "16119285");
            url = setQueryParam(url, "bounceBottomColor", "16119285");
            return url;
        }
    }
}
