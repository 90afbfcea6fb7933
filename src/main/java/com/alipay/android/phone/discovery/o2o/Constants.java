/*
 * Holds the package's shared constants: key names, broadcast action names, log source names, route
 * names, search source codes and scheme URL templates to be filled with String.format. Template %s
 * slots are filled by position, so arguments must follow the order in which the template lists its
 * query keys. String.format does not URL-encode them, so a value containing & would split into
 * extra query pairs unless encoded first.
 */
package com.alipay.android.phone.discovery.o2o;

public class Constants {
    /**
     * Coarse location first, fine second; both are plain Android permission name strings.
     */
    public static final String[] needLocationPermissions = new String[] { "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION" };

    /**
     * Keys here are matched by exact string text, so changing a value breaks any reader still
     * using the old text.
     */
    public static final String C_RPC_ID = "__rpcId__";

    public static final String USE_LOCATION = "uselocation";

    /**
     * Broadcast action names under one shared prefix; the three differ only in their last two
     * dot-separated segments.
     */
    public static final String ACTION_MY_APPRECIATE_OR_LARGESS_CHANGE = "com.alipay.android.phone.lorrezo.appreciate_or_largess.change";

    public static final String ACTION_MY_ORDER_REFRESH = "com.alipay.android.phone.lorrezo.myorder.refresh";

    public static final String ACTION_COLLECT_LIST_CHANGE = "com.alipay.android.phone.lorrezo.collectlist.change";

    /**
     * Key names for the two coordinates; they hold no coordinate values themselves.
     */
    public static final String LATITUDE = "latitude";

    public static final String LONGITUDE = "longitude";

    /**
     * The FROM_RESULT variants below are separate keys, so a word or hint stored under one is not
     * found under the other.
     */
    public static final String SEARCH_WORD = "searchWord";

    public static final String DTLOGMONITOR = "dtLogMonitor";

    public static final String SEARCH_HINT = "searchHint";

    public static final String SEARCH_NAVIGATION_TYPE = "navigationType";

    public static final String SEARCH_WORD_FROM_RESULT = "searchWordFromResult";

    public static final String SEARCH_HINT_FROM_RESULT = "searchHintFromResult";

    /**
     * Action name for a debug broadcast, with a shorter prefix than the three actions above.
     */
    public static final String DEBUG_BROADCAST_MIST_UPDATE = "com.alipay.lorrezo.mist.update";

    // 热卖排行
    public static final String TAG_RANK = "o2o_rank";

    // 预约未到店排行
    public static final String TAG_RESERVE = "o2o_reserve";

    /**
     * Tag value beside the two o2o tags above; unlike them it has no o2o_ prefix.
     */
    public static final String TAG_TOPIC = "topic_search";

    /**
     * A complete URL with no %s slots, usable as-is without formatting.
     */
    public static final String ALIPAY_INDEX = "alipays://platformapi/startApp?appId=20000001&actionType=20000002";

    // scheme
    public static final String SCHEME_SHOP = "alipays://platformapi/startapp?appId=20000001&actionType=20000238";

    // 点评详情页面
    public static final String SCHEMA_COMMENTLIST = "alipays://platformapi/startapp?appId=20000797&target=businessComment&appClearTop=false&shopId=%s";

    // 其他分店
    public static final String SCHEMA_OTHERSHOPS = "alipays://platformapi/startapp?appId=20000238&target=shoplist&shopId=%s&fromDetail=%s&cityId=%s&brandId=%s&partnerId=%s";

    // 聊天室
    public static final String SCHEMA_CHATROOM = "alipays://platformapi/startApp?appId=20000167&tChatRoomOwnerId=%s&tChatRoomOwnerType=%s&tChatRoomOwnerName=%s&tUserType=%s&appClearTop=false";

    /**
     * Takes one argument, the shop id; for example, shop id 123 gives
     * ...&target=merchant&shopId=123.
     */
    public static final String SCHEMA_MERCHANTDETAIL = "alipays://platformapi/startapp?appId=20000238&target=merchant&shopId=%s";

    public static final String SCHEMA_SHOPGALLERY = "alipays://platformapi/startapp?appId=20000238&target=merchantGallery&shopId=%s";

