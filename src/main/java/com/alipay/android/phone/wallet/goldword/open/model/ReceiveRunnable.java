/*
 * Adapts the receive call to RpcRunner: execute casts its first argument to ReceiveReq, calls
 * receive on the proxy from Misc.getRpcProxy and returns the response.
 */
package com.alipay.android.phone.wallet.goldword.open.model;

import com.alipay.android.phone.wallet.goldword.util.Misc;
import com.alipay.giftprod.biz.word.crowd.rpc.ReceiveCrowdRpc;
import com.alipay.giftprod.biz.word.crowd.rpc.req.ReceiveReq;
import com.alipay.mobile.beehive.rpc.RpcRunnable;

final class ReceiveRunnable implements RpcRunnable {

    final OpenModelImpl owner;

    ReceiveRunnable(final OpenModelImpl owner) {
        this.owner = owner;
    }

    @Override
    public final Object execute(Object[] objects) {
        return Misc.getRpcProxy(ReceiveCrowdRpc.class).receive((ReceiveReq) objects[0]);
    }
}
