/*
 * Holds a static map from download URL to the Future of its running download. The intent service
 * reads and writes it, and the status receiver removes entries when a download ends. Its size is
 * the count checked against the pre-download limit. Empty URLs are ignored by get, put and remove.
 */
package com.alipay.mobile.nebulaappproxy.api.download;

import android.text.TextUtils;

import com.alipay.mobile.nebula.util.H5Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

public class H5TaskUtil {
    private static Map<String, Future<?>> futures = new ConcurrentHashMap<String, Future<?>>();

    /**
     * cancel(false) does not interrupt a download already in progress. The entry is removed only
     * when a still-unfinished future was found; done futures stay until removeTask runs.
     */
    static void cancelTask(String url) {
        if (url == null) {
            return;
        }
        Future future = futures.get(url);
        if (future == null || future.isDone()) {
            return;
        }
        try {
            future.cancel(false);
        } catch (Throwable e) {
            H5Log.e("H5TaskUtil", e);
        }
        futures.remove(url);
    }

    static Future getTask(String url) {
        return TextUtils.isEmpty(url) ? null : futures.get(url);
    }

    /**
     * Returns the future previously stored for the URL, or null for an empty URL.
     */
    static Future putTask(String url, Future future) {
        return TextUtils.isEmpty(url) ? null : futures.put(url, future);
    }

    static void removeTask(String url) {
        if (TextUtils.isEmpty(url)) return;
        futures.remove(url);
    }

    static int getTaskCount() {
        return futures.size();
    }
}
