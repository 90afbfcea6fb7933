/*
 * Performs the StockAccount query RPC for the beehive RPC runner. The caller supplies a
 * BrokerListResquest as params[0] and receives the query result as the return value, with no
 * conversion here.
 */
package com.belrovia.wealth.stock.stocktrade.activity;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.wealthbffweb.stock.account.BrokerListResquest;
import com.alipay.wealthbffweb.stock.account.StockAccount;

public class StockAccountListActivity$QueryStockAccountListRunnable implements RpcRunnable {
    public StockAccountListActivity$QueryStockAccountListRunnable() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override // com.alipay.mobile.beehive.rpc.RpcRunnable
    public Object execute(Object[] params) {
        // Array elements after the first are ignored.
        return RpcUtil.getRpcProxy(StockAccount.class).query((BrokerListResquest) params[0]);
    }
}
