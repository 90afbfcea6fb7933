/*
 * Holds back downloads whose URL ends in ".amr" while paused: onPreExecute blocks the request
 * thread until resume is called or up to maxPauseSeconds. pause and resume share the static paused
 * flag, pauseStartTime and one ReentrantLock with its resumed condition. The other callbacks do
 * nothing.
 */
package com.alipay.mobile.performance;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.common.transport.download.DownloadRequest;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class PausableTransportCallback implements TransportCallback {

    private static volatile boolean paused = false;
    private static volatile long pauseStartTime = -1;

    private static ReentrantLock lock = new ReentrantLock();
    private static Condition resumed = lock.newCondition();

    /**
     * Ten seconds, twice the limit used by PausableSyncDispatcher.
     */
    private static int maxPauseSeconds = 10;

    public static void pause() {
        lock.lock();
        LoggerFactory.getTraceLogger().info("PausableTransportCallback", "start pause nebula download");
        try {
            pauseStartTime = SystemClock.elapsedRealtime();
            paused = true;
        } finally {
            lock.unlock();
        }
    }

    public static void resume() {
        lock.lock();
        LoggerFactory.getTraceLogger().info("PausableTransportCallback", "resume nebula download");
        try {
            pauseStartTime = -1;
            paused = false;
            resumed.signalAll();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void onPreExecute(Request request) {

        // The cast is unchecked, so any request that is not a DownloadRequest throws
        // ClassCastException before the pause check.
        String url = ((DownloadRequest) request).getUrl();
        // Null, empty or non-".amr" URLs pass straight through without touching the lock.
        if (TextUtils.isEmpty(url) || !url.endsWith(".amr")) {
            return;
        }

        lock.lock();
        try {
            //暂停超过maxPauseSeconds秒则直接强制resume。
            if (paused) {
                // For example, paused at 1000 ms with a request at 12000 ms gives 11000 > 10000,
                // so this call resumes all waiters and continues without waiting.
                if (pauseStartTime > 0 && (SystemClock.elapsedRealtime() - pauseStartTime) > TimeUnit.SECONDS
                        .toMillis(maxPauseSeconds)) {
                    PausableTransportCallback.resume();
                } else {
                    // Releases the lock while waiting and returns on resume or after ten seconds;
                    // the request then proceeds.
                    resumed.await(maxPauseSeconds, TimeUnit.SECONDS);
                }
            }
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set for the caller; onPreExecute returns normally.
            Thread.currentThread().interrupt();
        } finally {
            lock.unlock();
        }

    }

    @Override
    public void onProgressUpdate(Request request, double percent) {

    }

    @Override
    public void onPostExecute(Request request, Response response) {

    }

    @Override
    public void onFailed(Request request, int errorCode, String errorMessage) {

    }

    @Override
    public void onCancelled(Request request) {

    }
}
