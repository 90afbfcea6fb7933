package com.alipay.android.phone.businesscommon.clean;

/** After the message box clear of older than a month: the clean screen shows the new figures (main thread). */
final class OneMonthCleanFinishTask implements Runnable {
    final MessageBoxTimedClearTask task;

    OneMonthCleanFinishTask(MessageBoxTimedClearTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.owner.cleanUi.refreshDetails();
    }
}
