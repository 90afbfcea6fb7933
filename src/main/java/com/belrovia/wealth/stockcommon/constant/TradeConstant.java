/*
 * Holds trade-related cache keys, view tags and event names, plus the scheme header switch that
 * builds the sign URL launch scheme.
 */
package com.belrovia.wealth.stockcommon.constant;

import com.belrovia.wealth.stockcommon.utils.StockCompat;

public class TradeConstant {

    public static final String TAG = "stock";

    //股票appid
    public static final String STOCK_APP_ID = "20000134";
    //交易AppId
    public static final String STOCK_TRADE_APP_ID = "20001089";

    public static final String OPEN_TYPE_SIMPLE = "open_type_simple";
    public static final String OPEN_TYPE_CHECK = "open_type_check";
    //开通交易tab页
    public static final String CACHE_OPEN_TRADE_TAB = "cache_open_trade_tab";
    public static final String ACCOUNT_MANAGER_FLAG = "account_manager_flag";
    public static final String FRAGMENT_TRADE_VIEW = "fragment_trade_view";
    public static final String ROOT_TRADE_VIEW = "root_trade_view";
    public static final String DEFAULT_ACCOUNT_CACHE_KEY = "default_account_cache_key";
    public static final String CREATE_SIGN_URL_HOME = "home";

    /**
     * 点击标题栏右侧权限弹框
     */
    public static final String EVENT_MAIN_SWITCH_TAB = "stock_event_main_switch_tab";
    public static final String EVENT_STOCK_TITLEBAR_RIGHT = "stock_titlebar_righticon";//标题栏右侧点击
    public static final String EVENT_DETAIL_TRADE_TAB = "stock_event_trade_tab";


    //a股交易url前缀
    public static final String SCHEMA_HEADER = "afwealth";

    public static String getSchemaHeader() {
        return StockCompat.isAlipay() ? "alipays" : SCHEMA_HEADER;
    }


    //股票签名地址拼接schema
    public static final String CREATE_SIGN_URL_SCHEMA = getSchemaHeader() + "://platformapi/startapp?appId=20001089&action=sign_url";
}
