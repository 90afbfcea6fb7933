package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;

/**
 * An H5 page's event for the full link (page loaded, business ready), handled on the full link's
 * thread with the time the page gave. Nothing runs while the full link is disabled by config.
 */
public abstract class H5EventRunnable implements Runnable {

    protected final long time;
    protected final H5Event event;
    protected final H5BridgeContext context;

    public H5EventRunnable(long time, H5Event event, H5BridgeContext context) {
        this.time = time;
        this.event = event;
        this.context = context;
    }

    @Override
    public void run() {
        ConfigManager configManager = UeoFullLinkOperator.getInstance().configManager;
        configManager.updateConfig();
        if (configManager.disabled) {
            return;
        }
        try {
            onH5Event(time, event);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UeoFullLink", getClass().getSimpleName(), e);
        }
    }

    public abstract void onH5Event(long time, H5Event event);
}
