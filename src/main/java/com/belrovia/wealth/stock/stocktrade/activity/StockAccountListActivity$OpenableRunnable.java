/*
 * Runs the StockOpenContract openable RPC for the beehive RPC runner. It takes an InstOpenResquest
 * as the first argument and returns the service's response unchanged.
 */
package com.belrovia.wealth.stock.stocktrade.activity;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.wealthbffweb.stock.openContract.InstOpenResquest;
import com.alipay.wealthbffweb.stock.openContract.StockOpenContract;

public class StockAccountListActivity$OpenableRunnable implements RpcRunnable {
    public StockAccountListActivity$OpenableRunnable() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override // com.alipay.mobile.beehive.rpc.RpcRunnable
    public Object execute(Object[] params) {
        // getRpcProxy is called on every execution instead of being held in a field. params[0]
        // must be an InstOpenResquest, or the cast throws.
        return RpcUtil.getRpcProxy(StockOpenContract.class).openable((InstOpenResquest) params[0]);
    }
}
