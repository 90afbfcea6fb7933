/*
 * Calls querySingleWord on the QueryWordRpc proxy with the QuerySingleWordReq given as args[0] and
 * returns the raw response. Unlike the words and quotation queries, it leaves retry unset.
 */
package com.alipay.android.phone.wallet.goldword.ui;

import com.alipay.giftprod.biz.word.crowd.rpc.QueryWordRpc;
import com.alipay.giftprod.biz.word.crowd.rpc.req.QuerySingleWordReq;
import com.alipay.mobile.beehive.rpc.RpcRunnable;

final class QuerySingleWordTask implements RpcRunnable {
    final MainActivity activity;

    QuerySingleWordTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object execute(Object... args) {
        final QueryWordRpc queryWordRpc = activity.rpcService.getRpcProxy(QueryWordRpc.class);
        return queryWordRpc.querySingleWord((QuerySingleWordReq) args[0]);
    }
}
