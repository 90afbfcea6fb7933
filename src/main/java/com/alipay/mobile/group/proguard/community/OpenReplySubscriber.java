/*
 * Relays the outcome of an open-reply call to an RpcCallback2, letting the RpcSubscriber base
 * class handle each cancel, failure or success before the callback sees it.
 */
package com.alipay.mobile.group.proguard.community;

import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobilecommunity.common.service.rpc.resp.OpenReplyResp;

public final class OpenReplySubscriber extends RpcSubscriber {
    /**
     * Dereferenced unchecked in every hook, so it must be non-null.
     */
    final RpcCallback2 callback;
    final CommunityReplyRpc rpc;

    public OpenReplySubscriber(CommunityReplyRpc communityReplyRpc, ActivityResponsable activityResponsable, RpcCallback2 rpcCallback2) {
        super(activityResponsable);
        this.rpc = communityReplyRpc;
        this.callback = rpcCallback2;
    }

    @Override
    protected final void onCancel() {
        super.onCancel();
        this.callback.onCancel();
    }

    @Override
    protected final void onFail(Object object) {
        // If the failure carries no response, the callback receives onFail(null).
        OpenReplyResp openReplyResp = (OpenReplyResp) object;
        super.onFail(openReplyResp);
        this.callback.onFail(openReplyResp);
    }

    @Override
    protected final void onSuccess(Object object) {
        OpenReplyResp openReplyResp = (OpenReplyResp) object;
        super.onSuccess(openReplyResp);
        this.callback.onSuccess(openReplyResp);
    }
}
