package com.alipay.android.phone.wallet.goldword.ui;

import com.alipay.giftprod.biz.word.crowd.rpc.CreateCrowdRpc;
import com.alipay.giftprod.biz.word.crowd.rpc.req.CreateReq;
import com.alipay.mobile.beehive.rpc.RpcRunnable;

/**
 * Creates the crowd of the send form (its payment then goes through the cashier).
 */
final class CreateCashierCrowdTask implements RpcRunnable {
    final MainActivity activity;

    CreateCashierCrowdTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object execute(Object... args) {
        final CreateCrowdRpc createCrowdRpc = activity.rpcService.getRpcProxy(CreateCrowdRpc.class);
        return createCrowdRpc.create((CreateReq) args[0]);
    }
}
