/*
 * Keeps process-wide survey state in static fields: the current invitation and question
 * activities, the active callback and launcher, and a page URL. Activities are held through weak
 * references so this holder does not keep them alive. The other fields are strong references that
 * stay set until replaced.
 */
package com.alipay.mobile.rapidsurvey;

import android.app.Activity;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.rapidsurvey.question.QuestionLauncher;

import java.lang.ref.WeakReference;

public class RapidSurveyHelper {

    /**
     * Each update call replaces it wholesale, so only the most recent activity is tracked and
     * earlier ones are dropped.
     */
    private static WeakReference<Activity> invitationActivity;

    private static WeakReference<Activity> questionActivity;

    private static RapidSurveyCallback questionCallback;

    private static QuestionLauncher questionLauncher;

    private static String app2HomeShowUrl;

	/**
	 * 更新到后台静态常量
	 */
	public static synchronized void updateApp2HomeShow(String app2HomeShowUrl){
		LoggerFactory.getTraceLogger().info(RapidSurveyConst.TAG, "更新添加小蓝条url");
		RapidSurveyHelper.app2HomeShowUrl = app2HomeShowUrl;
	}

	/**
	 * 获取静态常量的，添加小蓝条的页面
	 */
	public static String getApp2HomeShowUrl(){
		return app2HomeShowUrl;
	}

    public static void updateInvitationActivity(Activity activity) {
        LoggerFactory.getTraceLogger().debug(RapidSurveyConst.TAG, "updateInvitationActivity:" + activity);
        invitationActivity = new WeakReference<Activity>(activity);
    }

    public static Activity getInvitationActivity() {
        LoggerFactory.getTraceLogger().debug(RapidSurveyConst.TAG, "getInvitationActivity:" + invitationActivity);
        // Returns null both when nothing was stored and when the stored activity has been garbage
        // collected.
        return invitationActivity == null ? null : invitationActivity.get();
    }

    public static void updateQuestionActivity(Activity activity) {
        LoggerFactory.getTraceLogger().debug(RapidSurveyConst.TAG, "updateQuestionActivity:" + activity);
        questionActivity = new WeakReference<Activity>(activity);
    }

    public static Activity getQuestionActivity() {
        LoggerFactory.getTraceLogger().debug(RapidSurveyConst.TAG, "getQuestionActivity:" + questionActivity);
        return questionActivity == null ? null : questionActivity.get();
    }
    public static void removeInvitationActivity() {
        LoggerFactory.getTraceLogger().debug(RapidSurveyConst.TAG, "removeInvitationActivity");
        // Clears the reference itself rather than the activity, so later gets return null.
        invitationActivity = null;
    }

    public static void removeQuestionActivity() {
        LoggerFactory.getTraceLogger().debug(RapidSurveyConst.TAG, "removeQuestionActivity");
        questionActivity = null;
    }

    /**
     * No weak reference here: the callback stays strongly held until another call replaces it,
     * even with null.
     */
    public static void updateQuestionCallback(RapidSurveyCallback callback) {
        questionCallback = callback;
    }

    public static RapidSurveyCallback getQuestionCallback() {
        return questionCallback;
    }

    public static void updateQuestionLauncher(QuestionLauncher launcher) {
        questionLauncher = launcher;
    }

    public static QuestionLauncher getQuestionLauncher() {
        return questionLauncher;
    }
}
