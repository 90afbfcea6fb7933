/*
 * Holds the portfolio page's view state, starting at group "0", with both biz types at 258 and
 * sort type 0.
 */
package com.belrovia.wealth.stock.portfolio.data.bean;

public class PortfolioState {
	public String groupId = "0";
    /**
     * 展示的股票类别
     */
    public int showBizType = 258;
    public int mSortBizType = 258;
    public int mSortType = 0;
    /**
     * 页面是否可见
     */
    public boolean isVisible;
}
