/*
 * Extends the target-page question with a back interception. It parses which intercept point to
 * use. trigger starts a NativePageBackTask for "view" targets or an H5PageBackTask for "h5"
 * targets, and onLaunch is the callback those tasks use to start the survey.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.question.QuestionInProcessLauncher;
import com.alipay.mobile.rapidsurvey.question.TaskMonitorTrigger;

import org.json.JSONObject;

public class PageBackQuestionInfo extends PageQuestionInfo {

	// onBackPress 点击后退事件
	// finish  finish方法执行
	// titlebar 通过titlebar替换
	protected String interceptPoint;

	public PageBackQuestionInfo(String extSource, int triggerType) {
		super(extSource, triggerType);
	}

	@Override
	public void parseInfo(JSONObject meta) {
		super.parseInfo(meta);
		JSONObject aNode = meta.optJSONObject("android");
		if (aNode != null) {
			JSONObject tNode = aNode.optJSONObject("targetpage");
			if (tNode != null) {
				String point = tNode.optString("interceptpoint");
				// An empty or missing "interceptpoint" falls back to "onBackPress".
				interceptPoint = TextUtils.isEmpty(point)?"onBackPress":point;
			}
		}
	}

	@Override
	public void onLaunch(Activity foregroundActivity, RapidSurveyCallback callback) {
		// Launches the survey through QuestionInProcessLauncher with the callback supplied by the
		// intercepting task.
		QuestionInProcessLauncher launcher = new QuestionInProcessLauncher(1);//进程内拉起
		launcher.tryRequestQuestion(this, foregroundActivity, null, callback);
	}
	
	@Override
	public boolean trigger(String appId, Activity foregroundActivity) {	
		boolean didTrigger = false;
		// Target types other than "view" and "h5", or a missing target, leave didTrigger false.
		if (mTargetPage != null && "view".equals(mTargetPage.type)) {
			if (tryAutoTrigger(appId)) {				
		        NativePageBackTask task = new NativePageBackTask(foregroundActivity, this);
		        task.start();
		        didTrigger = true;
			}
			
		} else {
			if (mTargetPage != null && "h5".equals(mTargetPage.type)) {
				TaskMonitorTrigger monitorTrigger = TaskMonitorTrigger.getsInstance();
				// Stops any earlier H5 task before checking tryAutoTrigger, so the old one is
				// removed even if no new task starts.
				if (monitorTrigger.mLastH5PageBackTask != null) {
					monitorTrigger.mLastH5PageBackTask.stop();
				}				
				if (tryAutoTrigger(appId)) {
					monitorTrigger.mLastH5PageBackTask = new H5PageBackTask(foregroundActivity, this);
					monitorTrigger.mLastH5PageBackTask.start();
					didTrigger = true;
				}
			}
		}
		
		return didTrigger;
	}

}
