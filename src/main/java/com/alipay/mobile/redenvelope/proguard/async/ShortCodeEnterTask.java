/*
 * Sends one ShortCodeEnterRequest through the RPC proxy of ShortCodeEnterService, then hands the
 * request and its response to callOnSuccess, or failure code 2 to callOnFaild. The proxy is looked
 * up from AlipayServices on first use, cached in shortCodeService and reused by later runs.
 */
package com.alipay.mobile.redenvelope.proguard.async;

import com.alipay.giftprod.biz.front.models.ShortCodeEnterRequest;
import com.alipay.giftprod.biz.front.rpc.ShortCodeEnterService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;

public final class ShortCodeEnterTask extends AsyncRpcTask<ShortCodeEnterRequest, Object> {

    public static ChangeQuickRedirect quickRedirect3;
    /**
     * Stays null while no RpcService is found, so the lookup is tried again on the next call.
     */
    private ShortCodeEnterService shortCodeService;

    private ShortCodeEnterService obtainShortCodeEnterService() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect3, false, "obtainShortCodeEnterService()", new Class[0], ShortCodeEnterService.class);
        if (proxyResult.isSupported) {
            return (ShortCodeEnterService) proxyResult.result;
        }
        // Lazily create the RPC proxy on first use
        if (this.shortCodeService == null) {
            RpcService rpcService = AlipayServices.findServiceByInterface(RpcService.class);
            if (rpcService != null) {
                this.shortCodeService = rpcService.getRpcProxy(ShortCodeEnterService.class);
            }
        }
        return this.shortCodeService;
    }

    @Override
    public final void rpcExecute(ShortCodeEnterRequest shortCodeEnterRequest) {
        if (!PatchProxy.proxy(new Object[]{shortCodeEnterRequest}, this, quickRedirect3, false, "rpcExecute(com.alipay.giftprod.biz.front.models.ShortCodeEnterRequest)", new Class[]{ShortCodeEnterRequest.class}, Void.TYPE).isSupported) {
            ShortCodeEnterService obtainShortCodeEnterService = obtainShortCodeEnterService();
            // No proxy is available, so failure is reported and the RPC is skipped; the finally in
            // triggerRpc still posts onFinally.
            if (obtainShortCodeEnterService == null) {
                callOnFaild(2);
                return;
            }
            try {
                callOnSuccess(shortCodeEnterRequest, obtainShortCodeEnterService.shortCodeEnter(shortCodeEnterRequest));
            } catch (Throwable e) {
                // A thrown RPC error is reported with the same code 2 and then rethrown, so it
                // still leaves rpcExecute after the failure has been posted.
                callOnFaild(2);
                throw e;
            }
        }
    }
}
