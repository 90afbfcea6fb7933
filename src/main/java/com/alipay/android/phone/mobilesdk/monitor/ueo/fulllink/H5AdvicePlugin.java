/*
 * Intercepts H5 container events in the main process and turns performance and business-ready
 * reports into timing runnables posted to a shared handler. onPrepare registers the actions this
 * plugin subscribes to, and handleEvent parses each event's params, builds at most one runnable,
 * posts it, and then returns the superclass result on every path. Any exception is logged under
 * the UeoFullLink tag rather than propagated, so a malformed payload does not break the event
 * chain. Events arriving in any other process skip the parsing entirely.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink;

import android.os.Bundle;
import android.os.SystemClock;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.apm.util.HandlerFactory;
import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable.H5BizReadyRunnable;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable.H5EventRunnable;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable.H5PageLoadRunnable;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;

public class H5AdvicePlugin extends H5SimplePlugin {

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        // Only the main process parses events; other processes delegate straight to the
        // superclass, so nothing is ever posted from them.
        if (!LoggerFactory.getProcessInfo().isMainProcess()) {
            return super.handleEvent(event, context);
        }

        try {
            String action = event.getAction();
            SystemClock.elapsedRealtime();
            // Stays null unless a branch below builds a runnable; only a non-null value is posted
            // at the end, so at most one runnable goes out per event.
            H5EventRunnable runnable = null;

            // These lifecycle actions leave runnable null, as do the registered pushWindow and
            // onAppPerfEvent actions, which match no branch at all.
            if ("h5PageStarted".equals(action) || "h5PageFinished".equals(action) || "h5PageClosed".equals(action)) {
                // page lifecycle events post no runnable
            } else if ("monitorH5Performance".equals(action)) {
                JSONObject params = event.getParam();
                if (params != null && params.containsKey("data")) {

                    JSONArray dataArr = params.getJSONArray("data");

                    for (int i = 0; i < dataArr.size(); ++i) {
                        // Each array entry has its own try, so one malformed entry is logged and
                        // skipped without aborting the rest of the array.
                        try {

                            JSONObject obj = dataArr.getJSONObject(i);

                            // Parse step id and timestamp
                            if (obj.containsKey("name") && obj.containsKey("value")) {

                                String stepId = obj.getString("name");
                                String timestamp = obj.getString("value");

                                // Only the pageLoad step builds a runnable, and each match
                                // overwrites the previous one, so the last pageLoad entry wins;
                                // e.g. {"name":"pageLoad","value":"1520"} becomes
                                // H5PageLoadRunnable(1520, event, context).
                                if ("pageLoad".equals(stepId)) {
                                    try {
                                        // A non-numeric value throws NumberFormatException, caught
                                        // just below, which leaves runnable unchanged.
                                        long timestampMs = Long.parseLong(timestamp);
                                        runnable = new H5PageLoadRunnable(timestampMs, event, context);

                                    } catch (Throwable tr) {
                                        LoggerFactory.getTraceLogger().error("UeoFullLink", tr);
                                    }
                                }
                            }

                        } catch (Throwable e) {
                            LoggerFactory.getTraceLogger().error("UeoFullLink", e);
                        }
                    }
                }
            } else if ("page.bizReady".equals(action)) {
                JSONObject params = event.getParam();
                // Without availableTime nothing is built or looked up for this event.
                if (params != null && params.containsKey("availableTime")) {
                    String availableTimeString = params.getString("availableTime");
                    try {
                        // If this parse fails the error is logged, and the app id and config-node
                        // lookups below still run.
                        long availableTime = Long.parseLong(availableTimeString);

                        runnable = new H5BizReadyRunnable(availableTime, event, context);

                    } catch (Throwable tr) {
                        LoggerFactory.getTraceLogger().error("UeoFullLink", tr);
                    }

                    // Extract appID
                    extractAppId(event);

                    UeoFullLinkOperator.getInstance().getConfigNodes();
                }
            }

            if (runnable != null) {
                // The runnable runs later on the HandlerFactory handler rather than inside this
                // call, so handleEvent itself only parses.
                HandlerFactory.getInstance().handler.post(runnable);
            }

        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UeoFullLink", e);
        }

        // The return value comes from the superclass on every path, so this plugin never decides
        // on its own whether the event is consumed.
        return super.handleEvent(event, context);
    }

    /**
     * Reads the appId from the params of the target page, or returns null.
     */
    private static String extractAppId(H5Event event) {
        try {
            // Only an H5Page target carries page params; any other target, or a page with no
            // params bundle, yields null.
            if (event.getTarget() instanceof H5Page) {
                H5Page page = (H5Page) event.getTarget();
                Bundle bundle = page.getParams();
                if (bundle != null) {
                    return H5Utils.getString(bundle, "appId");
                }
            }
        } catch (Throwable tr) {
            LoggerFactory.getTraceLogger().error("UeoFullLink", "H5BizReady, fail to parse availableTime. " + tr);
        }

        return null;
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        // Only actions added here are delivered to handleEvent.
        super.onPrepare(filter);
        filter.addAction("h5PageStarted");
        filter.addAction("h5PageFinished");
        filter.addAction("h5PageClosed");
        filter.addAction("pushWindow");
        filter.addAction("monitorH5Performance");
        filter.addAction("page.bizReady");
        filter.addAction("onAppPerfEvent");
    }
}
