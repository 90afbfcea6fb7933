/*
 * Handles the confirm button of the AUImageDialog shown by ImageDialogRunnable. It holds the
 * runnable, for its callback and router, and the dialog itself, which it must dismiss. With a
 * callback it reports null and dismisses the dialog. Otherwise it dismisses the dialog and
 * destroys the application.
 */
package com.alipay.phone.scancode.callback;

import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.dialog.AUImageDialog;

public final class ImageDialogClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final ImageDialogRunnable imageDialogRunnable;

    final AUImageDialog dialog;

    ImageDialogClickListener(ImageDialogRunnable imageDialogRunnable, AUImageDialog aUImageDialog) {
        this.imageDialogRunnable = imageDialogRunnable;
        this.dialog = aUImageDialog;
    }

    @Override
    public final void onClick(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            if (this.imageDialogRunnable.routeInfosCallback != null) {
                this.imageDialogRunnable.routeInfosCallback.returnRouteInfos2(null);
                // This path leaves the app running so the caller decides what comes next.
                this.dialog.dismiss();
                return;
            }
            // Without a callback the click ends the scan flow by closing the app.
            this.dialog.dismiss();
            this.imageDialogRunnable.router.destroyApplication();
        }
    }
}
