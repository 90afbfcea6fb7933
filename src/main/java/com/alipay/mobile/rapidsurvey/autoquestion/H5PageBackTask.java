/*
 * Intercepts the back action of the H5 page that matches the target page and launches a survey in
 * its place. start registers an after-advice on the activity onDestroy pointcuts, then registers a
 * plugin on the session returned by peek. When an h5PageBack arrives while the top page URL starts
 * with the target value, the plugin consumes the event, calls stop, and launches the survey;
 * afterwards it re-sends a copy of the event unless the result code is 101 or 102. stop undoes
 * both registrations and clears the shared slot in TaskMonitorTrigger.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;

import com.alipay.mobile.aspect.FrameworkPointCutManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyResult;
import com.alipay.mobile.rapidsurvey.SimpleAdvice;
import com.alipay.mobile.rapidsurvey.question.TaskMonitorTrigger;

import java.lang.ref.WeakReference;

public class H5PageBackTask {

	/**
	 * Looked up once in the constructor; used both to find the session and to re-send the back
	 * event.
	 */
	private H5Service h5Service;
	/**
	 * Held weakly so the task does not keep the page's activity alive; compared by identity in
	 * destroyAdvice.
	 */
	protected WeakReference<Activity> activityRef;
	protected PageBackQuestionInfo questionInfo;
	/**
	 * These strings must match the ones destroyAdvice compares against, or the destroy check never
	 * passes.
	 */
	private String []destroyPointCuts = new String[]{
			"void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onDestroy()",
			"void com.alipay.mobile.framework.app.ui.BaseActivity.onDestroy()"};

	public H5PageBackTask(Activity activity, PageBackQuestionInfo questionInfo) {
		activityRef = new WeakReference<Activity>(activity);
		this.questionInfo = questionInfo;
		h5Service = (H5Service)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
	}

	/**
	 * The destroy advice is registered even when no session exists, so the task can still be
	 * stopped when the activity is destroyed.
	 */
	public void start() {
        FrameworkPointCutManager.getInstance().registerPointCutAdvice(
				destroyPointCuts, destroyAdvice );
        H5Session session = h5Service.getSessions().peek();
		if (session != null) {
			// Kept so that stop and the plugin use the same session; if it stays null, stop skips
			// the unregister.
			h5Session = session;
			session.getPluginManager().register(backPlugin);
		}        
	}

	public void stop() {
        FrameworkPointCutManager.getInstance().unRegisterPointCutAdvice(destroyAdvice);
        if (h5Session != null) {
        	h5Session.getPluginManager().unregister(backPlugin);
        }    
        // Clears the slot PageBackQuestionInfo.trigger reads to stop an earlier task before
        // starting a new one.
        TaskMonitorTrigger.getsInstance().mLastH5PageBackTask = null;
	}
	
	private H5Session h5Session;
	
	private H5SimplePlugin backPlugin = new H5SimplePlugin() {

		@Override
		public boolean interceptEvent(final H5Event event,
				H5BridgeContext bridgeContext) {
			if ("h5PageBack".equals(event.getAction())) {
				// With no top page the URL stays empty, and an empty string only matches an empty
				// target value.
				String url = "";
				H5Page topPage = h5Session.getTopPage();
				if (topPage != null) {
					url = topPage.getUrl();
				}
				
				// Prefix match: a target value of "abc" also matches "abc?x=1".
				if (url.startsWith(questionInfo.mTargetPage.value)) {
					//目标url点后退- 拦截退事件
					LoggerFactory.getTraceLogger().info("[Questionnaire]H5PageBackTask", "目标url发生后退事件");
					// Unregisters the plugin before the survey starts, so the event re-sent later
					// is not intercepted by this task again.
					stop();
					questionInfo.onLaunch(activityRef.get(), new RapidSurveyCallback () {
						@Override
						public void onResult(RapidSurveyResult result) {
							LoggerFactory.getTraceLogger().info("[Questionnaire]H5PageBackTask", "url自动拦截问卷结果:"+result.code);
							// With code 101 or 102 the original back event is dropped and the page
							// stays.
							if (result.code != 101
									&& result.code != 102) {
								//其他结果时继续分发原来的事件
								LoggerFactory.getTraceLogger().info("[Questionnaire]H5PageBackTask", "发送原来h5Event");
								H5Event.Builder builder = new H5Event.Builder();
								// Builds a new event carrying the same action, target and param as
								// the intercepted one.
								builder.action(event.getAction()).target(event.getTarget()).param(event.getParam());
								h5Service.sendEvent(builder.build());				
							}
						}
					});
					
					// Returning true consumes the event, so the page does not go back now.
					return true;
				}
			}
			return false;
		}

		@Override
		public void onPrepare(H5EventFilter filter) {
			filter.addAction("h5PageBack");
		}
	};
	
    private SimpleAdvice destroyAdvice = new SimpleAdvice() {

    	@Override
        public void onExecutionAfter(String signature, Object target, Object[] args) {
            boolean allowDestroy = "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onDestroy()".equals(signature)
            		|| "void com.alipay.mobile.framework.app.ui.BaseActivity.onDestroy()".equals(signature);
            // If the activity has been collected, get() returns null and no destroy can match.
            if (allowDestroy && target instanceof Activity && target == activityRef.get()) {
            	LoggerFactory.getTraceLogger().info("[Questionnaire]H5PageBackTask", "页面onDestroy："+target);
            	stop();
            }
        }

    };
}
