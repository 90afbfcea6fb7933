/*
 * Handles cancellation of the dialog it is attached to by destroying the router's
 * ActivityApplication, which ends the scan app.
 */
package com.alipay.phone.scancode.callback;

import android.content.DialogInterface;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final CodeRouter router;

    CancelListener(CodeRouter codeRouter) {
        this.router = codeRouter;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // The body runs only when PatchProxy.proxy does not report the call as supported. When it
        // does, the whole handler is skipped.
        if (!PatchProxy.proxy(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "onCancel(android.content.DialogInterface)", new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            this.router.getActivityApplication2().destroy(null);
        }
    }
}
