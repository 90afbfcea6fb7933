/*
 * Runs sample() once on the MonitorLooper thread, intervalMillis after each start() call (1000 by
 * default); start first drops any pending tick, so repeated starts never queue more than one, and
 * stop cancels a tick that has not yet run.
 */
package com.alipay.mobile.quinox.framemonitor;

import com.alipay.mobile.quinox.framemonitor.tool.MonitorLooper;

abstract class PeriodicSampler2 {
    protected long intervalMillis = 1000;
    private Runnable tickTask = new Runnable() {
        @Override
        public final void run() {
            sample();
        }
    };

    abstract void sample();

    public void stop() {
        MonitorLooper.getHandler().removeCallbacks(tickTask);
    }

    public void start() {
        MonitorLooper.getHandler().removeCallbacks(tickTask);
        MonitorLooper.getHandler().postDelayed(tickTask, intervalMillis);
    }
}
