/*
 * Counts a navigation away from the target H5 page as user activity during question monitoring.
 * startOperationMonitor registers a plugin on the session returned by peek. The plugin watches
 * h5PageDoLoadUrl events and, on a non-empty URL that does not start with the target value, sets
 * urlChanged and calls stop. After that, canMonitor reports false.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.rapidsurvey.RapidSurveyHelper;

public class H5PageQuestionTask  extends PageQuestionTask {

	@Override
	public void startOperationMonitor() {
        H5Session session = h5Service.getSessions().peek();
		if (session != null) {
			h5Session = session;
			session.getPluginManager().register(urlPlugin);
		}       
		
		RapidSurveyHelper.updateApp2HomeShow("");
	}

	@Override
	public void stopOperationMonitor() {
        if (h5Session != null) {
        	h5Session.getPluginManager().unregister(urlPlugin);
        }    
	}

	/**
	 * A field initializer, so the service is looked up before the constructor body runs.
	 */
	protected H5Service h5Service = (H5Service)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
	private H5Session h5Session;

	/**
	 * Never reset, so once the user leaves the target page this task no longer monitors.
	 */
	private boolean urlChanged = false;
	
	private H5SimplePlugin urlPlugin = new H5SimplePlugin() {

		@Override
		public boolean interceptEvent(final H5Event event,
				H5BridgeContext bridgeContext) {
			if ("h5PageDoLoadUrl".equals(event.getAction())) {
				String url = event.getParam().getString("url");
				// Loads of URLs that still start with the target value, such as "abc/next" for
				// target "abc", are not treated as activity.
				if (!TextUtils.isEmpty(url) && !url.startsWith(questionInfo.mTargetPage.value)) {
					//发生url切换 - 认定有操作
					LoggerFactory.getTraceLogger().info("[Questionnaire]AutoQuestionTask", "url发生改变，认定为有操作");
					urlChanged = true;
					stop();
				}
			}
			
			// Always false: the plugin only observes, and the URL load goes ahead.
			return false;
		}

		@Override
		public void onPrepare(H5EventFilter filter) {
			filter.addAction("h5PageDoLoadUrl");
		}
	};

	public H5PageQuestionTask(Activity activity, PageQuestionInfo questionInfo) {
		super(activity, questionInfo);
	}

	@Override
	protected final boolean canMonitor() {
		// Final so subclasses cannot drop the URL-change condition.
		return super.canMonitor() && !urlChanged;
	}

}
