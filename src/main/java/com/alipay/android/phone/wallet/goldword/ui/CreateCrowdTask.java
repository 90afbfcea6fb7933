/*
 * Calls create on the CreateCrowdRpc proxy from the activity's RPC service, using args[0] cast to
 * CreateReq, and returns whatever the RPC yields. No retry is set on this call.
 */
package com.alipay.android.phone.wallet.goldword.ui;

import com.alipay.giftprod.biz.word.crowd.rpc.CreateCrowdRpc;
import com.alipay.giftprod.biz.word.crowd.rpc.req.CreateReq;
import com.alipay.mobile.beehive.rpc.RpcRunnable;

final class CreateCrowdTask implements RpcRunnable {
    final MainActivity activity;

    CreateCrowdTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object execute(Object... args) {
        final CreateCrowdRpc createCrowdRpc = activity.rpcService.getRpcProxy(CreateCrowdRpc.class);
        return createCrowdRpc.create((CreateReq) args[0]);
    }
}
