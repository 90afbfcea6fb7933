/*
 * Holds cache keys, event names and search action sources for the stock module, and assembles
 * search launch URLs. The three search builders share one pattern: they append a fixed query to a
 * StringBuilder in a set order, splice the caller's action source into actionSrc and finish with a
 * spaceCode. Nothing here depends on the host: MONITOR_BIZ_CODE is always "Stock", whereas
 * Constants picks it by StockCompat.isAlipay().
 */
package com.belrovia.wealth.stockcommon.constant;

public class MainConstants {

    public static final String TAG = "stock";

    //股票appid
    public static final String STOCK_APP_ID = "20000134";
    //交易AppId
    public static final String STOCK_TRADE_APP_ID = "20001089";

    //股票引导页面的标分
    public static final String STOCK_GUIDE_TAG = "stock_guide_tag";
    //开通业务的标分
    public static final String STOCK_TRADE_OPEN_TAG = "stock_trade_open_tag";
    public static final String IS_PREORDER_MOVING = "is_preorder_moving";

    public static final String CLOSE_STOCK_TRADE = "close_stock_trade";//关闭股票交易
    public static final String PREORDER_ACTION = "preorder_action";//盘后预约跳转
    public static final String CLOSE_USER_LOGIN_TOKEN = "close_user_login_token";//关闭登陆态校验


    /**
     * 点击关闭股票交易的Event
     */
    public static final String EVENT_BUS_STOCK_TRADE_SWITCH_KEY = "stock_trade_switch";
    public static final String RESULT_STOCK_TRADE_SWITCH_KEY = "result_stock_trade_switch";

    /**
     * 点击标题栏右侧权限弹框
     */
    public static final String EVENT_MAIN_SWITCH_TAB = "stock_event_main_switch_tab";
    public static final String EVENT_STOCK_TITLEBAR_RIGHT = "stock_titlebar_righticon";


    //缓存开通交易的标分
    public static final String CACHE_OPEN_TRADE_TAB = "cache_open_trade_tab";
    public static final String NATIVE_BACKUP_LOG_TAG = "crash_log_tag";//存储上一次奔溃日志

    /**
     * biz code
     */
    public static final String MONITOR_BIZ_CODE = "Stock";
    /**
     * These jubao_stock_ strings are values that can be passed as the actionSrc argument of the
     * builders below.
     */
    public static final String SEARCH_ACTIONSRC_OPPORTUNITY = "jubao_stock_opportunity";
    public static final String SEARCH_ACTIONSRC_MARKET = "jubao_stock_market";
    public static final String SEARCH_ACTIONSRC_PORTFOLIO_TOP = "jubao_stock_portfolio_top";
    public static final String SEARCH_ACTIONSRC_PORTFOLIO_BOTTOM = "jubao_stock_portfolio_bottom";
    public static final String SEARCH_ACTIONSRC_REDIRECT = "jubao_stock_redirect";

    public enum SearchType {
        SEARCH_STOCK_FUND,
        SEARCH_STOCK,
        SEARCH_FUND
    }


    /**
     * getAllSeachScheme differs from getStockSeachScheme only in target and source_type: it uses
     * jubao_scene_stock where that method uses jubao_stock. The other parameters and their order
     * match.
     */
    public static String getAllSeachScheme(String actionScr) {

        StringBuilder builder = new StringBuilder();
        builder.append("alipays://platformapi/startapp?appId=20001003");
        builder.append("&target=jubao_scene_stock&homeType=global_home_birdnest");
        builder.append("&frontCode=stockSearchFrontPage");
        // The history count and the boolean flags are fixed literals, so only actionSrc varies
        // between calls.
        builder.append("&needHistory=" + "true");
        builder.append("&historyCount=" + "8");
        builder.append("&closeSuggest=" + "false");
        builder.append("&needHeader=" + "true");
        builder.append("&needMoreItem=" + "true");
        builder.append("&startMultApp=YES");
        builder.append("&appClearTop=" + "false");
        builder.append("&suggestActionSrc=jubao_suggest");
        builder.append("&source_type=jubao_scene_stock");
        // The action source is concatenated without encoding, so a null argument becomes the text
        // null and an & inside it would start a new parameter. With jubao_stock_market, the URL
        // ends &actionSrc=jubao_stock_market&spaceCode=WALLET_STOCK_SEARCH.
        builder.append("&actionSrc=" + actionScr);
        builder.append("&spaceCode=WALLET_STOCK_SEARCH");
        return builder.toString();

    }

    /**
     * The fund variant targets jubao_scene_fund_market with homeType global_home, sends no
     * frontCode and uses the WALLET_FUND_SEARCH space code. Its remaining flags carry the same
     * values as in the stock builders.
     */
    public static String getFundSeachScheme(String actionSrc) {
        StringBuilder builder = new StringBuilder();
        builder.append("alipays://platformapi/startapp?appId=20001003");
        builder.append("&target=jubao_scene_fund_market&homeType=global_home");
        builder.append("&&needHistory=" + "true");
        builder.append("&historyCount=" + "8");
        builder.append("&closeSuggest=" + "false");
        builder.append("&needHeader=" + "true");
        builder.append("&needMoreItem=" + "true");
        builder.append("&startMultApp=YES");
        builder.append("&appClearTop=" + "false");
        builder.append("&suggestActionSrc=jubao_suggest");
        builder.append("&source_type=jubao_scene_fund_market");
        builder.append("&actionSrc=" + actionSrc);
        builder.append("&spaceCode=WALLET_FUND_SEARCH");
        return builder.toString();

    }

    /**
     * getStockSeachScheme targets jubao_stock and, like getAllSeachScheme, reuses the stock search
     * front page and the WALLET_STOCK_SEARCH space code.
     */
    public static String getStockSeachScheme(String actionSrc) {
        StringBuilder builder = new StringBuilder();
        builder.append("alipays://platformapi/startapp?appId=20001003");
        builder.append("&target=jubao_stock&homeType=global_home_birdnest");
        builder.append("&frontCode=stockSearchFrontPage");
        builder.append("&needHistory=" + "true");
        builder.append("&historyCount=" + "8");
        builder.append("&closeSuggest=" + "false");
        builder.append("&needHeader=" + "true");
        builder.append("&needMoreItem=" + "true");
        builder.append("&startMultApp=YES");
        builder.append("&appClearTop=" + "false");
        builder.append("&suggestActionSrc=jubao_suggest");
        builder.append("&source_type=jubao_stock");
        builder.append("&actionSrc=" + actionSrc);
        builder.append("&spaceCode=WALLET_STOCK_SEARCH");
        return builder.toString();

    }
}
