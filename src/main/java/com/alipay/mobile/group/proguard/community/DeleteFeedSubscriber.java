/*
 * Bridges a delete-feed RPC to an RpcCallback2 and offers two constructors. The public one takes a
 * CommunityReplyRpc, while the package-private one passes null for it. The rpc field then acts as
 * a mode flag that onException checks.
 */
package com.alipay.mobile.group.proguard.community;

import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobilecommunity.common.service.rpc.resp.DeletFeedResp;

/**
 * Passes the delete-feed outcome to the callback after the base class has handled it. Exceptions
 * are forwarded to the callback only when the subscriber was made without a reply rpc (by
 * CommunityFeedRpc).
 */
public final class DeleteFeedSubscriber extends RpcSubscriber {
    final RpcCallback2 callback;
    /**
     * Only onException reads this, and only to test it for null.
     */
    final CommunityReplyRpc rpc;

    public DeleteFeedSubscriber(CommunityReplyRpc communityReplyRpc, ActivityResponsable activityResponsable, RpcCallback2 rpcCallback2) {
        super(activityResponsable);
        this.rpc = communityReplyRpc;
        this.callback = rpcCallback2;
    }

    /**
     * Package-private, so only code in this package can build the subscriber in the mode that
     * forwards exceptions.
     */
    DeleteFeedSubscriber(ActivityResponsable responsable, RpcCallback2<DeletFeedResp> callback) {
        this(null, responsable, callback);
    }

    @Override
    protected final void onException(Exception e, RpcTask rpcTask) {
        super.onException(e, rpcTask);
        // When a reply rpc is present, an exception stops at the base class and the callback gets
        // no call at all for that run.
        if (this.rpc == null) {
            this.callback.onException(e, rpcTask);
        }
    }

    @Override
    protected final void onCancel() {
        super.onCancel();
        this.callback.onCancel();
    }

    @Override
    protected final void onFail(Object object) {
        DeletFeedResp deletFeedResp = (DeletFeedResp) object;
        super.onFail(deletFeedResp);
        this.callback.onFail(deletFeedResp);
    }

    @Override
    protected final void onSuccess(Object object) {
        DeletFeedResp deletFeedResp = (DeletFeedResp) object;
        super.onSuccess(deletFeedResp);
        this.callback.onSuccess(deletFeedResp);
    }
}
