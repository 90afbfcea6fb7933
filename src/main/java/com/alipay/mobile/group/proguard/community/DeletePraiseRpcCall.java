package com.alipay.mobile.group.proguard.community;

import com.alipay.mobile.group.util.RpcCall;
import com.alipay.mobilecommunity.common.service.rpc.req.DeletePraiseReq;
import com.alipay.mobilecommunity.common.service.rpc.resp.DeletePraiseResp;

/** Runs the deletePraise rpc of DeleteRpcManager. */
public final class DeletePraiseRpcCall extends RpcCall<DeletePraiseReq, DeletePraiseResp> {
    final DeleteRpcManager manager;

    public DeletePraiseRpcCall(DeleteRpcManager manager) {
        this.manager = manager;
    }

    @Override
    public final DeletePraiseResp call(DeletePraiseReq req) {
        return this.manager.getRpc().deletePraise(req);
    }
}
