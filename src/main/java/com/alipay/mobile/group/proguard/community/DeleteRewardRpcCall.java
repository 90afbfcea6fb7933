package com.alipay.mobile.group.proguard.community;

import com.alipay.mobile.group.util.RpcCall;
import com.alipay.mobilecommunity.common.service.rpc.req.DeleteRewardReq;
import com.alipay.mobilecommunity.common.service.rpc.resp.DeleteRewardResp;

/** Runs the deleteReward rpc of DeleteRpcManager. */
public final class DeleteRewardRpcCall extends RpcCall<DeleteRewardReq, DeleteRewardResp> {
    final DeleteRpcManager manager;

    public DeleteRewardRpcCall(DeleteRpcManager manager) {
        this.manager = manager;
    }

    @Override
    public final DeleteRewardResp call(DeleteRewardReq req) {
        return this.manager.getRpc().deleteReward(req);
    }
}
