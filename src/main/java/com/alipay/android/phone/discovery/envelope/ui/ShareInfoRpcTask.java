/*
 * Runs the share-info RPC for AsyncRpcTask and reports the outcome through its callOnSuccess and
 * callOnFaild hooks. The RPC proxy is fetched on first use and cached in a field, so later runs on
 * the same task reuse it. A successful call passes the request and response on, and a missing
 * proxy reports code 2. A network RpcException reports 1 and is rethrown, any other RpcException
 * reports 2 and returns normally, and other throwables report 2 and are rethrown.
 */
package com.alipay.android.phone.discovery.envelope.ui;

import com.alipay.giftprod.biz.front.models.ShareInfoRequest;
import com.alipay.giftprod.biz.front.models.ShareInfoResponse;
import com.alipay.giftprod.biz.front.rpc.ShareInfoService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.redenvelope.proguard.async.AsyncRpcTask;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;

public final class ShareInfoRpcTask extends AsyncRpcTask {
    public static ChangeQuickRedirect patchRedirect;
    
    private ShareInfoService shareInfoService;

    /**
     * A null proxy from AlipayServices is not cached, so the next call tries to fetch it again.
     */
    private ShareInfoService obtainShareInfoService() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "obtainShareInfoService()", new Class[0], ShareInfoService.class);
        if (result.isSupported) {
            return (ShareInfoService) result.result;
        }
        if (this.shareInfoService == null) {
            this.shareInfoService = AlipayServices.getRpcProxy(ShareInfoService.class);
        }

        return this.shareInfoService;
    }

    @Override
    public final void rpcExecute(Object request) {
        ShareInfoRequest shareInfoRequest = (ShareInfoRequest) request;
        if (!PatchProxy.proxy(new Object[]{shareInfoRequest}, this, patchRedirect, false, "rpcExecute(com.alipay.giftprod.biz.front.models.ShareInfoRequest)", new Class[]{ShareInfoRequest.class}, Void.TYPE).isSupported) {
            // Set once code 1 has been reported, so the outer handler does not report a second
            // failure for the same error.
            boolean ismsp = false;
            try {
                try {
                    this.shareInfoService = obtainShareInfoService();
                    if (this.shareInfoService != null) {
                        ShareInfoResponse response = shareInfoService.getShareInfo(shareInfoRequest);
                        this.callOnSuccess(shareInfoRequest, response);
                        return;
                    }
                    this.callOnFaild(2);
                    return;
                } catch (RpcException e) {
                    // network errors are reported as 1 and rethrown; other rpc errors fall through to 2
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{e}, this, AsyncRpcTask.quickRedirect, false,
                            "isNetError(com.alipay.mobile.common.rpc.RpcException)", new Class[]{RpcException.class}, boolean.class);
                    // A PatchProxy result, when supported, decides what counts as a network error;
                    // otherwise the three listed codes do.
                    if (result.isSupported ? ((Boolean) result.result).booleanValue()
                            : e.getCode() == 7 || e.getCode() == 2 || e.getCode() == 4) {
                        this.callOnFaild(1);
                        ismsp = true;
                        throw e;
                    }
                }
            } catch (Throwable t) {
                // Reached for a rethrown network error, which was already reported, or for any
                // other throwable, which is reported as 2 here. That includes one thrown from
                // callOnSuccess after the response arrived.
                if (!ismsp) {
                    this.callOnFaild(2);
                }
                throw t;
            }
            // Reached only after a non-network RpcException was caught above and not rethrown.
            this.callOnFaild(2);
        }
    }
}
