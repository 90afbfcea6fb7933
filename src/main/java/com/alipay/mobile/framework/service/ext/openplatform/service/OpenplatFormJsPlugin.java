/*
 * Bridges H5 page JS calls to the open-platform handlers. onPrepare registers JsApiEnum names as
 * the events this plugin receives, and handleEvent moves each event onto an IO pool. There the
 * app-manage handler is tried first and then the home service handler, each filling one shared
 * JSON result that is then sent back through the bridge context.
 */
package com.alipay.mobile.framework.service.ext.openplatform.service;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.openplatform.JsApiEnum;
import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * js事件的处理
 */
public class OpenplatFormJsPlugin extends H5SimplePlugin {
	/**
	 * Acquired once per plugin instance when the plugin is constructed, so ServiceHelper must
	 * already be usable at that point.
	 */
	private final ThreadPoolExecutor executorIO = ServiceHelper.taskScheduleService().acquireExecutor(TaskScheduleService.ScheduleType.IO);

	public static final String TAG = "OpenplatFormJsPlugin";

	public static final String SUCCESS = "success";

	@Override
	public boolean handleEvent(final H5Event event, final H5BridgeContext bridgeContext) {
		try {
			final String action = event.getAction();
			// A null param throws here and falls into the catch below, which answers with an empty
			// object.
			LogCatLog.d(TAG, String.format("action=%s,Param=%s", action, event.getParam().toJSONString()));
			executorIO.execute(new Runnable() {
				public void run() {
					JSONObject result = new JSONObject();

					JsApiHandler jsApiHandler = ServiceHelper.appManageService().getJsApiHandler();
					JsApiHandler jsApiHandler2 = ServiceHelper.openPlatformHomeService().getJsApiHandler();
					// Handlers are looked up per event, not cached; the first whose canHandle
					// accepts the action wins, so an action known to both goes only to the
					// app-manage handler.
					if (jsApiHandler != null && jsApiHandler.canHandle(action)) {
						jsApiHandler.process(event, result);
					} else if (jsApiHandler2 != null && jsApiHandler2.canHandle(action)) {
						jsApiHandler2.process(event, result);
					}

					LogCatLog.d(TAG, String.format("%s execute result : %s", action, result.toJSONString()));

					// Sent even when neither handler matched, so the page receives an empty object
					// instead of waiting with no reply.
					bridgeContext.sendBridgeResult(result);
				}
			});

		} catch (Exception e) {
			// Only failures on the calling thread, while logging or submitting the task, reach
			// this block; exceptions thrown later inside run are not caught here.
			LogCatLog.e(TAG, "handleEvent,崩溃,e=" + Log.getStackTraceString(e));
			bridgeContext.sendBridgeResult(new JSONObject());
		}

		// Returning true marks the event as consumed, even though the reply arrives later from the
		// pool thread.
		return true;
	}

	@Override
	public void onPrepare(H5EventFilter filter) {
		List<String> actions = new ArrayList<String>();

		for (JsApiEnum jae : JsApiEnum.values()) {

			// None is skipped so it is never registered as a JS API name.
			if (jae == JsApiEnum.None) {
				continue;
			}

			actions.add(jae.getJsApiName());

			LogCatLog.i(TAG, "register js api : " + jae.getJsApiName());
		}

		filter.setEventsList(actions);
	}
}
