/*
 * Detects user activity on a native home page through automatic click tracking. start registers a
 * click listener, and the first click it receives unregisters it and stops the idle timer, so the
 * stayhome survey cannot fire after any click.
 */
package com.alipay.mobile.rapidsurvey.experience;

import android.app.Activity;
import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.track.TrackIntegrator;

/**
 * 原生首页的体验问卷监控task
 */
public class NativeExperienceQuestionTask extends ExperienceQuestionTask {

    public NativeExperienceQuestionTask(String homeUrl, Activity homeActivity, ExperienceQuestionInfo questionInfo) {
        super(homeUrl, homeActivity, questionInfo);
    }

    @Override
    public void startOperationMonitor() {
        // Catches any Throwable so that a registration failure does not stop start() from
        // registering the activity hooks and receivers.
        try {
            LoggerFactory.getTraceLogger().info("[Questionnaire]MonitorTask", "注册点击回调");
            TrackIntegrator.getInstance().registerOnAutoClickListener(clickListener);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("[Questionnaire]MonitorTask", "注册点击回调异常", e);
        }
    }

    @Override
    public void stopOperationMonitor() {
        TrackIntegrator.getInstance().unRegisterOnAutoClickListener(clickListener);
    }

    /**
     * 点击回调后，停止监听
     */
    private TrackIntegrator.OnAutoClickListener clickListener = new TrackIntegrator.OnAutoClickListener() {

        // One click is enough; the listener removes itself, so later clicks cost nothing.
        @Override
        public void onClick(String taskId, Object targetObject, View view, String refId) {
            try {
                LoggerFactory.getTraceLogger().info("[Questionnaire]MonitorTask", "收到点击自动回调事件");
                TrackIntegrator.getInstance().unRegisterOnAutoClickListener(clickListener);
                stopIdleTimer();
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("[Questionnaire]MonitorTask", "注销点击回调异常", e);
            }
        }
    };
}
