package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.rapidsurvey.SurveyUtil;
import com.alipay.mobile.rapidsurvey.question.AutoQuestionTask;

import java.lang.ref.WeakReference;

/**
 * 页面驻留问卷任务：在目标页面上无操作达到驻留时间后调起问卷，页面上有操作（子类监听）即停止。
 */
public abstract class PageQuestionTask extends AutoQuestionTask {

    protected WeakReference<Activity> activityRef;

    protected PageQuestionInfo questionInfo;

    protected volatile boolean stopped = false;

    public PageQuestionTask(Activity activity, PageQuestionInfo questionInfo) {
        this.activityRef = new WeakReference<Activity>(activity);
        this.questionInfo = questionInfo;
    }

    /**
     * The target page's type decides the task: "h5" watches the page's url, "view" the clicks.
     * Null for any other type.
     */
    public static PageQuestionTask newTask(Activity activity, PageQuestionInfo info) {
        if (activity == null || info == null || info.mTargetPage == null) {
            return null;
        }
        if ("h5".equals(info.mTargetPage.type)) {
            return new H5PageQuestionTask(activity, info);
        } else if ("view".equals(info.mTargetPage.type)) {
            return new NativePageQuestionTask(activity, info);
        }
        return null;
    }

    public abstract void startOperationMonitor();

    public abstract void stopOperationMonitor();

    public void start() {
        LoggerFactory.getTraceLogger().info("[Questionnaire]AutoQuestionTask", "页面驻留task开始:" + this);
        startOperationMonitor();
        registerReceivers();
        startIdleTimer();
    }

    public void stop() {
        if (stopped) {
            return;
        }
        stopped = true;
        LoggerFactory.getTraceLogger().info("[Questionnaire]AutoQuestionTask", "页面驻留task停止:" + this);
        stopOperationMonitor();
        stopIdleTimer();
        unregisterReceivers();
    }

    /**
     * 任务仍在监听，且目标页面还在
     */
    protected boolean canMonitor() {
        Activity activity = activityRef.get();
        return !stopped && activity != null && !activity.isFinishing();
    }

    @Override
    protected long getStayHomeDuration() {
        return questionInfo.stayHome > 0 ? questionInfo.stayHome : super.getStayHomeDuration();
    }

    @Override
    protected void onForeground() {
        // 回到前台时，目标页面仍在顶层才继续计时
        if (!timedOut && canMonitor() && SurveyUtil.getTopActivity() == activityRef.get()) {
            startIdleTimer();
        }
    }

    @Override
    protected void onOperationTimeout() {
        boolean launch = canMonitor();
        Activity activity = activityRef.get();
        stop();
        if (launch) {
            LoggerFactory.getTraceLogger().info("[Questionnaire]AutoQuestionTask", "页面驻留时间达到，请求问卷");
            questionInfo.launchMode = "stayhome";
            questionInfo.onLaunch(activity, null);
        }
    }
}
