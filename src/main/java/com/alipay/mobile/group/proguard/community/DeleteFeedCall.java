/*
 * Adapts the delete RPC to RpcCall for deleteFeed: the DeletFeedReq passed as obj goes to the
 * proxy captured at construction, and its response is returned as is.
 */
package com.alipay.mobile.group.proguard.community;

import com.alipay.mobile.group.util.RpcCall;
import com.alipay.mobilecommunity.common.service.rpc.CommunityHybridPbRpc;
import com.alipay.mobilecommunity.common.service.rpc.req.DeletFeedReq;

final class DeleteFeedCall extends RpcCall {
    final CommunityHybridPbRpc rpc;

    DeleteFeedCall(CommunityHybridPbRpc communityHybridPbRpc) {
        this.rpc = communityHybridPbRpc;
    }

    public final Object call(Object obj) {
        DeletFeedReq request = (DeletFeedReq) obj;
        return this.rpc.deleteFeed(request);
    }
}
