/*
 * Adapts the beehive RPC runner to the StockOpenContract createContract call. The caller passes a
 * ContractResquest as the first parameter, and the RPC response becomes the task's result without
 * any conversion.
 */
package com.belrovia.wealth.stock.stocktrade.activity;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.wealthbffweb.stock.openContract.ContractResquest;
import com.alipay.wealthbffweb.stock.openContract.StockOpenContract;

public class StockAccountListActivity$CreateContractRunnable implements RpcRunnable {
    public StockAccountListActivity$CreateContractRunnable() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override // com.alipay.mobile.beehive.rpc.RpcRunnable
    public Object execute(Object[] params) {
        // Only params[0] is read. An empty array throws ArrayIndexOutOfBoundsException, and an
        // element of another type throws ClassCastException.
        return RpcUtil.getRpcProxy(StockOpenContract.class).createContract((ContractResquest) params[0]);
    }
}
