/*
 * Raw-typed subscriber for the QR-code creation call. It casts each response to
 * CommunityCreateQrCodeResp, runs RpcSubscriber's default handling, then forwards cancel, fail and
 * success to the caller's RpcCallback2.
 */
package com.alipay.mobile.group.proguard.community;

import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobilecommunity.common.service.rpc.resp.CommunityCreateQrCodeResp;

/**
 * 创建二维码 rpc 回调
 */
public final class GroupRpcCallback extends RpcSubscriber {
    final RpcCallback2 callback;
    /**
     * Kept alongside the callback; the handlers shown do not read it.
     */
    final CreateQrCodeTask task;

    public GroupRpcCallback(CreateQrCodeTask task, ActivityResponsable activityResponsable, RpcCallback2 rpcCallback2) {
        super(activityResponsable);
        this.task = task;
        this.callback = rpcCallback2;
    }

    /**
     * The callback is not null-checked here or below, so it must be supplied.
     */
    protected final void onCancel() {
        super.onCancel();

        this.callback.onCancel();
    }

    /**
     * Because the class is raw-typed, a response of another type would throw ClassCastException at
     * this cast. onException is not overridden, so exceptions never reach the callback.
     */
    protected final void onFail(Object obj) {
        CommunityCreateQrCodeResp resp = (CommunityCreateQrCodeResp) obj;
        super.onFail(resp);

        this.callback.onFail(resp);
    }

    protected final void onSuccess(Object obj) {
        CommunityCreateQrCodeResp resp = (CommunityCreateQrCodeResp) obj;
        super.onSuccess(resp);

        this.callback.onSuccess(resp);
    }
}
