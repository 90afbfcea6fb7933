/*
 * Handles the reply to the quotation-detail request that StockRouter sends when a stock-detail
 * route carries only a stock id. On a successful reply with both a stock code and a market short
 * code, it writes them into the router's bundle as "symbol" and "market". It then hands that same
 * bundle back to the router to open the detail page; any other reply opens nothing.
 */
package com.belrovia.wealth.stock;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.secuprod.biz.service.gw.quotation.result.QuotationDetailResult;
import com.belrovia.wealth.stock.log.Logger;

final class QuotationDetailSubscriber extends RpcSubscriber {
    final StockRouter router;
    final Bundle bundle;

    QuotationDetailSubscriber(StockRouter stockRouter, Object obj, Bundle bundle) {
        super(obj);
        this.router = stockRouter;
        this.bundle = bundle;
    }

    @Override
    protected final void onSuccess(Object response) {
        QuotationDetailResult result = (QuotationDetailResult) response;
        Logger.a("CodeRunner", "[stock]", "CodeRunner onSuccess" + System.currentTimeMillis());
        // Any missing piece ends the route here, so no detail page opens.
        if (result == null || !result.success || TextUtils.isEmpty(result.quotationInfo.stockCode) || TextUtils.isEmpty(result.quotationInfo.marketShortCode)) {
            return;
        }
        bundle.putString("symbol", result.quotationInfo.stockCode);
        bundle.putString("market", result.quotationInfo.marketShortCode);
        router.startStockDetail(bundle);
    }

    @Override
    protected final void onException(Exception exception, RpcTask rpcTask) {
        super.onException(exception, rpcTask);
        Logger.a("detailWithNoCode", "[stock]", "rcp onException");
    }

    @Override
    protected final void onFail(Object response) {
        super.onFail((QuotationDetailResult) response);
        Logger.a("detailWithNoCode", "[stock]", "rcp onFail");
    }
}
