/*
 * Keeps per-URL lists of download callbacks and delivers status broadcasts to them. onReceive
 * reads the "downloadUrl" and "status" extras and calls the matching callback method on every
 * listener registered for that URL. After "finish", "fail" or "cancel", it drops that URL's list
 * and its tracked Future in H5TaskUtil. registerCallback coordinates with these removals through
 * the class lock and each list's own lock, so a callback is never added to a list that was already
 * dropped. isDownloadTaskExists reports whether any callback is still waiting on a URL.
 */
package com.alipay.mobile.nebulaappproxy.api.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.nebula.appcenter.download.H5DownloadCallback;
import com.alipay.mobile.nebula.appcenter.download.H5DownloadRequest;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * {多进程执行下载结果接收者} 通过多进程服务进程
 */
public class H5ExternalDownloadStatusReceiver extends BroadcastReceiver{

    /**
     * The map is keyed by download URL. Each list is iterated and changed only while holding that
     * list's own monitor, and identity-checked swaps in the map happen under the class lock.
     */
    private static Map<String, List<H5DownloadCallback>> callbacks = new ConcurrentHashMap<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent == null) {
            return;
        }
        try {
            String downloadUrl = intent.getStringExtra("downloadUrl");
            List<H5DownloadCallback> h5DownloadCallbacks = null;
            // Broadcasts for a URL with no registered list are ignored.
            if(downloadUrl != null && callbacks != null) {//多个callback
                h5DownloadCallbacks = callbacks.get(downloadUrl);
            }
            if(h5DownloadCallbacks != null) {
                H5DownloadRequest downloadRequest = intent.getParcelableExtra("downloadRequest");
                String status = intent.getStringExtra("status");
                // "prepare" and "downloading" only notify the callbacks and keep them registered;
                // the three final statuses below also unregister them.
                if("prepare".equals(status)){
                    synchronized (h5DownloadCallbacks) {
                        for(H5DownloadCallback h5DownloadCallback : h5DownloadCallbacks) {
                            if(h5DownloadCallback != null)
                            h5DownloadCallback.onPrepare(downloadRequest);
                        }
                    }
                } else if("downloading".equals(status)) {
                    int progress = intent.getIntExtra("progress", 0);
                    synchronized (h5DownloadCallbacks) {
                        for(H5DownloadCallback h5DownloadCallback : h5DownloadCallbacks) {
                            if(h5DownloadCallback != null)
                                h5DownloadCallback.onProgress(downloadRequest, progress);
                        }
                    }
                } else if("finish".equals(status)) {
                    H5Log.d("H5ExternalDownloadStatusReceiver", " receive downloaded finish : " + downloadUrl);
                    String downloadPath = intent.getStringExtra("filePath");
                    synchronized (h5DownloadCallbacks) {
                        for(H5DownloadCallback h5DownloadCallback : h5DownloadCallbacks) {
                            if(h5DownloadCallback != null)
                                h5DownloadCallback.onFinish(downloadRequest, downloadPath);
                        }
                        // The list is removed while its lock is still held. A registerCallback
                        // waiting on the same lock then sees the map no longer holds this list and
                        // retries with a fresh one.
                        unRegisterCallbacks(downloadUrl, h5DownloadCallbacks);
                    }
                } else if("fail".equals(status)) {
                    H5Log.d("H5ExternalDownloadStatusReceiver", "receive downloaded FAIL : " + downloadUrl);
                    String msg = intent.getStringExtra("errorMsg");
                    // When the broadcast has no "errorCode" extra, the code defaults to 0.
                    int errorCode = intent.getIntExtra("errorCode", 0);
                    synchronized (h5DownloadCallbacks) {
                        for(H5DownloadCallback h5DownloadCallback : h5DownloadCallbacks) {
                            if(h5DownloadCallback != null)
                                h5DownloadCallback.onFailed(downloadRequest, errorCode, msg);
                        }
                        unRegisterCallbacks(downloadUrl, h5DownloadCallbacks);
                    }
                } else if("cancel".equals(status)) {
                    H5Log.d("H5ExternalDownloadStatusReceiver", "receive downloaded CANCEL : " + downloadUrl);
                    synchronized (h5DownloadCallbacks) {
                        for(H5DownloadCallback h5DownloadCallback : h5DownloadCallbacks) {
                            if(h5DownloadCallback != null)
                                h5DownloadCallback.onCancel(downloadRequest);
                        }
                        unRegisterCallbacks(downloadUrl, h5DownloadCallbacks);
                    }
                }
            }
        } catch (Throwable t) {
            // Any exception, including one thrown by a callback, is logged here and not rethrown
            // from onReceive.
            H5Log.e("H5ExternalDownloadStatusReceiver", t);
        }
    }

    /**
     * Removes the URL's list whatever it is and, unless "h5_unRegisterCancelCallbacks" is "no",
     * calls onCancel(null) on each callback. The tracked future is removed in every case, even
     * when no callbacks were registered.
     */
    public static void unRegisterCancelCallbacks(String downloadUrl) {
        List<H5DownloadCallback> h5DownloadCallbacks = callbacks.remove(downloadUrl);
        if(h5DownloadCallbacks != null) {
            H5ConfigProvider provider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
            boolean unRegisterCancelCallbacks = true;
            if(provider != null && "no".equalsIgnoreCase(provider.getConfigWithProcessCache("h5_unRegisterCancelCallbacks"))){
                unRegisterCancelCallbacks = false;
            }
            if(unRegisterCancelCallbacks) {
                synchronized (h5DownloadCallbacks) {
                    for (H5DownloadCallback h5DownloadCallback : h5DownloadCallbacks) {
                        if (h5DownloadCallback != null) {
                            H5Log.d("H5ExternalDownloadStatusReceiver", "unRegisterCancelCallbacks " + h5DownloadCallback);
                            h5DownloadCallback.onCancel(null);
                        }
                    }
                }
            }
        }
        H5TaskUtil.removeTask(downloadUrl);
    }

    /**
     * Drops the list and the future with no identity check and without notifying anyone.
     */
    public static void unRegisterCallbacks(String downloadUrl) {
        callbacks.remove(downloadUrl);
        H5TaskUtil.removeTask(downloadUrl);
    }

    /** Drops the url's callbacks only while they are still the notified list, not a newer one. */
    private static void unRegisterCallbacks(String downloadUrl, List<H5DownloadCallback> h5DownloadCallbacks) {
        synchronized (H5ExternalDownloadStatusReceiver.class) {
            if (callbacks.get(downloadUrl) == h5DownloadCallbacks) {
                callbacks.remove(downloadUrl);
            }
        }
        // The future is removed even when the list was kept because a newer one had replaced it.
        H5TaskUtil.removeTask(downloadUrl);
    }

    /**
     * Null URLs or callbacks are ignored. Otherwise the loop repeats until the callback sits in
     * the list that the map currently holds.
     */
    public static void registerCallback(String downloadUrl, H5DownloadCallback h5DownloadCallback) {
        while(downloadUrl != null && h5DownloadCallback != null) {
            List<H5DownloadCallback> h5DownloadCallbacks = null;
            synchronized (H5ExternalDownloadStatusReceiver.class) {
                if(callbacks.containsKey(downloadUrl)) {
                    // A removal made outside the class lock can run between containsKey and get.
                    // get then returns null, and a new list is installed instead.
                    if(callbacks.get(downloadUrl) == null) {
                        h5DownloadCallbacks = new ArrayList<H5DownloadCallback>();
                    } else {
                        h5DownloadCallbacks = callbacks.get(downloadUrl);
                    }
                } else {
                    List<H5DownloadCallback> list = new ArrayList<H5DownloadCallback>();
                    h5DownloadCallbacks = Collections.synchronizedList(list);
                }
                callbacks.put(downloadUrl, h5DownloadCallbacks);
            }
            // A list that a final status dropped meanwhile is not added to; the loop puts a new one.
            synchronized (h5DownloadCallbacks) {
                if (callbacks.get(downloadUrl) != h5DownloadCallbacks) {
                    continue;
                }
                // Registering the same callback twice for a URL still notifies it only once per
                // status.
                if (!h5DownloadCallbacks.contains(h5DownloadCallback)) {
                    h5DownloadCallbacks.add(h5DownloadCallback);
                }
                return;
            }
        }
    }

    /**
     * Returns true only for a non-null URL whose list holds at least one callback; an empty list
     * counts as no task.
     */
    public static boolean isDownloadTaskExists(String downloadUrl) {
        if(downloadUrl == null) {
            return false;
        }
        List<H5DownloadCallback> downloadCallbacks = callbacks.get(downloadUrl);
        return downloadCallbacks != null && downloadCallbacks.size() > 0;
    }
}
