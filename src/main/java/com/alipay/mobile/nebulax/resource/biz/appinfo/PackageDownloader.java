/*
 * Deduplicates package downloads by URL, so one network download serves every callback registered
 * for that URL. addDownload, on the calling thread, does one of three things: it attaches the
 * callback to a live download, queues a non-urgent request once 20 tasks are tracked, or posts the
 * work to one lazily created HandlerThread. On that thread addDownloadInner stores the callback
 * and starts the download through NXResourceNetworkProxy. Each started download reports to a
 * CallbackWrapper, which relays the result, clears the URL from the shared maps and starts the
 * next queued request. A connectivity receiver drops queued requests and cancels non-urgent
 * downloads whenever the device is not on Wi-Fi.
 */
package com.alipay.mobile.nebulax.resource.biz.appinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Pair;

import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.resource.api.NXResourceNetworkProxy;
import com.alipay.mobile.nebulax.resource.api.download.PackageDownloadCallback;
import com.alipay.mobile.nebulax.resource.api.download.PackageDownloadRequest;
import com.alipay.mobile.nebulax.resource.api.util.FileUtils;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

public class PackageDownloader {

    private static final String TAG = "NebulaXRes:PackageDownloader";

    /**
     * Compared against the size of mDownloadingTasks, and only for non-urgent requests; urgent
     * ones skip the check, so more than 20 tasks can be tracked.
     */
    private final static int MAX_CONCURRENT_DOWNLOADS = 20;

    /**
     * Holds the Future of each live download, keyed by URL. An entry is added only when the proxy
     * returns a non-null Future, and is removed by onJobDone or cancel.
     */
    private final Map<String, Future> mDownloadingTasks = new ConcurrentHashMap<>();

    /**
     * A copy-on-write list lets callbacks be added on one thread while a CallbackWrapper iterates
     * the same list on another.
     */
    private final Map<String/*url*/, List<PackageDownloadCallback>> mCallbackMap = new ConcurrentHashMap<>();

    /**
     * URLs of started non-urgent downloads, the set cancelled when Wi-Fi is lost. HashSet is not
     * thread-safe, so every access locks on the set itself.
     */
    private final Set<String> mPreDownloadSet = new HashSet<>();

    private PendingTaskPool mPendingTaskPool = new PendingTaskPool();

    /**
     * Created on first use by getWorkerHandler.
     */
    private Handler mWorkerHandler = null;

