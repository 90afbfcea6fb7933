/*
 * Holds the string keys and values shared across the module: intent-extra names, the RPC user
 * agent, the H5 voucher-publish request and result, the promotion filter pair, search text keys
 * and tracking page ids. One field, isDatahub, is a mutable process-wide flag rather than a
 * constant. The nested classes group the page-type ids and the extras passed between search and
 * city pages.
 */
package com.alipay.android.phone.wallet.o2ointl.base;

public class Constants {
    public  static final String RPC_USER_AGENT = "ALIPAY_WALLET" ;
    public static final String EXT_AREA_CODE = "areaCode";
    public static final String EXT_AREA_TYPE = "areaType";
    public static final String EXT_VOUCHER_ID = "voucherId";

    /**
     * The H5 request-type extra and the status extra whose value is compared with the success and
     * failed strings below.
     */
    public static final String EXT_H5_REQUEST_TYPE = "requestType";
    public static final String EXT_H5_PUBLISH_RESULT = "status";
    public static final String RESULT_H5_PUBLISH_SUCCESS = "success";
    public static final String RESULT_H5_PUBLISH_FAILED = "failed";
    /**
     * Broadcast action that O2oIntlBroadcastReceiver matches, using the same literal, to mark a
     * new voucher.
     */
    public static final String H5_GET_VOUCHER_SUCCESS = "com.alipay.android.phone.wallet.o2ointl.base.H5.PUBLISH_VOUCHER_SUCCESS";

    /**
     * Key and value of one promotion filter entry, used as a pair.
     */
    public static final String PROMOTION_KEY = "gm_mg_filter";
    public static final String PROMOTION_VALUE = "mi_promotion";

    /**
     * These keys differ from IntentExtras.EXTRA_SEARCH_HINT_TEXT ("search_hint_text"), so a sender
     * and a reader must use the same constant.
     */
    public static final String HINT_TEXT = "hintText";
    public static final String SEARCH_TEXT = "searchText";

    /**
     * Not final: any code can change it at runtime, and the change is seen by the whole process.
     * It starts as false.
     */
    public static boolean isDatahub = false;

    /**
     * Page ids used by the search pages' tracking.
     */
    public static class PageType {
        /** 搜索分类页面 */
        public static final String SEARCH_CLASSIFY_PAGE = "b5836";
        /** 搜索结果页面 */
        public static final String SEARCH_RESULT_PAGE = "b5956";
    }

    /**
     * Keys for extras passed between pages. A reader must use the same key as the writer, since
     * lookups are exact string matches.
     */
    public static class IntentExtras {

        /** 数据交互的页面类型 */
        public static final String EXTRA_PAGE_TYPE = "pageType";
        /** 搜索输入字符串来源 */
        public static final String EXTRA_SEARCH_SRC = "searchSrc";
        /** 搜索输入字符串 */
        public static final String EXTRA_QUERY = "query";
        /** 搜索结果界面hint提示词 */
        public static final String EXTRA_SEARCH_HINT_TEXT = "search_hint_text";
        /** 搜索提示词所需要跳转的目的地址 */
        public static final String EXTRA_SEARCH_HINT_URL = "search_hint_url";
        /**搜索提示词的QUERY词*/
        public static final String EXTRA_SEARCH_HINT_QUERY ="search_hint_query";
        /** 经度 */
        public static final String EXTRA_DATA_LONGITUDE = "longitude";
        /** 纬度 */
        public static final String EXTRA_DATA_LATITUDE = "latitude";
        /** 用户当前所在城 */
        public static final String EXTRA_CURRENT_CITY = "currentCity";
        /** 城市adcode */
        public static final String EXTRA_CITY_CODE = "cityCode";
        /** 用于查询的城市ID */
        public static final String EXTRA_CITY_ID = "city_id";
        /**
         * Snake-case keys, unlike most camel-case keys in this class, so take the constant rather
         * than retyping the name.
         */
        public static final String EXTRA_SESSION_ID = "session_id";
        public static final String EXTRA_SHOP_ID = "shop_id";
        /**
         * Same value as O2oIntlApp's launch key, so a bundle built with this key selects the
         * Activity that the app routes to.
         */
        public static final String EXTRA_TARGET ="target";
    }
}
