package com.alipay.android.phone.businesscommon.clean;

/** After the cache clean: the button stops its progress and the figures are shown again. */
final class CleanCacheFinishTask implements Runnable {
    final CleanCacheTask task;

    CleanCacheFinishTask(CleanCacheTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        CleanUI ui = task.clickListener.cleanUi;
        ui.cleanCacheButton.stopProcess();
        ui.refreshDetails();
    }
}
