/*
 * Delivers the outcome of a feed-detail query to an RpcCallback2 for cancel, failure, success and
 * exceptions. Overflow exceptions are the one case where the base class's own handling is skipped.
 */
package com.alipay.mobile.group.proguard.community;

import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mobilecommunity.common.service.rpc.resp.QueryFeedDetailInfoResp;

public final class QueryFeedDetailSubscriber extends RpcSubscriber {
    /**
     * Every hook, including onException, calls this without a null check, so it must be non-null.
     */
    final RpcCallback2 callback;
    final CommunityReplyRpc rpc;

    public QueryFeedDetailSubscriber(CommunityReplyRpc communityReplyRpc, ActivityResponsable activityResponsable, RpcCallback2 rpcCallback2) {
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
        // An exception that RpcUtil classifies as overflow bypasses the base-class handling.
        if (!RpcUtil.isOverflowException(exception)) {
            super.onException(exception, rpcTask);
        }
        // Runs for every exception, overflow or not, so the callback always learns that the query
        // ended abnormally.
        this.callback.onException(exception, rpcTask);
    }

    @Override
    protected final void onFail(Object object) {
        QueryFeedDetailInfoResp queryFeedDetailInfoResp = (QueryFeedDetailInfoResp) object;
        super.onFail(queryFeedDetailInfoResp);
        this.callback.onFail(queryFeedDetailInfoResp);
    }

    @Override
    protected final void onSuccess(Object object) {
        QueryFeedDetailInfoResp queryFeedDetailInfoResp = (QueryFeedDetailInfoResp) object;
        super.onSuccess(queryFeedDetailInfoResp);
        this.callback.onSuccess(queryFeedDetailInfoResp);
    }
}
