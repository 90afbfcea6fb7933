package com.alipay.mobile.appstoreapp.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.ext.download.DownloadCallback;
import com.alipay.mobile.framework.service.ext.download.DownloadRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hears the external downloads' events (the local broadcast
 * "com.alipay.android.EXT_DOWNLOAD_EVENT_FILTER") and hands each to the callbacks registered for
 * its url; a finish, fail or cancel ends the url's callbacks.
 */
public class ExternalDownloadStatusReceiver extends BroadcastReceiver {

    private static final Map<String, List<DownloadCallback>> callbacks = new ConcurrentHashMap<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String downloadUrl = intent.getStringExtra("downloadUrl");
        List<DownloadCallback> list = downloadUrl == null ? null : callbacks.get(downloadUrl);
        if (list == null) {
            return;
        }
        try {
            DownloadRequest request = intent.getParcelableExtra("downloadRequest");
            String status = intent.getStringExtra("status");
            synchronized (list) {
                for (DownloadCallback callback : list) {
                    if (callback == null) {
                        continue;
                    }
                    if ("prepare".equals(status)) {
                        callback.onPrepare(request);
                    } else if ("downloading".equals(status)) {
                        callback.onProgress(request, intent.getIntExtra("progress", 0));
                    } else if ("finish".equals(status)) {
                        callback.onFinish(request, intent.getStringExtra("filePath"));
                    } else if ("fail".equals(status)) {
                        callback.onFailed(request, intent.getIntExtra("errorCode", 0), intent.getStringExtra("errorMsg"));
                    } else if ("cancel".equals(status)) {
                        callback.onCancel(request);
                    }
                }
                if ("finish".equals(status) || "fail".equals(status) || "cancel".equals(status)) {
                    synchronized (ExternalDownloadStatusReceiver.class) {
                        if (callbacks.get(downloadUrl) == list) {
                            callbacks.remove(downloadUrl);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            LogCatLog.e("ExternalDownloadStatusReceiver", "onReceive: " + t);
        }
    }

    /** Null urls or callbacks are ignored; a callback is added once per url. */
    public static void registerCallback(String downloadUrl, DownloadCallback callback) {
        if (downloadUrl == null || callback == null) {
            return;
        }
        while (true) {
            List<DownloadCallback> list;
            synchronized (ExternalDownloadStatusReceiver.class) {
                list = callbacks.get(downloadUrl);
                if (list == null) {
                    list = Collections.synchronizedList(new ArrayList<DownloadCallback>());
                    callbacks.put(downloadUrl, list);
                }
            }
            synchronized (list) {
                if (callbacks.get(downloadUrl) != list) {
                    continue;
                }
                if (!list.contains(callback)) {
                    list.add(callback);
                }
                return;
            }
        }
    }

    /** A download counts as running while a callback waits for its end. */
    public static boolean isDownloadTaskExists(String downloadUrl) {
        if (downloadUrl == null) {
            return false;
        }
        List<DownloadCallback> list = callbacks.get(downloadUrl);
        return list != null && !list.isEmpty();
    }
}
