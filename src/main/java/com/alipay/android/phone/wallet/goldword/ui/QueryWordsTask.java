/*
 * Calls queryWords on the QueryWordRpc proxy with the QueryWordsReq given as args[0]. Retry is
 * first allowed on that proxy's invoke context, and the raw response is returned.
 */
package com.alipay.android.phone.wallet.goldword.ui;

import com.alipay.giftprod.biz.word.crowd.rpc.QueryWordRpc;
import com.alipay.giftprod.biz.word.crowd.rpc.req.QueryWordsReq;
import com.alipay.mobile.beehive.rpc.RpcRunnable;

final class QueryWordsTask implements RpcRunnable {
    final MainActivity activity;

    QueryWordsTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object execute(Object... args) {
        final QueryWordRpc queryWordRpc = activity.rpcService.getRpcProxy(QueryWordRpc.class);
        activity.rpcService.getRpcInvokeContext(queryWordRpc).setAllowRetry(true);
        return queryWordRpc.queryWords((QueryWordsReq) args[0]);
    }
}
