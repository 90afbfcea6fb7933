package com.alipay.android.phone.wallet.goldword.ui;

import com.alipay.giftprod.biz.word.crowd.rpc.CreateCrowdRpc;
import com.alipay.giftprod.biz.word.crowd.rpc.req.QueryCrowdStatusReq;
import com.alipay.mobile.beehive.rpc.RpcRunnable;

/**
 * Asks for the status of a created crowd while the page polls.
 */
final class QueryCrowdStatusTask implements RpcRunnable {
    final MainActivity activity;

    QueryCrowdStatusTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object execute(Object... args) {
        final CreateCrowdRpc createCrowdRpc = activity.rpcService.getRpcProxy(CreateCrowdRpc.class);
        return createCrowdRpc.queryCrowdStatus((QueryCrowdStatusReq) args[0]);
    }
}
