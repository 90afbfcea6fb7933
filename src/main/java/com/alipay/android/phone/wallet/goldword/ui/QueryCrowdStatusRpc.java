/*
 * RPC body that sends a crowd-status query through the activity's RPC service proxy and returns
 * the reply. args[0] must be a QueryCrowdStatusReq.
 */
package com.alipay.android.phone.wallet.goldword.ui;

import com.alipay.giftprod.biz.word.crowd.rpc.CreateCrowdRpc;
import com.alipay.giftprod.biz.word.crowd.rpc.req.QueryCrowdStatusReq;
import com.alipay.mobile.beehive.rpc.RpcRunnable;

/**
 * query crowd status.
 */
final class QueryCrowdStatusRpc implements RpcRunnable {
    final MainActivity activity;

    QueryCrowdStatusRpc(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object execute(Object[] args) {
        return this.activity.rpcService.getRpcProxy(CreateCrowdRpc.class).queryCrowdStatus((QueryCrowdStatusReq) args[0]);
    }
}
