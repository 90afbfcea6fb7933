/*
 * Measures how long the user stays idle inside the app and calls the subclass hooks.
 * registerReceivers listens for an in-app USERLEAVEHINT broadcast and the system screen-off
 * broadcast. Leaving either way stops the idle timer and, unless the timer already ran out, waits
 * for a return: the foreground broadcast only calls onForeground, while unlocking restarts the
 * timer itself. startIdleTimer replaces any running timer with one that fires after
 * getStayHomeDuration; on firing it sets timedOut, drops all receivers and calls
 * onOperationTimeout on the timer's own thread.
 */
package com.alipay.mobile.rapidsurvey.question;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自动触发问卷任务基类，主要封装生命周期和无操作计时细节
 */
public class AutoQuestionTask {

    /** 定时器，用于检测无操作事件 */
    protected Timer timer;

    /** 无操作定时时间到达标记 */
    protected volatile boolean timedOut = false;

    /**
     * The application context, taken in the constructor; it registers the system broadcasts
     * (screen off, user present).
     */
    protected Context context;

    /**
     * Carries the in-app broadcasts (leave hint, brought to foreground), which never reach the
     * system context receivers.
     */
    protected LocalBroadcastManager localBroadcastManager;

    /**
     * 1.设置定时器计时
     * 2.监听用户离开，中断定时器
     */

    protected void onBackground() {

    }

    protected void onForeground() {

    }

    /**
     * Runs on the Timer's background thread, not the UI thread, after all receivers are already
     * unregistered.
     */
    protected void onOperationTimeout() {

    }

    /**
     * 监听USERLEAVEHINT广播，代表用户主动离开应用
     */
    protected BroadcastReceiver userLeaveHintReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.alipay.mobile.framework.USERLEAVEHINT".equals(action)) {
                LoggerFactory.getTraceLogger().info("[Questionnaire]AutoQuestionTask", "收到后台广播");
                stopIdleTimer();
                // Once the timer has fired, every receiver is gone, so no return to the foreground
                // is awaited.
                if (!timedOut) {
                    // 等待从后台回到前台
                    localBroadcastManager.registerReceiver(foregroundReceiver,
                        new IntentFilter("com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND"));
                }
                onBackground();
            }
        }
    };

    private BroadcastReceiver foregroundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND".equals(action)) {
                LoggerFactory.getTraceLogger().info("[Questionnaire]AutoQuestionTask", "收到回前台广播");
                // It removes itself so it handles one return per leave; the next leave registers
                // it again.
                localBroadcastManager.unregisterReceiver(this);
                // Unlike unlocking, returning to the foreground does not restart the timer here;
                // onForeground decides that.
                onForeground();
            }
        }
    };

    /**
     * 锁屏同样算做用户离开，需要停止计时
     */
    protected BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                LoggerFactory.getTraceLogger().info("[Questionnaire]AutoQuestionTask", "收到锁屏广播");
                stopIdleTimer();
                if (!timedOut) {
                    // 等待解锁
                    AutoQuestionTask.this.context.registerReceiver(userPresentReceiver,
                        new IntentFilter(Intent.ACTION_USER_PRESENT));
                }
            }
        }
    };

    /**
     * 解除锁屏后，继续开始计时
     */
    protected BroadcastReceiver userPresentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_USER_PRESENT.equals(action)) {
                LoggerFactory.getTraceLogger().info("[Questionnaire]AutoQuestionTask", "收到解锁广播");
                // Unregisters itself, since it is registered again on each screen-off.
                AutoQuestionTask.this.context.unregisterReceiver(this);
                if (!timedOut) {
                    startIdleTimer();
                }
            }
        }
    };

    /**
     * Both the context and the manager come from the application, so the receivers do not depend
     * on any activity's lifetime.
     */
    public AutoQuestionTask() {
        context = LauncherApplicationAgent.getInstance().getApplicationContext();
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    /**
     * 安全取消广播监听
     *
     * @param receiver
     */
    private void unregisterSafely(BroadcastReceiver receiver) {
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, which is the normal case for userPresentReceiver when the screen never went
        // off.
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("[Questionnaire]AutoQuestionTask", e);
        }
    }

    /**
     * 获取无操作等待时间，单位ms
     */

    protected long getStayHomeDuration() {
        // The delay in milliseconds, taken from the global Questionnaire setting. Timer.schedule
        // rejects a negative value.
        return Questionnaire.getInstance().stayHomeDuration;
    }

    /**
     * 开始无操作计时，到时后取消广播监听并回调onOperationTimeout
     */
    protected final void startIdleTimer() {
        // Cancelling first keeps at most one idle timer alive.
        stopIdleTimer();

        LoggerFactory.getTraceLogger().info("[Questionnaire]AutoQuestionTask", "开始无操作计时");
        // The task holds its own Timer in a local, so it cancels the right one even after the
        // field is replaced or set to null. cancel() also ends that Timer's thread.
        final Timer idleTimer = new Timer();
        timer = idleTimer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                idleTimer.cancel();
                LoggerFactory.getTraceLogger().info("[Questionnaire]AutoQuestionTask", "无操作时间达到");
                timedOut = true;
                unregisterReceivers();
                onOperationTimeout();
            }
        }, getStayHomeDuration());
    }

    /**
     * 停止无操作计时
     */
    protected final void stopIdleTimer() {
        if (timer != null) {
            LoggerFactory.getTraceLogger().info("[Questionnaire]AutoQuestionTask", "停止无操作计时");
            timer.cancel();
            timer = null;
        }
    }

    protected final void registerReceivers() {
        localBroadcastManager.registerReceiver(userLeaveHintReceiver,
            new IntentFilter("com.alipay.mobile.framework.USERLEAVEHINT"));
        context.registerReceiver(screenOffReceiver,
            new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    /**
     * 取消广播监听
     */
    protected final void unregisterReceivers() {
        // All four receivers are removed whatever their state; the system ones go through
        // unregisterSafely because they may not be registered.
        localBroadcastManager.unregisterReceiver(userLeaveHintReceiver);
        localBroadcastManager.unregisterReceiver(foregroundReceiver);
        unregisterSafely(screenOffReceiver);
        unregisterSafely(userPresentReceiver);
    }
}
