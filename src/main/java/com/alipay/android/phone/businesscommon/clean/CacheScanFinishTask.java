package com.alipay.android.phone.businesscommon.clean;

/** Shows the scan's figures on the clean screen, on the main thread. */
final class CacheScanFinishTask implements Runnable {
    final CacheScanTask task;

    CacheScanFinishTask(CacheScanTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.cleanUi.refreshDetails();
    }
}
