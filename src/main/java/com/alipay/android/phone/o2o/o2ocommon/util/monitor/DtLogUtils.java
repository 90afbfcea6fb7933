package com.alipay.android.phone.o2o.o2ocommon.util.monitor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The dtLogMonitor tracking value that pages hand on to the pages and requests they start. It is
 * a list of key/value entries written "__key_value" one after another (e.g. "__src_99"). A page
 * starts from the value in its intent ("dtLogMonitor" extra), and can add or drop entries of its
 * own (its black data) while it lives.
 */
public class DtLogUtils {

    public static final String KEY = "dtLogMonitor";
    private static final String SEP = "__";

    private static final Map<Activity, Map<String, String>> blackData = new WeakHashMap<>();

    public static synchronized void updateBlackData(Activity activity, String key, String value) {
        if (activity == null || TextUtils.isEmpty(key)) {
            return;
        }
        Map<String, String> data = blackData.get(activity);
        if (data == null) {
            data = new LinkedHashMap<>();
            blackData.put(activity, data);
        }
        data.put(key, value);
    }

    public static synchronized void deleteBlackData(Activity activity, String key) {
        Map<String, String> data = activity == null ? null : blackData.get(activity);
        if (data != null) {
            data.remove(key);
        }
    }

    /** The page's value: its intent's dtLogMonitor with the page's own entries over it. */
    public static synchronized String getDtLogMonitor(Activity activity) {
        if (activity == null) {
            return null;
        }
        Intent intent = activity.getIntent();
        Map<String, String> entries = parse(intent == null ? null : intent.getStringExtra(KEY));
        Map<String, String> data = blackData.get(activity);
        if (data != null) {
            entries.putAll(data);
        }
        return format(entries);
    }

    /** getDtLogMonitor for a host that may be an activity or a fragment of one. */
    public static String getDtLogMonitor2(Object host) {
        if (host instanceof Activity) {
            return getDtLogMonitor((Activity) host);
        }
        if (host instanceof android.app.Fragment) {
            return getDtLogMonitor(((android.app.Fragment) host).getActivity());
        }
        if (host instanceof android.support.v4.app.Fragment) {
            return getDtLogMonitor(((android.support.v4.app.Fragment) host).getActivity());
        }
        return null;
    }

    public static String getDtLogMonitorFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Uri.parse(url).getQueryParameter(KEY);
        } catch (Exception e) {
            return null;
        }
    }

    /** The parent's entries with the child's over them. */
    public static String mergeDtLogMonitor(String child, String parent) {
        Map<String, String> entries = parse(parent);
        entries.putAll(parse(child));
        return format(entries);
    }

    public static String mergeDtLogMonitorParam(String dtLogMonitor, String key, String value) {
        Map<String, String> entries = parse(dtLogMonitor);
        if (!TextUtils.isEmpty(key)) {
            entries.put(key, value);
        }
        return format(entries);
    }

    /** The url with the entry set in its dtLogMonitor parameter. */
    public static String mergeParamToUrl(String url, String key, String value) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String merged = mergeDtLogMonitorParam(getDtLogMonitorFromUrl(url), key, value);
        String fragment = "";
        int h = url.indexOf('#');
        if (h >= 0) {
            fragment = url.substring(h);
            url = url.substring(0, h);
        }
        int q = url.indexOf('?');
        if (q < 0) {
            return url + "?" + KEY + "=" + Uri.encode(merged) + fragment;
        }
        StringBuilder sb = new StringBuilder(url.substring(0, q + 1));
        boolean replaced = false;
        boolean first = true;
        for (String pair : url.substring(q + 1).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            if (!first) {
                sb.append('&');
            }
            first = false;
            if (pair.startsWith(KEY + "=") || pair.equals(KEY)) {
                sb.append(KEY).append('=').append(Uri.encode(merged));
                replaced = true;
            } else {
                sb.append(pair);
            }
        }
        if (!replaced) {
            if (!first) {
                sb.append('&');
            }
            sb.append(KEY).append('=').append(Uri.encode(merged));
        }
        return sb.toString() + fragment;
    }

    private static Map<String, String> parse(String value) {
        Map<String, String> entries = new LinkedHashMap<>();
        if (TextUtils.isEmpty(value)) {
            return entries;
        }
        for (String entry : value.split(SEP)) {
            if (entry.isEmpty()) {
                continue;
            }
            int i = entry.indexOf('_');
            if (i < 0) {
                entries.put(entry, "");
            } else {
                entries.put(entry.substring(0, i), entry.substring(i + 1));
            }
        }
        return entries;
    }

    private static String format(Map<String, String> entries) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : entries.entrySet()) {
            sb.append(SEP).append(e.getKey()).append('_').append(e.getValue() == null ? "" : e.getValue());
        }
        return sb.toString();
    }
}
