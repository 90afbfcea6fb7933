/*
 * Holds the bracketed tag strings that the portfolio code uses in log calls.
 */
package com.belrovia.wealth.stock.portfolio.util.log;

public interface BizLogTag {

    public static final String STOCK_COMMON_TAG = "[portfolio]";

    public static final String STOCK_PORTFOLIO_INDEX_CHART = "[stock_portfolio_index_chart]";

}
