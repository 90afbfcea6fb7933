package com.alipay.mobile.nebula.util;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alipay.mobile.nebulax.app.param.NXParam;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * The start parameters of a page come under two names: the short one that callers put in bundles
 * and urls ("u", "dt", "st" ...) and the long one that the container reads ("url",
 * "defaultTitle", "showTitleBar" ...). The pairs are NXParam's NAME / LONG_NAME constants.
 * A url may carry more options in its query parameter "__webview_options__" ("k=v&k2=v2").
 */
public class H5ParamParser {

    private static final String TAG = "H5ParamParser";
    private static final String WEBVIEW_OPTIONS = "__webview_options__";

    private static final Map<String, String> SHORT_TO_LONG = new HashMap<>();
    private static final Map<String, String> LONG_TO_SHORT = new HashMap<>();

    static {
        Map<String, String> names = new HashMap<>();
        for (Field field : NXParam.class.getFields()) {
            if (field.getType() == String.class && Modifier.isStatic(field.getModifiers())) {
                try {
                    names.put(field.getName(), (String) field.get(null));
                } catch (IllegalAccessException e) {
                    H5Log.e(TAG, "cannot read " + field.getName(), e);
                }
            }
        }
        for (Map.Entry<String, String> entry : names.entrySet()) {
            String shortName = names.get(entry.getKey().startsWith("LONG_") ? entry.getKey().substring(5) : null);
            if (shortName != null && !shortName.equals(entry.getValue())) {
                SHORT_TO_LONG.put(shortName, entry.getValue());
                LONG_TO_SHORT.put(entry.getValue(), shortName);
            }
        }
    }

    /**
     * Puts each value set under a short name under its long name too. A long name already set
     * keeps its value unless replace is true.
     */
    public static void parse(Bundle params, boolean replace) {
        if (params == null) {
            return;
        }
        for (String key : params.keySet().toArray(new String[0])) {
            String longName = SHORT_TO_LONG.get(key);
            if (longName != null && (replace || !params.containsKey(longName))) {
                Object value = params.get(key);
                if (value instanceof Parcelable) {
                    params.putParcelable(longName, (Parcelable) value);
                } else if (value instanceof Serializable) {
                    params.putSerializable(longName, (Serializable) value);
                }
            }
        }
    }

    /** Puts the options of the url's "__webview_options__" query parameter into the params. */
    public static void parseMagicOptions(Bundle params, String tag) {
        String url = H5Utils.getString(params, NXParam.LONG_URL, H5Utils.getString(params, NXParam.URL));
        if (TextUtils.isEmpty(url) || !url.contains(WEBVIEW_OPTIONS)) {
            return;
        }
        String options;
        try {
            options = Uri.parse(url).getQueryParameter(WEBVIEW_OPTIONS);
        } catch (Exception e) {
            H5Log.e(tag, "cannot read the options of " + url, e);
            return;
        }
        if (TextUtils.isEmpty(options)) {
            return;
        }
        for (String option : options.split("&")) {
            int index = option.indexOf('=');
            if (index > 0) {
                params.putString(option.substring(0, index), option.substring(index + 1));
                H5Log.d(tag, "webview option " + option);
            }
        }
    }

    /** Removes the value of the key under both its names. */
    public static void remove(Bundle params, String key) {
        if (params == null || key == null) {
            return;
        }
        params.remove(key);
        String other = SHORT_TO_LONG.containsKey(key) ? SHORT_TO_LONG.get(key) : LONG_TO_SHORT.get(key);
        if (other != null) {
            params.remove(other);
        }
    }
}
