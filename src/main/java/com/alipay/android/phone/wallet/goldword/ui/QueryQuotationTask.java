/*
 * Fetches a quotation through the QueryWordRpc proxy for the QueryQuotationReq passed as args[0].
 * Before the call, it allows retry on that proxy's invoke context, which the single-word query
 * does not do.
 */
package com.alipay.android.phone.wallet.goldword.ui;

import com.alipay.giftprod.biz.word.crowd.rpc.QueryWordRpc;
import com.alipay.giftprod.biz.word.crowd.rpc.req.QueryQuotationReq;
import com.alipay.mobile.beehive.rpc.RpcRunnable;

final class QueryQuotationTask implements RpcRunnable {
    final MainActivity activity;

    QueryQuotationTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object execute(Object... args) {
        final QueryWordRpc queryWordRpc = activity.rpcService.getRpcProxy(QueryWordRpc.class);
        activity.rpcService.getRpcInvokeContext(queryWordRpc).setAllowRetry(true);
        return queryWordRpc.queryQuotation((QueryQuotationReq) args[0]);
    }
}
