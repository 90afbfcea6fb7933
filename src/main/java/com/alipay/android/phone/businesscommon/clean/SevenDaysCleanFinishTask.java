package com.alipay.android.phone.businesscommon.clean;

/** After the message box clear of older than seven days: the clean screen shows the new figures (main thread). */
final class SevenDaysCleanFinishTask implements Runnable {
    final MessageBoxTimedClearTask task;

    SevenDaysCleanFinishTask(MessageBoxTimedClearTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.owner.cleanUi.refreshDetails();
    }
}
