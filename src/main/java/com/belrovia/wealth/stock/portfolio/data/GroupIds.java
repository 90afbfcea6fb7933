/*
 * Maps each built-in portfolio group to its string id; the same literal ids ("0" and "-1" to "-4")
 * key the group map in PortfolioDataBean.
 */
package com.belrovia.wealth.stock.portfolio.data;

/**
 * @Description: 系统分组
 */
public enum GroupIds {  STOCK_PORTFOLIO_HS("-1"),
                        STOCK_PORTFOLIO_HK("-2"),
                        STOCK_PORTFOLIO_US("-3"),
                        STOCK_PORTFOLIO_FUND("-4"),
                        STOCK_PORTFOLIO_ALL("0");

    public String groupId;

    private GroupIds(String groupId){
        this.groupId = groupId;
    }

}
