/*
 * Holds back sync message dispatch while paused: preHandle blocks the dispatching thread until
 * resume is called or maxPauseSeconds pass. pause and resume set the static paused flag and
 * pauseStartTime under one ReentrantLock, and resume signals every thread waiting on resumed.
 * pause has no switch of its own, so each pause is ended either by a resume or by the timeout
 * check in preHandle.
 */
package com.alipay.mobile.performance;

import android.os.SystemClock;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.syncservice.sync.interceptor.SyncDispatchInterceptorAdapter;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class PausableSyncDispatcher extends SyncDispatchInterceptorAdapter {

    private static volatile boolean paused = false;

    /**
     * Elapsed-realtime millis of the last pause, -1 after resume; the positive check in preHandle
     * relies on this.
     */
    private static volatile long pauseStartTime = -1;

    private static ReentrantLock lock = new ReentrantLock();
    private static Condition resumed = lock.newCondition();

    private static int maxPauseSeconds = 5;

    public static void pause() {
        lock.lock();
        LoggerFactory.getTraceLogger().info("PausableSyncDispatcher", "start pause sync");
        try {
            pauseStartTime = SystemClock.elapsedRealtime();
            paused = true;
        } finally {
            lock.unlock();
        }
    }

    public static void resume() {
        lock.lock();
        LoggerFactory.getTraceLogger().info("PausableSyncDispatcher", "resume sync");
        try {
            pauseStartTime = -1;
            paused = false;
            resumed.signalAll();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void preHandle(SyncMessage syncMessage) {

        long start = System.currentTimeMillis();
        LoggerFactory.getTraceLogger().info("PausableSyncDispatcher", "preHandle -- start");
        lock.lock();
        try {
            if (paused) {
                //暂停超过maxPauseSeconds秒则直接强制resume。
                if (pauseStartTime > 0 && (SystemClock.elapsedRealtime() - pauseStartTime) > TimeUnit.SECONDS
                        .toMillis(maxPauseSeconds)) {
                    PausableSyncDispatcher.resume();
                } else {
                    // Releases the lock while waiting and returns on resume or after five seconds;
                    // preHandle then returns normally either way.
                    resumed.await(maxPauseSeconds, TimeUnit.SECONDS);
                }
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it; preHandle returns
            // normally.
            Thread.currentThread().interrupt();
        } finally {
            lock.unlock();
        }
        LoggerFactory.getTraceLogger()
                .info("PausableSyncDispatcher", "preHandle -- end , cost = " + (System.currentTimeMillis() - start));

    }
}
