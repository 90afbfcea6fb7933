/*
 * Holds a page counter that starts at 1, together with the RpcRunnable that performs the
 * latest-news query.
 */
package com.belrovia.wealth.stock.portfolio.data;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.finscbff.portfolio.news.PortfolioLatestNewsRequestPB;
import com.alipay.finscbff.portfolio.news.PortfolioNews;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;

public class PortfolioNewsRpc {
    public int pageNum = 1;

    public PortfolioNewsRpc() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public static final class PortfolioNewsRunnable implements RpcRunnable {

        private PortfolioNewsRunnable() {
            if (Boolean.FALSE) {
                ClassVerifier.class.toString();
            }
        }

        /**
         * Public byte-argument constructor that only delegates to the private one.
         */
        public PortfolioNewsRunnable(byte unused) {
            this();
        }

        @Override
        public final Object execute(Object[] params) {
            PortfolioLatestNewsRequestPB request = (PortfolioLatestNewsRequestPB) params[0];
            PortfolioNews portfolioNewsProxy = RpcUtil.getRpcProxy(PortfolioNews.class);
            return portfolioNewsProxy.queryPortfolioNews(request);
        }
    }
}
