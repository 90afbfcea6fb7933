/*
 * Default positive handler that ShowDialogRunnable installs when no positive listener is given. It
 * dismisses the router's dialog, then destroys the application.
 */
package com.alipay.phone.scancode.callback;

import com.alipay.mobile.commonui.widget.APNoticePopDialog;

public final class DialogRetryListener implements APNoticePopDialog.OnClickPositiveListener {
    final ShowDialogRunnable task;

    DialogRetryListener(ShowDialogRunnable task) {
        this.task = task;
    }

    @Override
    public final void onClick() {
        task.router.confirmDialog.dismiss();
        task.router.destroyApplication();
    }
}
