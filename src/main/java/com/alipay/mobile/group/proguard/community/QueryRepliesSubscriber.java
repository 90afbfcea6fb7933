/*
 * Delivers the outcome of a replies query to an RpcCallback2 after the RpcSubscriber base class
 * has handled it. It overrides failure, success and exceptions; onCancel is not overridden, so a
 * cancelled query produces no callback call.
 */
package com.alipay.mobile.group.proguard.community;

import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryRepliesResp;

public final class QueryRepliesSubscriber extends RpcSubscriber {
    /**
     * Must be non-null, since onException, onFail and onSuccess all call it unchecked.
     */
    final RpcCallback2 callback;
    final CommunityReplyRpc rpc;

    public QueryRepliesSubscriber(CommunityReplyRpc communityReplyRpc, ActivityResponsable activityResponsable, RpcCallback2 rpcCallback2) {
        super(activityResponsable);
        this.rpc = communityReplyRpc;
        this.callback = rpcCallback2;
    }

    @Override
    protected final void onException(Exception exception, RpcTask rpcTask) {
        super.onException(exception, rpcTask);
        // Unlike the feed-detail subscriber, overflow exceptions are not filtered here: every
        // exception goes through the base handling first.
        this.callback.onException(exception, rpcTask);
    }

    @Override
    protected final void onFail(Object object) {
        QueryRepliesResp queryRepliesResp = (QueryRepliesResp) object;
        super.onFail(queryRepliesResp);
        this.callback.onFail(queryRepliesResp);
    }

    @Override
    protected final void onSuccess(Object object) {
        QueryRepliesResp queryRepliesResp = (QueryRepliesResp) object;
        super.onSuccess(queryRepliesResp);
        this.callback.onSuccess(queryRepliesResp);
    }
}
