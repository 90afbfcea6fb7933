package com.belrovia.wealth.stock.portfolio.data;

import com.alipay.android.hackbyte.ClassVerifier;

public class PortfolioNewsRpc {
    /**
     * Paging starts at page 1.
     */
    public int pageNum = 1;

    public PortfolioNewsRpc() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
}
