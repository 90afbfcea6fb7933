/*
 * Runs the share RPC body: args[0] must be the ShareReq passed to RpcRunner.run, and the proxy's
 * response becomes the subscriber's result object.
 */
package com.alipay.android.phone.wallet.goldword.util;

import com.alipay.giftprod.biz.word.crowd.rpc.ShareCrowdRpc;
import com.alipay.giftprod.biz.word.crowd.rpc.req.ShareReq;
import com.alipay.mobile.beehive.rpc.RpcRunnable;

final class ShareRpcRunnable
implements RpcRunnable {
    ShareRpcRunnable() {
    }

    @Override
    public Object execute(Object[] args) {
        return Misc.getRpcProxy(ShareCrowdRpc.class).shareToFriends((ShareReq)args[0]);
    }
}
