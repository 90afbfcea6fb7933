/*
 * Positive-button handler for a route error dialog in the callback flow. It passes routeRes.memo
 * to AppUtils2.copySimpleText and shows the copy_success toast. It then reports null route infos
 * to the callback and dismisses the router's confirm dialog.
 */
package com.alipay.phone.scancode.callback;

import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.scan.tool.RouteInfosCallback;
import com.alipay.mobilecodec.service.pai.res.RouteRes;
import com.alipay.phone.scancode.config.ScanStringIds;
import com.alipay.phone.scancode.support.AppUtils2;

public final class RouteErrorCallbackListener implements APNoticePopDialog.OnClickPositiveListener {
    final CodeRouter router;
    final RouteRes routeRes;
    final RouteInfosCallback callback;
    
    RouteErrorCallbackListener(CodeRouter router, RouteRes routeRes, RouteInfosCallback callback) {
        this.router = router;
        this.routeRes = routeRes;
        this.callback = callback;
    }

    @Override
    public final void onClick() {
        // routeRes and the router's activity are dereferenced without checks, so both must be
        // present when the button is clicked.
        AppUtils2.copySimpleText(router.getActivity(), routeRes.memo);
        AlipayApplication.getInstance().getMicroApplicationContext().Toast(router.getActivity().getResources().getString(ScanStringIds.copy_success), 0);
        this.callback.returnRouteInfos2(null);
        router.confirmDialog.dismiss();
    }
}
