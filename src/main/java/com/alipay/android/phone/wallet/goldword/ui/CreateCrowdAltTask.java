/*
 * Runs the crowd-creation RPC through the activity's RPC service proxy, using the CreateReq passed
 * as args[0], and returns the raw response. With no argument or a wrong type, the access or the
 * cast throws.
 */
package com.alipay.android.phone.wallet.goldword.ui;

import com.alipay.giftprod.biz.word.crowd.rpc.CreateCrowdRpc;
import com.alipay.giftprod.biz.word.crowd.rpc.req.CreateReq;
import com.alipay.mobile.beehive.rpc.RpcRunnable;

final class CreateCrowdAltTask implements RpcRunnable {
    final MainActivity activity;

    CreateCrowdAltTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object execute(Object... args) {
        final CreateCrowdRpc createCrowdRpc = activity.rpcService.getRpcProxy(CreateCrowdRpc.class);
        return createCrowdRpc.create((CreateReq) args[0]);
    }
}
