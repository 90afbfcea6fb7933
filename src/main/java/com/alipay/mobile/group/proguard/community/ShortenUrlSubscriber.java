/*
 * Delivers the outcome of a URL-shorten call, a ResponsePB, to an RpcCallback2 for cancel,
 * failure, success and exceptions. Either a CommunityReplyRpc or a CommunityFeedRpc can build it,
 * and each constructor stores its owner in its own field and sets the other field to null.
 */
package com.alipay.mobile.group.proguard.community;

import com.alipay.basement.url.ResponsePB;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.group.util.RpcCallback2;

public final class ShortenUrlSubscriber extends RpcSubscriber {
    final RpcCallback2 callback;
    /**
     * Null when built through the CommunityFeedRpc constructor.
     */
    final CommunityReplyRpc rpc;
    /**
     * Null when built through the CommunityReplyRpc constructor; no hook reads either owner field.
     */
    final CommunityFeedRpc outer;

    public ShortenUrlSubscriber(CommunityReplyRpc communityReplyRpc, ActivityResponsable activityResponsable, RpcCallback2 rpcCallback2) {
        super(activityResponsable);
        this.rpc = communityReplyRpc;
        this.outer = null;
        this.callback = rpcCallback2;
    }

    public ShortenUrlSubscriber(CommunityFeedRpc communityFeedRpc, ActivityResponsable responsable, RpcCallback2<ResponsePB> callback2) {
        super(responsable);
        this.rpc = null;
        this.outer = communityFeedRpc;
        this.callback = callback2;
    }

    @Override
    protected final void onCancel() {
        super.onCancel();
        this.callback.onCancel();
    }

    @Override
    protected final void onException(Exception exception, RpcTask rpcTask) {
        // Overflow (rate limit) errors skip the default handling.
        if (!RpcUtil.isOverflowException(exception)) {
            super.onException(exception, rpcTask);
        }
        // Runs whether or not the base class handled the exception, so the callback sees overflow
        // errors too.
        this.callback.onException(exception, rpcTask);
    }

    @Override
    protected final void onFail(Object object) {
        ResponsePB responsePB = (ResponsePB) object;
        super.onFail(responsePB);
        this.callback.onFail(responsePB);
    }

    @Override
    protected final void onSuccess(Object object) {
        ResponsePB responsePB = (ResponsePB) object;
        super.onSuccess(responsePB);
        this.callback.onSuccess(responsePB);
    }
}
