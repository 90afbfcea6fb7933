/*
 * Relays the outcome of a stick-feed call to an RpcCallback2 for cancel, failure and success, each
 * time after the RpcSubscriber base class has run its own handling.
 */
package com.alipay.mobile.group.proguard.community;

import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobilecommunity.common.service.rpc.resp.StickFeedResp;

public final class StickFeedSubscriber extends RpcSubscriber {
    /**
     * Every hook calls this without a null check, so it must be non-null.
     */
    final RpcCallback2 callback;
    final CommunityReplyRpc rpc;

    public StickFeedSubscriber(CommunityReplyRpc communityReplyRpc, ActivityResponsable activityResponsable, RpcCallback2 rpcCallback2) {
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
        // A failure without a response is forwarded to the callback as onFail(null).
        StickFeedResp stickFeedResp = (StickFeedResp) object;
        super.onFail(stickFeedResp);
        this.callback.onFail(stickFeedResp);
    }

    @Override
    protected final void onSuccess(Object object) {
        StickFeedResp stickFeedResp = (StickFeedResp) object;
        super.onSuccess(stickFeedResp);
        this.callback.onSuccess(stickFeedResp);
    }
}
