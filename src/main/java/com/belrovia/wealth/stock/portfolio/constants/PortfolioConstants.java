/*
 * Shared keys, event names, market and group ids, monitoring business codes and user messages for
 * the portfolio screens. All of them are fixed literals except MONITOR_BIZ_CODE, which is chosen
 * once when the class is initialised.
 */
package com.belrovia.wealth.stock.portfolio.constants;

import com.belrovia.wealth.stockcommon.utils.StockCompat;

public class PortfolioConstants {

	public static final String PORTFOLIO_BANNER_EVENT = "portfolio_banner_event";
	public static final String FUND_POP_BANNER_KEY = "fund_pop_banner_key";
	public static final String PORTFOLIO_INDEX_CODE_EVENT = "PORTFOLIO_INDEX_CODE_EVENT";
	public static final String QENGINE_PORTFOLIO_REGISTER_TAG = "qengine_portfolio_register_tag";
	public static final String PORTFOLIO_GROUP_KEY = "PORTFOLIO_GROUP_KEY";

	public static final String STOCK = "STOCK";
	public static final String FUND = "FUND";
	public static final String GROUP_FROM = "GROUP_FROM";
	public static final String GROUP_NAME = "GROUP_NAME";
	public static final String ON_BOTTOM_CHANE = "ON_BOTTOM_CHANE";
	/**
	 * Market types in hex: 0x100 = 256, 0x101 = 257, 0x102 = 258.
	 */
	public static final int HK_STOCK_TYPE = 0x101;
	public static final int SH_STOCK_TYPE = 0x100;
	public static final int US_STOCK_TYPE = 0x102;
	/**
	 * Price direction codes: 1 for up, 2 for down, 3 for unchanged.
	 */
	public static final int UP = 1;
	public static final int DOWN = 2;
	public static final int TIE = 3;
	
	/**
	 * Group ids are numeric strings: "0" is the default group, "-1" to "-3" are the HS, HK and US
	 * market groups, and "-4" is funds.
	 */
	public static final String STOCK_PORTFOLIO_DEFAULT = "0";
	public static final String STOCK_PORTFOLIO_HS = "-1";
	public static final String STOCK_PORTFOLIO_HK = "-2";
	public static final String STOCK_PORTFOLIO_US = "-3";
	public static final String FUND_PORTFOLIO = "-4";
	
	//分享定制模板的tag
	public static final String TEMPLATE_TAG = "TREND";
	//股票代码
	public static final String TEMPLATE_PARAM_MARKET_CHART_STOCK_CODE = "stockCode";
	//市场类型
	public static final String TEMPLATE_PARAM_MARKET_CHART_MARKET_TYPE = "MarketType";
	//股票类型(是否是指数)
	public static final String TEMPLATE_PARAM_MARKET_CHART_STOCK_TYPE = "StockType";

	public static final String PORTFOLIO_READ_BUTTONS = "PORTFOLIO_READ_BUTTONS";
	public static final String PORTFOLIO_FIRST_SHOW_READ_FUNCTION = "PORTFOLIO_FIRST_SHOW_READ_FUNCTION";

	public static final String PORTFOLIO_BIZ_CODE = "[Stock:Stock:portfolio]";
	public static final String TRADE_BIZ_CODE = "[Stock:trade]";
	public static final String NEWS_BIZ_CODE = "[Stock:News]";
	public static final String STOCK_TIME_SHARING = "STOCK_TIME_SHARING";
	private static final String ALIPAY_BIZ_CODE = "Stock";
	private static final String WEALTH_BIZ_CODE = "FORTUNEAPP";
	/**
	 * Set when the class loads: "Stock" when StockCompat.isAlipay() returns true, otherwise
	 * "FORTUNEAPP". It never changes after that.
	 */
	public static final String MONITOR_BIZ_CODE = StockCompat.isAlipay() ? ALIPAY_BIZ_CODE : WEALTH_BIZ_CODE;

	/**
	 * User-facing messages for adding to the portfolio: success, failure with a retry hint, a
	 * network problem, and a partial failure that suggests deleting some items before trying
	 * again.
	 */
	public static final String ADD_PORTFOLIO_SUCCESS = "添加成功";
	public static final String ADD_PORTFOLIO_FAIL = "添加自选失败，请稍后重试";
	public static final String ADD_PORTFOLIO_ALL_FAIL = "网络开小差了，请重试";
	public static final String ADD_PORTFOLIO_PART_FAIL = "部分自选添加失败。如需推荐，请删除后再试";
}
