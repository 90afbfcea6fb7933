/*
 * Defines the pieces for the community QR-code creation call: a result processor that accepts only
 * a non-null response whose resultStatus is "100", and a runnable that looks up the
 * CommunityHybridPbRpc proxy and forwards the request. GroupRpcCallback is the matching subscriber
 * and takes this task as its first argument.
 */
package com.alipay.mobile.group.proguard.community;

import com.alipay.mobile.beehive.rpc.BaseRpcResultProcessor;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobilecommunity.common.service.rpc.CommunityHybridPbRpc;
import com.alipay.mobilecommunity.common.service.rpc.req.CommunityCreateQrCodeReq;
import com.alipay.mobilecommunity.common.service.rpc.resp.CommunityCreateQrCodeResp;

public final class CreateQrCodeTask {
    /**
     * A null response, or any status other than "100", is reported as a failure by the runner.
     */
    public BaseRpcResultProcessor<CommunityCreateQrCodeResp> createQrCodeProcessor = new BaseRpcResultProcessor<CommunityCreateQrCodeResp>() {
        public final boolean isSuccess(CommunityCreateQrCodeResp communityCreateQrCodeResp) {
            return communityCreateQrCodeResp != null && "100".equals(communityCreateQrCodeResp.resultStatus);
        }
    };

    public final class CreateQrCodeRunnable implements RpcRunnable {
        private CreateQrCodeRunnable() {
        }

        public CreateQrCodeRunnable(byte b) {
            this();
        }

        /**
         * objArr[0] must be a CommunityCreateQrCodeReq or the cast throws; the proxy is fetched on
         * each call.
         */
        public final Object execute(Object... objArr) {
            return (MicroServiceUtil.getRpcProxy(CommunityHybridPbRpc.class)).createQrCode((CommunityCreateQrCodeReq) objArr[0]);
        }
    }
}
