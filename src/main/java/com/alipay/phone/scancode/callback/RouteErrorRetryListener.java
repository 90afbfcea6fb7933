/*
 * Positive-button handler for a route error dialog outside the callback flow. After passing
 * routeRes.memo to AppUtils2.copySimpleText and toasting copy_success, it dismisses the confirm
 * dialog and destroys the scan application.
 */
package com.alipay.phone.scancode.callback;

import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobilecodec.service.pai.res.RouteRes;
import com.alipay.phone.scancode.config.ScanStringIds;
import com.alipay.phone.scancode.support.AppUtils2;

public final class RouteErrorRetryListener implements APNoticePopDialog.OnClickPositiveListener {
    final CodeRouter router;
    final RouteRes routeRes;
    
    RouteErrorRetryListener(CodeRouter router, RouteRes routeRes) {
        this.router = router;
        this.routeRes = routeRes;
    }

    @Override
    public final void onClick() {
        AppUtils2.copySimpleText(router.getActivity(), routeRes.memo);
        AlipayApplication.getInstance().getMicroApplicationContext().Toast(router.getActivity().getResources().getString(ScanStringIds.copy_success), 0);
        // Unlike RouteErrorCallbackListener, no callback is answered here; the flow ends with the
        // application.
        router.confirmDialog.dismiss();
        router.destroyApplication();
    }
}
