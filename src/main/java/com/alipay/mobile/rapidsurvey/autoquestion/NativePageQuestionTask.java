/*
 * Counts the first auto-tracked click as user activity during question monitoring.
 * startOperationMonitor registers a TrackIntegrator click listener, and a registration failure is
 * only logged. The listener unregisters itself on the first click and calls stop.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;
import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.track.TrackIntegrator;

public class NativePageQuestionTask extends PageQuestionTask {

	public NativePageQuestionTask(Activity activity, PageQuestionInfo questionInfo) {
		super(activity, questionInfo);
	}
	
	@Override
	public void startOperationMonitor() {
		try {
			LoggerFactory.getTraceLogger().info("[Questionnaire]AutoQuestionTask", "注册点击回调");
			TrackIntegrator.getInstance().registerOnAutoClickListener(clickListener);
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error("[Questionnaire]AutoQuestionTask", "注册点击回调异常", e);
		}
	}
	
	@Override
	public void stopOperationMonitor() {
		TrackIntegrator.getInstance().unRegisterOnAutoClickListener(clickListener);
	}
	
    private TrackIntegrator.OnAutoClickListener clickListener = new TrackIntegrator.OnAutoClickListener() {
        @Override
        public void onClick(String pageName, Object pageInstance, View component, String behavior) {
            try {
				LoggerFactory.getTraceLogger().info("[Questionnaire]AutoQuestionTask", "收到点击自动回调事件");
            	// Unregisters before stop, so later clicks no longer reach this task.
            	TrackIntegrator.getInstance().unRegisterOnAutoClickListener(clickListener);
            	stop();
            } catch (Throwable e) {
    			LoggerFactory.getTraceLogger().error("[Questionnaire]AutoQuestionTask", "注销点击回调异常", e);
            }
        }
    };

}