    /**
     * Registered on the application context, so network changes are seen independently of any
     * activity.
     */
    PackageDownloader() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        NXResourceUtils.getAppContext().registerReceiver(new NetChangeReceiver(), filter);
    }

    /**
     * A null callback is ignored. A non-null one gets onPrepare right away, before it is stored.
     */
    private void addCallback(String url, PackageDownloadCallback callback) {
        if (callback != null) {
            callback.onPrepare(url);
            List<PackageDownloadCallback> callbackList = mCallbackMap.get(url);
            if (callbackList == null) {
                callbackList = new CopyOnWriteArrayList<>();
                callbackList.add(callback);
                mCallbackMap.put(url, callbackList);
            } else {
                callbackList.add(callback);
            }
        }
    }

    /**
     * Runs only on the worker thread, so posted tasks for the same URL are handled one after
     * another. An empty URL fails the callback with error code 0.
     */
    @WorkerThread
    private void addDownloadInner(PackageDownloadRequest request,
                                  PackageDownloadCallback callback,
                                  boolean isUrgent) {

        String url = request.getDownloadUrl();
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFailed(url, 0, "save path can not create");
            }
        } else {
            // Checked again here because an earlier posted task may have started this URL after
            // addDownload made its own check.
            if (isDownloading(url)) {
                addCallback(url, callback);
                return;
            }
            // Requests replayed from the pending pool arrive here with false, so they are always
            // marked non-urgent.
            request.setIsUrgentResource(isUrgent);
            addCallback(url, callback);
            if (!isUrgent) {
                synchronized (mPreDownloadSet) {
                    mPreDownloadSet.add(url);
                }
            }
            // The wrapper captures the URL and file path now; its later callbacks use these values
            // rather than the request.
            CallbackWrapper callbackWrapper = new CallbackWrapper(request);

            NXResourceNetworkProxy networkProxy = NXProxy.get(NXResourceNetworkProxy.class);
            Future future = networkProxy != null
                    ? networkProxy.addDownload(request, callbackWrapper) : null;

            if (future != null) {
                mDownloadingTasks.put(request.getDownloadUrl(), future);
            }
        }
    }

    /**
     * The Future is cancelled with false, so a running transfer is not interrupted. Then the URL's
     * bookkeeping is cleared from all four structures without notifying its callbacks here. A URL
     * with no Future, or a finished one, is left untouched.
     */
    private void cancel(String url) {
        if (url == null) {
            return;
        }
        Future task = mDownloadingTasks.get(url);
        if (task == null || task.isDone()) {
            return;
        }
        try {
            task.cancel(false);
        } catch (Throwable t) {
            NXLogger.e(TAG, t);
        }
        mCallbackMap.remove(url);
        mDownloadingTasks.remove(url);
        mPendingTaskPool.remove(url);
        synchronized (mPreDownloadSet) {
            mPreDownloadSet.remove(url);
        }
    }

    /**
     * A Future still in the map but done or cancelled counts as not downloading, so a new request
     * for that URL starts a fresh download.
     */
    private boolean isDownloading(String url) {
        Future future = mDownloadingTasks.get(url);
        return future != null && !future.isCancelled() && !future.isDone();
    }

    /**
     * Synchronized so that simultaneous first calls create only one thread. The thread then serves
     * every later post.
     */
    private synchronized Handler getWorkerHandler() {
        if (mWorkerHandler == null) {
            HandlerThread workerThread = new HandlerThread("PackageDownloader");
            workerThread.start();
            mWorkerHandler = new Handler(workerThread.getLooper());
        }
        return mWorkerHandler;
    }

    /**
     * Each finished job releases at most one queued request, so the queue drains one slot at a
     * time.
     */
    private void pollPendingTasks() {
        Pair<PackageDownloadRequest, PackageDownloadCallback> task = mPendingTaskPool.pollPendingTask();
        if (task != null) {
            getWorkerHandler().post(new Runnable() {
                @Override
                public void run() {
                    addDownloadInner(task.first, task.second, false);
                }
            });
        }
    }

    /**
     * A null request or URL is ignored, and its callback is never called. Example: with 20 tasks
     * tracked, a non-urgent request for a new URL goes into the pool, and its callback gets
     * onPrepare only when a finished job replays it.
     */
    public void addDownload(final PackageDownloadRequest request, final PackageDownloadCallback callback) {
        if (request != null && request.getDownloadUrl() != null) {
            String url = request.getDownloadUrl();
            NXLogger.d(TAG, "addDownload-appId:" + request.getAppId()
                    + " urgent:" + request.isUrgentResource()
                    + " downloadUrl:" + url
                    + " appVersion:" + request.getVersion());
            final boolean isUrgent = request.isUrgentResource();
            boolean execute = true;
            // Attaching here avoids posting a second download for a URL that is already live.
            if (isDownloading(url)) {
                addCallback(url, callback);
                execute = false;
            } else if (!isUrgent
                    && mDownloadingTasks.size() >= MAX_CONCURRENT_DOWNLOADS) {
                mPendingTaskPool.addToPendingTask(request, callback);
                execute = false;
            }

            // Urgent requests and requests under the limit are posted to the worker thread, so
            // this method returns without waiting.
            if (execute) {
                getWorkerHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        addDownloadInner(request, callback, isUrgent);
                    }
                });
            }
        }
    }

    /**
     * Acts on every connectivity broadcast while the device is not on Wi-Fi.
     */
    private class NetChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!NXResourceUtils.isInWifi()) {
                // queued requests are all non-urgent, so they are dropped as well
                while (mPendingTaskPool.pollPendingTask() != null) {
                    NXLogger.d(TAG, "drop pending task");
                }
                synchronized (mPreDownloadSet) {
                    // iterate over a copy, cancel() removes entries from the set
                    for (String url : new HashSet<>(mPreDownloadSet)) {
                        cancel(url);
                    }
                }
            }
        }
    }

    /**
     * One instance per started download; it forwards the url value the proxy reports but looks up
     * callbacks by its own captured URL.
     */
    private class CallbackWrapper implements PackageDownloadCallback {
        private String downloadUrl;
        private String downloadPath;

        private CallbackWrapper(PackageDownloadRequest request) {
            this.downloadUrl = request.getDownloadUrl();
            this.downloadPath = request.getFilePath();
        }

        /**
         * Clears this URL before polling, so its slot is free when the next queued request starts.
         */
        private void onJobDone() {
            NXLogger.d(TAG, "onJobDone: " + downloadUrl);
            mDownloadingTasks.remove(downloadUrl);
            mPendingTaskPool.remove(downloadUrl);
            mCallbackMap.remove(downloadUrl);
            synchronized (mPreDownloadSet) {
                mPreDownloadSet.remove(downloadUrl);
            }
            pollPendingTasks();
        }

        @Override
        public void onPrepare(String url) {
            NXLogger.d(TAG, "onPrepare: " + url);
        }

        @Override
        public void onFailed(String url, int err, String msg) {
            NXLogger.d(TAG, "onFailed: " + url);
            List<PackageDownloadCallback> callbackList = mCallbackMap.get(downloadUrl);
            if (callbackList != null) {
                for (PackageDownloadCallback callback : callbackList) {
                    callback.onFailed(url, err, msg);
                }
            }
            onJobDone();
        }

        /**
         * Progress is not forwarded to the registered callbacks.
         */
        @Override
        public void onProgress(String url, int progress) {

        }

        @Override
        public void onFinish(String url, String filePath, String result) {
            List<PackageDownloadCallback> callbackList = mCallbackMap.get(downloadUrl);
            if (callbackList != null) {
                for (PackageDownloadCallback callback : callbackList) {
                    callback.onFinish(url, filePath, result);
                }
            }
            onJobDone();
        }

        @Override
        public void onCancel(String url) {
            NXLogger.d(TAG, "onCancel: " + url);
            // The partial file is deleted before callbacks hear of the cancellation. With a null
            // path, neither the callbacks nor onJobDone run.
            if (downloadPath != null) {
                File file = new File(downloadPath);
                if (file.exists()) {
                    FileUtils.delete(file);
                }
                List<PackageDownloadCallback> callbackList = mCallbackMap.get(downloadUrl);
                if (callbackList != null) {
                    for (PackageDownloadCallback callback : callbackList) {
                        callback.onCancel(url);
                    }
                }
                onJobDone();
            }
        }
    }
}
