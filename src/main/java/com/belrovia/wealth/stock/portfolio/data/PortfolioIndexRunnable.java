package com.belrovia.wealth.stock.portfolio.data;

import com.alipay.finscbff.portfolio.portfolioIndex.PortfolioIndex;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;

/**
 * Runs the watch list's index query; the query takes no request, so the runner's single null
 * argument is not read.
 */
final class PortfolioIndexRunnable implements RpcRunnable {

    /** The byte argument only selects this constructor; it is ignored. */
    PortfolioIndexRunnable(byte unused) {
    }

    @Override
    public final Object execute(Object[] params) {
        return RpcUtil.getRpcProxy(PortfolioIndex.class).query();
    }
}
