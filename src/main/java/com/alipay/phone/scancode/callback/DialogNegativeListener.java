/*
 * Handles the negative button of the router's confirmDialog. It dismisses the dialog and then asks
 * the router to destroy the application, so declining ends the scan flow.
 */
package com.alipay.phone.scancode.callback;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;

public final class DialogNegativeListener implements APNoticePopDialog.OnClickNegativeListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final CodeRouter router;

    DialogNegativeListener(CodeRouter codeRouter) {
        this.router = codeRouter;
    }

    @Override
    public final void onClick() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onClick()", new Class[0], Void.TYPE).isSupported) {
            this.router.confirmDialog.dismiss();
            this.router.destroyApplication();
        }
    }
}
