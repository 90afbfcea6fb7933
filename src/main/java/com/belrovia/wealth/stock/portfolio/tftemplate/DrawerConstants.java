/*
 * Holds the market codes, bundle keys, event names and loop timing values for the portfolio
 * drawer, and turns a group id into a market code.
 */
package com.belrovia.wealth.stock.portfolio.tftemplate;

import android.text.TextUtils;

public class DrawerConstants {
    public static final String HS_MARKET = "SH";
    public static final String HK_MARKET = "HK";
    public static final String US_MARKET = "USI";
    public static final String FUND_MARKET = "FUND";
    public static final String ALL_MARKET = "ALL";
    public static final int CELL_LOOP_PERIOD = 5;
    public static final int CELL_LOOP_DELAY = 5;
    public static final String MARKET_KEY = "MarketType";
    public static final String SHOW_TYPE_KEY = "showType";
    public static final String PORTFOLIO_DRAWER_CLOSE = "PORTFOLIO_DRAWER_CLOSE";
    public static final String PORTFOLIO_MINUTE_TREND = "PORTFOLIO_MINUTE_TREND";
    public static final String PORTFOLIO_REMOVE_DRAWERFRAGMENT = "PORTFOLIO_REMOVE_DRAWERFRAGMENT";
    public static final String PORTFOLIO_TEMPLATE_PAGE = "PORTFOLIO_TEMPLATE_PAGE";

    /**
     * Maps the four built-in negative group ids to market codes, for example "-2" to "HK" and "-4"
     * to "FUND". Any other id falls through to "ALL", and so does null, because TextUtils.equals
     * compares null without throwing.
     */
    public static String getMarketKey(String groupId) {
        String marketKey = ALL_MARKET;
        if (TextUtils.equals(groupId, "-1")) {
            marketKey = HS_MARKET;
        } else if (TextUtils.equals(groupId, "-2")) {
            marketKey = HK_MARKET;
        } else if (TextUtils.equals(groupId, "-3")) {
            marketKey = US_MARKET;
        } else if (TextUtils.equals(groupId, "-4")) {
            marketKey = FUND_MARKET;
        }

        return marketKey;
    }
}
