/*
 * Negative-button handler that reports no routes by passing null to the waiting callback's
 * returnRouteInfos2. It then dismisses the router's confirm dialog, answering the callback before
 * the dialog closes.
 */
package com.alipay.phone.scancode.callback;

import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.scan.tool.RouteInfosCallback;

public final class NegativeCallbackListener implements APNoticePopDialog.OnClickNegativeListener {
    final CodeRouter router;
    final RouteInfosCallback callback;
    
    NegativeCallbackListener(CodeRouter router, RouteInfosCallback callback) {
        this.router = router;
        this.callback = callback;
    }

    @Override
    public final void onClick() {
        this.callback.returnRouteInfos2(null);
        router.confirmDialog.dismiss();
    }
}
