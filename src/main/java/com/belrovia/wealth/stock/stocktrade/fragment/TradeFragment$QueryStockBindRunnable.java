/*
 * Wraps the StockProfile apply RPC for the beehive RPC runner. Unlike the sibling runnables, it
 * takes no request object, so any params passed in are ignored and the service's result is
 * returned as is.
 */
package com.belrovia.wealth.stock.stocktrade.fragment;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.wealthbffweb.stock.profile.StockProfile;

public class TradeFragment$QueryStockBindRunnable implements RpcRunnable {
    public TradeFragment$QueryStockBindRunnable() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override // com.alipay.mobile.beehive.rpc.RpcRunnable
    public Object execute(Object[] params) {
        return RpcUtil.getRpcProxy(StockProfile.class).apply();
    }
}
