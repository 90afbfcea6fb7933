/*
 * Holds back LocalBroadcastManager receiver callbacks on background threads while paused, until a
 * resume or a five-second limit. pause and resume set the shared static paused flag and
 * pauseStartTime under one ReentrantLock, and resume wakes every waiter through the resumed
 * condition. onReceiveWrapper runs whitelisted actions at once and sends main-thread deliveries
 * through PerformanceSceneHelper with MainTaskWatcher timing. Only background deliveries block,
 * and only after pauseEnabled has let pause take effect.
 */
package com.alipay.mobile.performance;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.monitor.diagnose.MainTaskWatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class PausableBroadcastPerformanceWrapper implements LocalBroadcastManager.LocalBroadcastPerformanceWrapper {

    //全局降级开关
    public static volatile boolean pauseEnabled;

    private static volatile boolean paused = false;
    private static ReentrantLock lock = new ReentrantLock();
    private static Condition resumed = lock.newCondition();

    /**
     * Actions that bypass pausing, matched by exact string equality with Intent.getAction; it is
     * static, so every instance shares it.
     */
    private static List<String> whiteList = new ArrayList<String>();

    PausableBroadcastPerformanceWrapper() {
        whiteList.add("com.alipay.mobile.framework.ACTIVITY_RESUME");
        whiteList.add("com.alipay.mobile.framework.ACTIVITY_START");
        whiteList.add("com.alipay.mobile.framework.ACTIVITY_PAUSE");
        whiteList.add("com.alipay.mobile.LAUNCHER_STATUS_CHANGED");
        whiteList.add("com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND");
    }

    private static volatile long pauseStartTime = -1;

    public static void pause() {
        if (!pauseEnabled) {
            return;
        }

        lock.lock();
        try {
            LoggerFactory.getTraceLogger().info("PausableBroadcastPerformanceWrapper", "pause");
            paused = true;
            pauseStartTime = SystemClock.elapsedRealtime();

        } finally {
            lock.unlock();
        }
    }

    /**
     * Splits on commas without trimming, so "a, b" adds " b", which no action will equal; null or
     * empty input adds nothing.
     */
    public static void addWhiteList(String configs) {
        if (!TextUtils.isEmpty(configs)) {
            String[] configArray = configs.split(",");
            whiteList.addAll(Arrays.asList(configArray));
        }
        LoggerFactory.getTraceLogger()
                .debug("PausableBroadcastPerformanceWrapper", "whiteList = " + whiteList.toString());
    }

    public static void resume() {
        if (!pauseEnabled) {
            return;
        }

        lock.lock();
        try {
            LoggerFactory.getTraceLogger().info("PausableBroadcastPerformanceWrapper", "resume");
            paused = false;
            pauseStartTime = -1;
            resumed.signalAll();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void onReceiveWrapper(final Runnable runnable, final Intent intent, final String section) {
        final String action = intent.getAction();
        long startTime = SystemClock.elapsedRealtime();
        try {
            if (whiteList.contains(action)) {
                // Whitelisted actions run at once on any thread; only runs on the main thread are
                // timed as a MainTaskWatcher sub-section.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    MainTaskWatcher.getInstance().startSubSection(section);
                    runnable.run();
                    MainTaskWatcher.getInstance().endSubSection(section);
                } else {
                    runnable.run();
                }
                return;
            }

            // This branch never takes the pause lock, so a pause does not block the main thread
            // here.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                PerformanceSceneHelper.getInstance().sensitiveRunAutoRelease(new Runnable() {
                    @Override
                    public void run() {
                        MainTaskWatcher.getInstance().startSubSection(section);
                        runnable.run();
                        MainTaskWatcher.getInstance().endSubSection(section);
                    }
                });

            } else {
                try {
                    // The lock stays held while the receiver runs, so background deliveries run
                    // one at a time even when not paused.
                    lock.lock();
                    if (paused) {
                        // For example, paused at 1000 ms and delivered at 7000 ms gives 6000 >
                        // 5000, so this delivery resumes everyone itself; the reentrant lock
                        // allows resume to lock again on the same thread.
                        if (pauseStartTime > 0 && (SystemClock.elapsedRealtime() - pauseStartTime) > TimeUnit.SECONDS
                                .toMillis(5)) {
                            PausableBroadcastPerformanceWrapper.resume();
                            runnable.run();
                        } else {
                            // Releases the lock while waiting and returns on resume or after five
                            // seconds; the receiver runs in either case.
                            resumed.await(5, TimeUnit.SECONDS);
                            runnable.run();
                        }

                    } else {
                        runnable.run();
                    }
                } catch (Throwable e) {
                    // An interrupted wait or a receiver exception is only logged; after an
                    // interrupt the receiver has not run.
                    LoggerFactory.getTraceLogger()
                            .error("PausableBroadcastPerformanceWrapper", "lock LocalBroadcastObserver error", e);
                } finally {
                    lock.unlock();
                }

            }
        } finally {
            LoggerFactory.getTraceLogger()
                    .info("PausableBroadcastPerformanceWrapper", action + " -- " +
                            section
                            + " cost:" + (SystemClock.elapsedRealtime() - startTime));
        }
    }
}