    /**
     * Two slots, in order shop id then from; type is fixed to RECM_DISH.
     */
    public static final String SCHEMA_RECOMMENDGOODS = "alipays://platformapi/startapp?appId=20000238&target=merchantRecommend&type=RECM_DISH&shopId=%s&from=%s";

    /**
     * Two slots: shop id, then item id.
     */
    public static final String SCHEMA_GOODSDETAIL = "alipays://platformapi/startapp?appId=20001039&target=goodsDetail&shopId=%s&itemId=%s";

    public static final String SHCEMA_MERCHANT_ACTIVITY = "alipays://platformapi/startapp?appId=20000238&target=commodity&shopId=%s&itemId=%s";

    /**
     * Two slots: passId first, then shuid.
     */
    public static final String MDISCOUNT_SCHEMA = "alipays://platformapi/startapp?appId=20000238&target=commodity&passId=%s&shuid=%s";

    /**
     * Three slots, in order shop id, type and city id.
     */
    public static final String SCHEMA_SHOPMARKETING = "alipays://platformapi/startapp?appId=20000238&target=shopMarketing&shopId=%s&type=%s&cityId=%s";

    // 地图URL
    public static final String SCHEMA_SHOPMAP = "alipays://platformapi/startApp?appId=20000238&target=map&lat=%s&lon=%s&shopTitle=%s&shopAddress=%s&taxiUrl=%s&shopId=%s";

    /**
     * Four distinct log source names.
     */
    public static final String LOG_SOURCE_SEARCH = "o2oSearch";

    public static final String LOG_SOURCE_MERCHANT = "o2oMerchantDetail";

    public static final String LOG_SOURCE_COLLECT = "o2oCollectList";

    public static final String LOG_SOURCE_RESERVE = "o2oReserve";

    public static final String O2O_MERCHANT_PAGE = "O2O_DetailPage";

    /**
     * Int request code with the value 1.
     */
    public static final int LOCATION_REQUEST_CODE = 1;

    /**
     * The package name and the bundle name are different strings and are not interchangeable.
     */
    public static final String O2O_PACKAGE_NAME = "com.alipay.android.phone.discovery.o2o";

    public static final String O2O_BUNDLE_NAME = "android-phone-wallet-o2o";

    /**
     * Three keys that differ only in their trailing digit: 1, 2 or 3.
     */
    public static final String LORREZO_HOMEPAGE_HOTSEARCH1 = "LORREZO_HOMEPAGE_HOTSEARCH1";

    public static final String LORREZO_HOMEPAGE_HOTSEARCH2 = "LORREZO_HOMEPAGE_HOTSEARCH2";

    public static final String LORREZO_HOMEPAGE_HOTSEARCH3 = "LORREZO_HOMEPAGE_HOTSEARCH3";
    // 结果页面路由
    // 消费
    public static final String ROUT_DINING_SHOPS = "diningShops";

    // 预点餐
    public static final String ROUT_PRE_DINING_SHOPS = "preDiningShops";

    // 老的预约列表页面
    public static final String ROUT_OLD_RESERVE = "reserveOrderShopList";

    // 营销列表页面
    public static final String ROUT_O2O_SHOPLIST = "shoplist";

    /**
     * Several routes share a prefix, such as "search", "searchExt" and "searchHome", so matching
     * must compare whole strings, not prefixes.
     */
    public static final String ROUT_O2O_COMMODITY = "commodity";

    // 积分榜
    public static final String ROUT_O2O_SCORE_RANK = "scorerank";

    // 新的营销首页
    public static final String ROUT_O2O_SEARCHHOME = "searchHome";

    // 搜索并有分类列表
    public static final String ROUT_O2O_SEARCHEXT = "searchExt";

    // 搜索结果页面
    public static final String ROUT_O2O_SEARCH = "search";

    // 口碑 或 话题搜索
    public static final String ROUT_TOPIC_SEARCH = "searchTopic";

    // 分类下的商家列表页
    public static final String ROUT_O2O_CATEGORYHOME = "categoryHome";

    // 我的收藏列表
    public static final String ROUT_O2O_COLLECTLIST = "collectList";

    // 地图列表页
    public static final String ROUT_O2O_MAP = "map";

    // 商城
    public static final String ROUT_O2O_MALL = "mall";

    // 分类
    public static final String ROUT_O2O_CLASSIFY = "classify";

