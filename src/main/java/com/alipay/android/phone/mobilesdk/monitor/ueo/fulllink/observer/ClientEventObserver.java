/*
 * On each move to the background, queues a UserLeaveHintRunnable on the shared HandlerFactory
 * handler; foreground events are ignored.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.observer;

import android.content.Context;

import com.alipay.android.phone.mobilesdk.apm.util.HandlerFactory;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable.UserLeaveHintRunnable;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;

public class ClientEventObserver implements TianyanMonitorDelegator.ClientAutoEventDelegate {
    /**
     * One instance is reused so removeCallbacks can find the pending copy.
     */
    private Runnable leaveHintRunnable = new UserLeaveHintRunnable();

    @Override
    public Object onMonitorForeground(String pageName, Context invoker, String pageCode, long toTime) {
        return null;
    }

    @Override
    public Object onMonitorBackground(String pageName, Context invoker, String pageCode, long toTime) {
        // Removing before posting leaves at most one pending run when background events repeat.
        HandlerFactory.getInstance().handler.removeCallbacks(leaveHintRunnable);
        HandlerFactory.getInstance().handler.post(leaveHintRunnable);
        return null;
    }

}
