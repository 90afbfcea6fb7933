package com.alipay.android.phone.businesscommon.clean;

/** After the message box clear of all: the clean screen shows the new figures (main thread). */
final class AllMessagesCleanFinishTask implements Runnable {
    final MessageBoxTimedClearTask task;

    AllMessagesCleanFinishTask(MessageBoxTimedClearTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.owner.cleanUi.refreshDetails();
    }
}
