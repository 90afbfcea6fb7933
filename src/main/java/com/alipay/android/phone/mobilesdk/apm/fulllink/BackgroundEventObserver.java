/*
 * Reacts to monitor background events by posting a task on the HandlerFactory handler that tells
 * the full-link driver API, one second later, that the app has gone to background; foreground
 * events are ignored and both callbacks return null.
 */
package com.alipay.android.phone.mobilesdk.apm.fulllink;

import android.content.Context;

import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.android.phone.mobilesdk.apm.util.HandlerFactory;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;

public class BackgroundEventObserver implements TianyanMonitorDelegator.ClientAutoEventDelegate {
    @Override
    public Object onMonitorBackground(String event, Context ctx, String arg2, long arg3) {
        HandlerFactory.getInstance().handler.postDelayed(goBackgroundTask, 1000L);
        return null;
    }

    @Override
    public Object onMonitorForeground(String event, Context ctx, String arg2, long arg3) {
        return null;
    }

    /**
     * One shared instance, posted again on each background event.
     */
    private final Runnable goBackgroundTask = new Runnable() {
        @Override
        public final void run() {
            FullLinkSdk.getDriverApi().goToBackground();
        }
    };
}
