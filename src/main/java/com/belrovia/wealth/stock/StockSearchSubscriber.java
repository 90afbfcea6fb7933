/*
 * Handles the reply to the stock-id lookup that StockRouter sends when a stock-detail route
 * carries only a symbol. A successful reply with a non-empty id is stored in the shared bundle as
 * "stockId", and the router then opens the detail page with that bundle. Any other reply opens
 * nothing.
 */
package com.belrovia.wealth.stock;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.wealthbffweb.stock.stockid.StockIdResponse;

final class StockSearchSubscriber extends RpcSubscriber {

    final StockRouter router;

    final Bundle bundle;

    StockSearchSubscriber(StockRouter stockRouter, Object param, Bundle bundle) {
        super(param);
        this.router = stockRouter;
        this.bundle = bundle;
    }

    @Override
    protected final void onSuccess(Object response) {
        StockIdResponse result = (StockIdResponse)response;
        if (result != null && result.success && result.stockId != null && !TextUtils.isEmpty(result.stockId)) {
            bundle.putString("stockId", result.stockId);
            router.startStockDetail(bundle);
        }
    }

    @Override
    public final void onFinishStart() {

    }

    @Override
    public final void onNetworkException(Exception exception, RpcTask task) {

    }

    public final void onEvent(String event, Object param) {
    }
}
