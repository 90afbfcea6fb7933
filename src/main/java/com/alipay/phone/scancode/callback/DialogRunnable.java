/*
 * Shows a one-button notice dialog with the given message and stores it in the router's
 * confirmDialog field, where the button listeners later find and dismiss it. The button click goes
 * to DialogPositiveListener. That listener reads this runnable's routeInfosCallback to choose
 * between calling back and closing the app.
 */
package com.alipay.phone.scancode.callback;

import android.app.Activity;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.scan.tool.RouteInfosCallback;
import com.alipay.phone.scancode.config.ScanStringIds;

public final class DialogRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final CodeRouter router;

    /**
     * May be null. Null makes the confirm button destroy the application instead of calling back.
     */
    final RouteInfosCallback routeInfosCallback;

    final String message;

    DialogRunnable(CodeRouter codeRouter, String message, RouteInfosCallback routeInfosCallback) {
        this.router = codeRouter;
        this.message = message;
        this.routeInfosCallback = routeInfosCallback;
    }

    @Override
    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            Activity activity = this.router.getActivity();
            // Only show the dialog while the hosting activity is still alive
            if (activity != null && !activity.isFinishing()) {
                this.router.confirmDialog = new APNoticePopDialog(this.router.getActivity(), "", this.message, this.router.getActivity().getResources().getString(ScanStringIds.noticeConfirm), null);
                // Because the dialog is not cancelable, back presses and outside touches do not
                // close it, so it can only be left through its button.
                this.router.confirmDialog.setCancelable(false);
                // The listener gets this runnable, not just the router, because the listener needs
                // routeInfosCallback too.
                this.router.confirmDialog.setPositiveListener(new DialogPositiveListener(this));
                this.router.confirmDialog.show();
            }
        }
    }
}
