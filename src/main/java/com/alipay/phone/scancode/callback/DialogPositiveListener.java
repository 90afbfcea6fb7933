/*
 * Handles the confirm button of the dialog built by DialogRunnable, reading the callback and the
 * router from that runnable. With a RouteInfosCallback it reports back and dismisses the dialog,
 * leaving the app open. Without one it dismisses the dialog and destroys the application.
 */
package com.alipay.phone.scancode.callback;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;

public final class DialogPositiveListener implements APNoticePopDialog.OnClickPositiveListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final DialogRunnable dialogRunnable;

    DialogPositiveListener(DialogRunnable dialogRunnable) {
        this.dialogRunnable = dialogRunnable;
    }

    @Override
    public final void onClick() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onClick()", new Class[0], Void.TYPE).isSupported) {
            // With a callback the caller decides what happens next, otherwise the app is closed
            if (this.dialogRunnable.routeInfosCallback != null) {
                // The callback receives null in place of route infos.
                this.dialogRunnable.routeInfosCallback.returnRouteInfos2(null);
                this.dialogRunnable.router.confirmDialog.dismiss();
                return;
            }
            this.dialogRunnable.router.confirmDialog.dismiss();
            this.dialogRunnable.router.destroyApplication();
        }
    }
}
