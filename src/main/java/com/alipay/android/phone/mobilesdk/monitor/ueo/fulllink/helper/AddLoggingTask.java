/*
 * Registers the given MainLooperWatcher as a main-looper message logger, then clears its recording
 * flag so capture begins at a dispatch-start line.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper;

import com.alipay.android.phone.mobilesdk.apm.base.MainLooperLogger;

final class AddLoggingTask implements Runnable {
    final MainLooperWatcher watcher;

    AddLoggingTask(MainLooperWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public final void run() {
        MainLooperLogger.getInstance().addMessageLogging(this.watcher);
        this.watcher.recording = false;
    }
}