    // 聚合的
    public static final String ROUT_O2O_MERCHANT = "merchant";

    // 商家相册
    public static final String ROUT_O2O_MERCHANTGALLERY = "merchantGallery";

    // 推荐商品
    public static final String ROUT_O2O_MERCHANTRECOMMEND = "merchantRecommend";

    // 点评图片预览
    public static final String ROUTE_COMMENT_IMG_PREVIEW = "photoBrowser";

    // 点餐结果页
    public static final String ROUTE_DINING = "dining";

    // 消费头条结果页
    public static final String ROUTE_O2OHOME_HEADLINE = "headline";

    // 更多分类
    public static final String ROUTE_O2OHOME_MORE_CATEGORY = "moreCategory";

    // 猜你喜欢
    public static final String ROUTE_O2OHOME_GUESS = "youMayLike";

    // 商家营销页
    public static final String ROUT_O2O_SHOPMARKETING = "shopMarketing";

    // 美食优惠
    public static final String ROUT_O2O_RECEIVED_BENEFIT = "receivedBenefit";

    // 商家视频
    public static final String ROUTE_MERCHANT_VIDEO = "merchantVideo";

    // 生活号mist页
    public static final String ROUTE_O2O_MISTPAGE = "mistPage";

    /**
     * REVERSE_CITY is a key, and REVERSE_CITY_VALUE_FORCE holds the text "force"; the constant
     * after them is a separate key name.
     */
    public static final String REVERSE_CITY = "reverseCity";

    public static final String REVERSE_CITY_VALUE_FORCE = "force";

    public static final String REVERSE_CITY__FORCE_CITY = "forceToCity";

    // 营销扫码付款
    public static final String ROUT_O2O_PAGE_CHOOSE_PAYMENT = "pageChoosePay";

    /**
     * The stored key text differs from the constant name; it is lbsBusiAreaId.
     */
    public static final String BIZ_AREA_ID = "lbsBusiAreaId";

    /**
     * Only the value is ever written, not the constant name: EXTRA_ADCADE holds cityCode and
     * EXTRA_PIDCONTEXT holds context.
     */
    public static final String EXTRA_QUERY = "query";

    public static final String EXTRA_SRC = "src";

    public static final String EXTRA_PIDCONTEXT = "context";

    public static final String EXTRA_SEARCH_BUSINESS_EXT = "ext_search_business_ext";

    public static final String EXTRA_SEARCH_BUSINESS_USER_INPUT = "userInputs";

    public static final String EXTRA_SEARCH_BUSINESS_SHADING = "shadingWords";

    public static final String EXTRA_SEARCH_SESSIONID = "ext_search_session_id";

    public static final String EXTRA_SEARCH_QUERYINDEX = "ext_search_query_index";

    public static final String EXTRA_SEARCH_SRC = "searchSrc";

    public static final String EXTRA_ADCADE = "cityCode";

    /**
     * The ft and bg category keys differ only by their prefix. FT_CATEGORY_ID_V1 adds a _v1 suffix
     * to the ft key, making it a third, separate key.
     */
    public static final String BG_CATEGREY_ID = "bgCategoryId";

    public static final String FT_CATEGREY_ID = "ftCategoryId";

    public static final String FT_CATEGORY_ID_V1 = "ftCategoryId_v1";

    public static final String EXTRA_LIMIT_CATEGORY = "limitCate";

    /**
     * Search source codes are held as strings, not ints, so "3" and "03" would not match; all
     * eight values are different.
     */
    public static final String LORREZO_SEARCH_SRC_RECOMMEND = "10";

    public static final String LORREZO_SEARCH_SRC_HOTWORD = "3";

    public static final String LORREZO_SEARCH_SRC_SEARCH = "5";

    public static final String LORREZO_SEARCH_SRC_HINT = "7";

    public static final String LORREZO_SEARCH_SRC_HISTORY = "52";

    public static final String LORREZO_SEARCH_SRC_DISCOUNT = "41";

    public static final String LORREZO_SEARCH_SRC_SUGGEST = "50";

    public static final String LORREZO_SEARCH_SRC_TAG = "44";

    /**
     * Action name in the same prefix family as the broadcast actions near the top.
     */
    public static final String ACTION_SERVICE_CARD_SYNC = "com.alipay.android.phone.lorrezo.service.sync.update";
}
