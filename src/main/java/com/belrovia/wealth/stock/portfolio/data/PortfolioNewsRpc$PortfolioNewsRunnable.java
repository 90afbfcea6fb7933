package com.belrovia.wealth.stock.portfolio.data;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.finscbff.portfolio.news.PortfolioLatestNewsRequestPB;
import com.alipay.finscbff.portfolio.news.PortfolioNews;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;

/**
 * Runs the latest-news query; params[0] must be a PortfolioLatestNewsRequestPB or the cast fails.
 */
public final class PortfolioNewsRpc$PortfolioNewsRunnable implements RpcRunnable {

    private PortfolioNewsRpc$PortfolioNewsRunnable() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Public constructor whose byte argument only selects this overload; it is ignored.
     */
    public PortfolioNewsRpc$PortfolioNewsRunnable(byte unused) {
        this();
    }

    @Override
    public final Object execute(Object[] params) {
        PortfolioLatestNewsRequestPB request = (PortfolioLatestNewsRequestPB) params[0];
        PortfolioNews portfolioNewsProxy = RpcUtil.getRpcProxy(PortfolioNews.class);
        return portfolioNewsProxy.queryPortfolioNews(request);
    }
}
