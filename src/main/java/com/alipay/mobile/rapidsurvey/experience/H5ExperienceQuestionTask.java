/*
 * Detects user activity on an H5 home page through H5 container events. Loading a URL outside the
 * home prefix counts as an operation, stops both timers and starts the away clock on the first
 * change. Loading a home URL again after a change, or resuming the home page while in the
 * foreground, arms the stay-at-home timer. Whether the user is at home is judged by the captured
 * H5 page being on top with a URL that starts with homeUrl.
 */
package com.alipay.mobile.rapidsurvey.experience;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

/**
 * h5首页的体验问卷监控task
 */
public class H5ExperienceQuestionTask extends ExperienceQuestionTask {

    private H5Page h5Page;
    private H5Session h5Session;
    private boolean urlChanged = false;

    public H5ExperienceQuestionTask(String homeUrl, Activity homeActivity, ExperienceQuestionInfo questionInfo) {
        super(homeUrl, homeActivity, questionInfo);
    }

    /**
     * Captures the top page and the newest session at start time; events are only heard on that
     * session, and isAtHomePage compares against that page.
     */
    @Override
    public void startOperationMonitor() {
        h5Page = h5Service.getTopH5Page();
        H5Session session = h5Service.getSessions().peek();
        if (session != null) {
            h5Session = session;
            session.getPluginManager().register(urlEventPlugin);
        }
    }

    @Override
    public void stopOperationMonitor() {
        // Catches any Throwable so that a failed unregister does not abort the rest of stop().
        try {
            if (h5Session != null) {
                h5Session.getPluginManager().unregister(urlEventPlugin);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("[Questionnaire]MonitorTask", "注销urlLoadH5Plugin异常", e);
        }
    }

    @Override
    protected final boolean isAtHomePage() {
        boolean atHome = false;
        // Compares by prefix, so the home URL with a query or fragment appended still counts as
        // home.
        if (h5Page != null && h5Page == h5Service.getTopH5Page()) {
            String url = h5Page.getUrl();
            if (!TextUtils.isEmpty(url) && url.startsWith(homeUrl)) {
                atHome = true;
            }
        }
        return atHome;
    }

    private H5SimplePlugin urlEventPlugin = new H5SimplePlugin() {
        @Override
        public void onPrepare(H5EventFilter filter) {
            filter.addAction("h5PageDoLoadUrl");
            filter.addAction("h5PageResume");
            filter.addAction("h5ToolbarClose");
        }

        @Override
        public boolean interceptEvent(H5Event event, H5BridgeContext context) {
            if ("h5PageDoLoadUrl".equals(event.getAction())) {
                String url = event.getParam().getString("url");
                if (!TextUtils.isEmpty(url)) {
                    if (url.startsWith(homeUrl)) {
                        LoggerFactory.getTraceLogger().info("[Questionnaire]MonitorTask",
                                "url匹配到首页，url是否曾经变过:" + urlChanged);
                        // Arms the timer only after a real departure, so reloading home without
                        // having left does not count as a return.
                        if (urlChanged) {
                            H5ExperienceQuestionTask.super.scheduleHomeTimer();
                            urlChanged = false;
                        }
                    } else {
                        LoggerFactory.getTraceLogger().info("[Questionnaire]MonitorTask",
                                "url发生改变，认定为有操作");
                        // The first departure sets homeStartTime; later navigations keep it, so
                        // the time away is measured from the first page left.
                        if (!urlChanged) {
                            LoggerFactory.getTraceLogger().info("[Questionnaire]MonitorTask",
                                    "url首次从首页发生改变");
                            homeStartTime = SystemClock.elapsedRealtime();
                        }
                        urlChanged = true;
                        stopIdleTimer();
                        cancelHomeTimer();
                    }
                }
            } else if ("h5PageResume".equals(event.getAction())) {
                // A resume caused by coming back from the background is ignored; onForeground
                // handles that case.
                if (foregroundState == 0) {
                    LoggerFactory.getTraceLogger().info("[Questionnaire]MonitorTask", "h5页面从后台回前台resume，忽略");
                } else if (isAtHomePage()) {
                    LoggerFactory.getTraceLogger().info("[Questionnaire]MonitorTask", "url匹配，回到了首页");
                    urlChanged = false;
                    H5ExperienceQuestionTask.super.scheduleHomeTimer();
                }
            }
            // Returns false so the container still handles every event normally.
            return false;
        }
    };

}
