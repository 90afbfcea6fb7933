/*
 * Makes threads wait until the first-startup login finishes. onFirstStartup raises a flag,
 * waitFirstStartup blocks callers on a shared monitor while it stays raised, and
 * onFirstStartupError or notifyFirstStartup lower it and wake every waiter. Before waking them,
 * both set each entry in LoginContext.threadMap to thread_ok or canceled, so released threads can
 * tell how startup ended. notifyFirstStartup takes effect only after onLonginSuccess has been
 * called.
 */
package com.alipay.mobile.security.authcenter.login.biz;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.security.authcenter.service.LoginContext;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class LoginExternalLocker {
    private static final String      TAG = "LoginExternalLocker";
    private static AtomicBoolean sIsFirstStartup      = new AtomicBoolean(false);
    private static AtomicBoolean sLoginSuccess        = new AtomicBoolean(false);
    private static Object        sFisrtStartupLock    = new Object();

    public static boolean isFirstStartup() {
        return sIsFirstStartup.get();
    }

    /**
     * Does nothing until onLonginSuccess has set the success flag. Thread states are written only
     * while startup is still pending, so a repeat call after the flag has cleared just wakes
     * waiters again and keeps the earlier states.
     */
    public static void notifyFirstStartup(boolean threadResult) {
        try {
            if (sLoginSuccess.get()) {
                synchronized (sFisrtStartupLock) {
                    if (sIsFirstStartup.get()) { //第一次启动还没有结束
                        setWaitingThreadState(threadResult);
                    }
                    sIsFirstStartup.set(false);

                    sFisrtStartupLock.notifyAll();
                    LoggerFactory.getTraceLogger().info("LoginExternalLocker", "解除首次启动锁");

                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("LoginExternalLocker", e);
        }

    }

    public static void onFirstStartup() {
        sIsFirstStartup.set(true);
    }

    //调用登录失败的时候
    public static void onFirstStartupError() {
        boolean threadCancel = sIsFirstStartup.get();
        LoggerFactory.getTraceLogger().info("LoginExternalLocker", "disable, 首次登录的标记:" + sIsFirstStartup);

        LoginExternalLocker.sIsFirstStartup.set(false);

        //如果是首次启动，设置等待线程状态为canceled
        if (threadCancel) {
            setWaitingThreadState(false);
        }

        LoggerFactory.getTraceLogger().info("LoginExternalLocker", "释放等待首次登录的锁");
        synchronized (sFisrtStartupLock) {
            LoginExternalLocker.sFisrtStartupLock.notifyAll();
        }
    }

    //调用登录成功的时候
    public static void onLonginSuccess() {
        sLoginSuccess.set(true);
    }

    /**
     * Every entry receives the same state, thread_ok for true and canceled for false, while the
     * map's own monitor is held for the whole iteration.
     */
    private static void setWaitingThreadState(boolean threadResult) {
        synchronized (LoginContext.threadMap) { //设置所有等待线程的状态
            Iterator it = LoginContext.threadMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Long, String> entry = (Map.Entry<Long, String>) it
                    .next();
                Long threadId = entry.getKey();
                String state = threadResult ? "thread_ok"
                    : "canceled";
                LoggerFactory.getTraceLogger().info(TAG, "设置等待线程[" + threadId + "]状态为：" + state);
                LoginContext.threadMap.put(threadId, state);
            }
        }
    }

    /**
     * Returns at once when no first startup is pending. The while loop re-checks the flag after
     * each wake-up, so a spurious wake-up, or a notifyAll that left the flag set, sends the thread
     * back to waiting. Any exception, including interruption, ends the wait early and is only
     * logged.
     */
    public static void waitFirstStartup() {
        // 第一次启动，等待
        if (sIsFirstStartup.get()) {
            try {
                synchronized (sFisrtStartupLock) {
                    LoggerFactory.getTraceLogger().info("LoginExternalLocker", "首次启动，等待");
                    while (sIsFirstStartup.get()) {
                        sFisrtStartupLock.wait();
                    }
                }
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().warn("LoginExternalLocker", e);
            }
            LoggerFactory.getTraceLogger().info("LoginExternalLocker", "首次启动，等待锁释放");
        }

    }

}
