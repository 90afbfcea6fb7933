/*
 * RPC body that sends a close-crowd request through the activity's RPC service proxy and returns
 * the server's reply.
 */
package com.alipay.android.phone.wallet.goldword.ui;

import com.alipay.giftprod.biz.word.crowd.rpc.CreateCrowdRpc;
import com.alipay.giftprod.biz.word.crowd.rpc.req.CloseCrowdReq;
import com.alipay.mobile.beehive.rpc.RpcRunnable;

/**
 * close crowd.
 */
final class CloseCrowdRpc implements RpcRunnable {
    final MainActivity activity;

    CloseCrowdRpc(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object execute(Object[] args) {
        // args[0] must be a CloseCrowdReq; any other type throws ClassCastException.
        return this.activity.rpcService.getRpcProxy(CreateCrowdRpc.class).close((CloseCrowdReq) args[0]);
    }
}
