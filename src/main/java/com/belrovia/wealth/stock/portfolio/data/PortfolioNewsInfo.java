/*
 * Data holder for one news item: its title, its URL and a read flag that starts false.
 */
package com.belrovia.wealth.stock.portfolio.data;

import com.alipay.android.hackbyte.ClassVerifier;

public class PortfolioNewsInfo {

    public boolean isRead = false;

    public String newsTitle;

    public String newsUrl;

    public PortfolioNewsInfo() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
}
