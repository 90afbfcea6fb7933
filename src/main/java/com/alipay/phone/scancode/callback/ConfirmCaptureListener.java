/*
 * Handles the positive button of the router's confirmDialog and returns the user to scanning
 * without closing the app. It stops the progress dialog and dismisses confirmDialog. If the
 * router's activity is the capture screen, it also restarts automatic scanning.
 */
package com.alipay.phone.scancode.callback;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.scan.as.main.MainCaptureActivity;

public final class ConfirmCaptureListener implements APNoticePopDialog.OnClickPositiveListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final CodeRouter router;

    ConfirmCaptureListener(CodeRouter codeRouter) {
        this.router = codeRouter;
    }

    @Override
    public final void onClick() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onClick()", new Class[0], Void.TYPE).isSupported) {
            // Both dialogs are cleared before scanning resumes, so neither is left over the
            // capture view.
            this.router.stopProgressDialog();
            this.router.confirmDialog.dismiss();
            // Any other activity type is left as it is, and this path never destroys the
            // application.
            BaseFragmentActivity activity = this.router.getActivity();
            // Resume scanning when the dialog was shown on the capture screen
            if (activity instanceof MainCaptureActivity) {
                ((MainCaptureActivity) activity).reStartAutoScan2();
            }
        }
    }
}
