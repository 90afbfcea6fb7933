/*
 * Negative-button handler that dismisses the router's confirm dialog and then destroys the scan
 * application, so declining ends the flow.
 */
package com.alipay.phone.scancode.callback;

import com.alipay.mobile.commonui.widget.APNoticePopDialog;

public final class NegativeRetryListener implements APNoticePopDialog.OnClickNegativeListener {
    final CodeRouter router;
    
    NegativeRetryListener(CodeRouter router) {
        this.router = router;
    }

    @Override
    public final void onClick() {
        router.confirmDialog.dismiss();
        router.destroyApplication();
    }
}
