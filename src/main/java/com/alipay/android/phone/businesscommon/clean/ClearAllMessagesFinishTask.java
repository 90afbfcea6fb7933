package com.alipay.android.phone.businesscommon.clean;

/** After the small message box was cleared: the clean screen shows the new figures (main thread). */
final class ClearAllMessagesFinishTask implements Runnable {
    final MessageBoxClearAllTask task;

    ClearAllMessagesFinishTask(MessageBoxClearAllTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.owner.cleanUi.refreshDetails();
    }
}
