/*
 * Shows an image dialog with a title, a subtitle and a confirm button, but only while the router's
 * activity exists and is not finishing. The dialog is fully set up before showWithoutAnim is
 * called. Its confirm click goes to ImageDialogClickListener, which receives both this runnable
 * and the dialog.
 */
package com.alipay.phone.scancode.callback;

import android.app.Activity;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.dialog.AUImageDialog;
import com.alipay.mobile.scan.tool.RouteInfosCallback;
import com.alipay.phone.scancode.config.ScanStringIds;

public final class ImageDialogRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final RouteInfosCallback routeInfosCallback = null;

    final CodeRouter router;

    final String title;
    final String subTitle;

    ImageDialogRunnable(CodeRouter codeRouter, String title, String subTitle) {
        this.router = codeRouter;
        this.title = title;
        this.subTitle = subTitle;
    }

    @Override
    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            Activity activity = this.router.getActivity();
            // A gone or finishing activity gets no dialog, and then no close path is set up
            // either.
            if (activity != null && !activity.isFinishing()) {
                AUImageDialog instance = AUImageDialog.getInstance(activity);
                instance.setTitle(this.title);
                instance.setSubTitle(this.subTitle);
                instance.setConfirmBtnText(activity.getResources().getString(ScanStringIds.imageDialogConfirm));
                // The dialog is passed to the listener directly because this runnable does not
                // store it on the router, unlike confirmDialog.
                instance.setOnConfirmBtnClick(new ImageDialogClickListener(this, instance));
                instance.showWithoutAnim();
            }
        }
    }
}
