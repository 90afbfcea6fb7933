/*
 * Replaces a title bar back button's click handling: each click stops the owning task and launches
 * its survey. Once the survey returns a code other than 101 or 102, the click is forwarded to the
 * listener the button had before, with the same view.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyResult;

class TitleBarClickListener implements View.OnClickListener {
    /**
     * May be null when the button had no listener; the click is then simply dropped after the
     * survey.
     */
    final View.OnClickListener originalListener;
    final NativePageBackTask task;

	TitleBarClickListener(NativePageBackTask task,
			android.view.View.OnClickListener originalListener) {
		this.task = task;
		this.originalListener = originalListener;
	}

	@Override
	public void onClick(final View v) {
		// In titlebar mode stop has nothing to unregister, so this listener stays on the button
		// and every later click goes through the survey again.
		task.stop();
		task.questionInfo.onLaunch(task.activityRef.get(), new RapidSurveyCallback () {
			@Override
			public void onResult(RapidSurveyResult result) {
				LoggerFactory.getTraceLogger().info("[Questionnaire]NativePageBackTask", "titlebar自动拦截问卷结果:"+result.code);
				
				if (result.code != 101
						&& result.code != 102) {
					//其他结果时回调原来的点击事件
					LoggerFactory.getTraceLogger().info("[Questionnaire]NativePageBackTask", "回调原来OnClickListener:"+originalListener);
					if (originalListener != null) {
						originalListener.onClick(v);
					}					
				}
			}
		});
	}
}
