/*
 * Delivers the outcome of a reply call to an RpcCallback2 for cancel, failure, success and
 * exceptions, each time after the RpcSubscriber base class has run its handling.
 */
package com.alipay.mobile.group.proguard.community;

import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobilecommunity.common.service.rpc.resp.ReplyResp;

public final class ReplySubscriber extends RpcSubscriber {
    /**
     * Called unchecked by all four hooks, so it must be non-null.
     */
    final RpcCallback2 callback;
    final CommunityReplyRpc rpc;

    public ReplySubscriber(CommunityReplyRpc communityReplyRpc, ActivityResponsable activityResponsable, RpcCallback2 rpcCallback2) {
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
    protected final void onException(Exception exception, RpcTask rpcTask) {
        super.onException(exception, rpcTask);
        // Every exception type, overflow included, is forwarded after the base handling, with no
        // filtering as in the feed-detail subscriber.
        this.callback.onException(exception, rpcTask);
    }

    @Override
    protected final void onFail(Object object) {
        ReplyResp replyResp = (ReplyResp) object;
        super.onFail(replyResp);
        this.callback.onFail(replyResp);
    }

    @Override
    protected final void onSuccess(Object object) {
        ReplyResp replyResp = (ReplyResp) object;
        super.onSuccess(replyResp);
        this.callback.onSuccess(replyResp);
    }
}
