/*
 * Holds deferred download requests in FIFO order, with a URL index so that each URL is queued at
 * most once and can be removed directly. Every operation locks on the queue, which keeps the queue
 * and the index consistent with each other.
 */
package com.alipay.mobile.nebulax.resource.biz.appinfo;

import android.util.Pair;

import com.alipay.mobile.nebulax.resource.api.download.PackageDownloadCallback;
import com.alipay.mobile.nebulax.resource.api.download.PackageDownloadRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PendingTaskPool {

    private final Queue<Pair<PackageDownloadRequest, PackageDownloadCallback>> mPendingTasks
            = new ConcurrentLinkedQueue<>();

    /**
     * A plain HashMap, read and written only while holding the mPendingTasks lock.
     */
    private final Map<String/*url*/, Pair<PackageDownloadRequest, PackageDownloadCallback>> mPendingTaskMap = new HashMap<>();

    PendingTaskPool() {}

    /**
     * If the URL is already queued, the new request and its callback are discarded.
     */
    void addToPendingTask(PackageDownloadRequest request, PackageDownloadCallback callback) {
        synchronized (mPendingTasks) {
            if (!mPendingTaskMap.containsKey(request.getDownloadUrl())) {
                Pair<PackageDownloadRequest, PackageDownloadCallback> pair
                        = new Pair<>(request, callback);
                mPendingTaskMap.put(request.getDownloadUrl(), pair);
                mPendingTasks.add(pair);
            }
        }
    }

    /**
     * Returns null when the queue is empty; the polled URL is also dropped from the index.
     */
    Pair<PackageDownloadRequest, PackageDownloadCallback> pollPendingTask() {
        synchronized (mPendingTasks) {
            Pair<PackageDownloadRequest, PackageDownloadCallback> pair = mPendingTasks.poll();
            if (pair != null) {
                mPendingTaskMap.remove(pair.first.getDownloadUrl());
            }
            return pair;
        }
    }

    /**
     * The index gives the exact pair to remove from the queue; an unknown URL leaves both
     * unchanged.
     */
    void remove(String url) {
        synchronized (mPendingTasks) {
            Pair<PackageDownloadRequest, PackageDownloadCallback> pair = mPendingTaskMap.remove(url);
            if (pair != null) {
                mPendingTasks.remove(pair);
            }
        }
    }
}
