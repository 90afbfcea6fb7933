/*
 * Cancel handler that ends the scan flow by destroying the router's activity application whenever
 * the dialog is cancelled.
 */
package com.alipay.phone.scancode.callback;

import android.content.DialogInterface;

public final class CancelDestroyListener implements DialogInterface.OnCancelListener {
    final CodeRouter router;
    
    CancelDestroyListener(CodeRouter router) {
        this.router = router;
    }
    
    @Override
    public final void onCancel(DialogInterface dialog) {
        router.getActivityApplication2().destroy(null);
    }
}
