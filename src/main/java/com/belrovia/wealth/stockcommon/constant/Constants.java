/*
 * Gathers the stock module's cache keys, page tags, launch URL pieces and two getters that choose
 * a value by StockCompat.isAlipay(). Fields set from a call, the chart URL prefix and
 * MONITOR_BIZ_CODE, are fixed once when the class loads. getDefaultAlertUrl and getStockAppId ask
 * again on every call.
 */
package com.belrovia.wealth.stockcommon.constant;

import com.belrovia.wealth.stockcommon.utils.CommonUtils;
import com.belrovia.wealth.stockcommon.utils.StockCompat;

public class Constants {

    public static final String PORTFOLIO_BOTTOM_BANNER_NEWS_EVENT = "portfolio_banner_news_event";
    public static final String PORTFOLIO_BOTTOM_BANNER_FUND_EVENT = "portfolio_banner_fund_event";
    public static final String STOCK_COMPONENT_TYPE_TAG = "stock_component_type_tag";
    //开通业务的标分
    public static final String STOCK_TRADE_OPEN_TAG = "stock_trade_open_tag";
    public static final String STOCK_TRADE_OPEN_INNER_TAG = "stock_trade_open_inner_tag";

    //跳转不鉴权的页面
    public static final String ALIPAY_PORTRAIT_PAGE_TAG = "ALIPAY_STOCKDETAIL";
    /**
     * Each ALIPAY_ page tag is the ALIPAY_ prefix declared below followed by its WEALTH_
     * counterpart; for example, "ALIPAY_" plus "STOCKDETAIL" gives the portrait tag.
     */
    public static final String ALIPAY_LANDSCAPE_PAGE_TAG = "ALIPAY_STOCKDETAIL_LANDSCAPE";

    public static final String WEALTH_PORTRAIT_PAGE_TAG = "STOCKDETAIL";
    public static final String WEALTH_LANDSCAPE_PAGE_TAG = "STOCKDETAIL_LANDSCAPE";

    //交易AppId
    public static final String STOCK_TRADE_APP_ID = "20001089";

    public static final String ALIPAY_ = "ALIPAY_"; //支付宝股票模板使用该标分存储灰度字段

    public final static String ADD_OPTIONAL_RED_SHOW_TAG = "add_optional_red_show_tag";//行情页面添加自选小红点

    public static final String OPTIONAL_RED_HIDE_TAG = "optional_red_hide_tag";

    public static final String POST_OPTIONAL_JUMP_INFO = "post_optional_jump_info";//存储盘后预约里**元的结构体

    public static final String POST_OPTIONAL_TIP_INFO = "post_optional_tip_info";//存储盘后预约里下发的tip文字内容
    public static final String CACHE_OPTIONAL_JUMP_INFO = "cache_optional_jump_info";//存储行情缓存的盘后预约里**元的结构体
    public static final String CACHE_OPTIONAL_STOCK_HINT = "cache_optional_stock_hint";//存储引导自选开关
    public static final String CACHE_OPTIONAL_TIP_INFO = "cache_optional_tip_info";//存储行情缓存的盘后预约里下发的tip文字内容

    /**
     * 股票首页跳转地址
     */
    public static final String HOME_MAIN_SCHEMA = "afwealth://platformapi/startapp?appId=20000001&actionType=90000002";
    /**
     * The string ends inside the percent-encoded url parameter at topicId%3d, an encoded equals
     * sign, so a topic id appended to it becomes the topicId value of that inner URL.
     */
    public static final String DISCUSS_DEFAULT_SCHEMA = "afwealth://platformapi/startapp?appId=60000123&transparentTitle=auto&bounceTopColor=2718694&lpc=16777215&lhc=16777215&pullRefresh=YES&appClearTop=NO&startMultApp=YES&url=%2fwww%2fforum.html%3ftopicType%3dSTOCK%26topicId%3d";
    /**
     * The prefix ends at appId=, so callers put an app id between it and the SUFFIX below; the
     * scheme header comes from CommonUtils.getSchemaHeader() only once, at class load.
     */
    public static final String TEMPLATE_PARAM_MARKET_CHART_ACTION_URL_DEFAULT_PREFIX = CommonUtils.getSchemaHeader() + "://platformapi/startapp?appId=";
    public static final String TEMPLATE_PARAM_MARKET_CHART_ACTION_URL_DEFAULT_SUFFIX = "&actionType=marketTrend&templateScene=ALIPAY_STOCK_MARKET_TREND_DETAIL";

    /**
     * Each returned URL ends with url=, so the caller appends the target page; the branch is
     * picked again on every call.
     */
    public static String getDefaultAlertUrl() {
        return StockCompat.isAlipay() ? "alipays://platformapi/startapp?appId=66666722&appClearTop=false&startMultApp=YES&url=" : "afwealth://platformapi/startapp?appId=98000025&appClearTop=false&startMultApp=YES&url=";
    }

    private static String ALIPAY_APPID = "20000134";
    private static String WEALTH_APPID = "90000003";

    /**
     * The isAlipay branch returns the same string as MainConstants.STOCK_APP_ID and
     * TradeConstant.STOCK_APP_ID.
     */
    public static String getStockAppId() {
        return StockCompat.isAlipay() ? ALIPAY_APPID : WEALTH_APPID;
    }

    //上涨状态
    public static final String PRICE_CHANGE_STATE_INCREASE = "1";
    //下跌状态
    public static final String PRICE_CHANGE_STATE_DROP = "2";

    /**
     * biz code
     */
    private static final String ALIPAY_BIZ_CODE = "Stock";
    private static final String WEALTH_BIZ_CODE = "FORTUNEAPP"; // 股票BizCode

    /**
     * Unlike the getters above, this chooses "Stock" or "FORTUNEAPP" only once, during class
     * initialisation, and keeps that value afterwards.
     */
    public static final String MONITOR_BIZ_CODE = StockCompat.isAlipay() ? ALIPAY_BIZ_CODE : WEALTH_BIZ_CODE;
}
