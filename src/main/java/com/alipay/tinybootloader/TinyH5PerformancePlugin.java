package com.alipay.tinybootloader;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;

/**
 * Notes the load times of the pages of tracked tiny apps (H5Util.beginTrackH5) for
 * TinyH5PerformanceLogger. It only listens: every event goes on to the other plugins.
 */
public class TinyH5PerformancePlugin extends H5SimplePlugin {

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction("h5PageStarted");
        filter.addAction("h5PageFinished");
        filter.addAction("h5PageRender");
        filter.addAction("pushWindow");
        filter.addAction("h5PageClosed");
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        H5Page page = event.getH5page();
        String appId = page == null ? null : H5Utils.getString(page.getParams(), "appId");
        if (appId == null || !appId.equals(TinyH5PerformanceLogger.getAppId())) {
            return false;
        }
        String action = event.getAction();
        if ("h5PageStarted".equals(action)) {
            TinyH5PerformanceLogger.notePageStarted();
        } else if ("h5PageFinished".equals(action) || "h5PageRender".equals(action)) {
            TinyH5PerformanceLogger.notePageFinished();
        } else if ("pushWindow".equals(action) || "h5PageClosed".equals(action)) {
            TinyH5PerformanceLogger.report();
        }
        return false;
    }
}
