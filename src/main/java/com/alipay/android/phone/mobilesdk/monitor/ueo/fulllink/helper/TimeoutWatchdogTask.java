/*
 * Ends a MainLooperWatcher capture that is still active when this runs: in state 1 it logs the
 * timeout and calls stopCapture, and otherwise it does nothing.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper;

import com.alipay.mobile.common.logging.api.LoggerFactory;

final class TimeoutWatchdogTask implements Runnable {
    final MainLooperWatcher watcher;

    TimeoutWatchdogTask(MainLooperWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public final void run() {
        if (this.watcher.state == 1) {
            LoggerFactory.getTraceLogger().error("UeoFullLink.MainLooperWatcher", "Cancel by timeout watchdog");
            this.watcher.stopCapture();
        }
    }
}
