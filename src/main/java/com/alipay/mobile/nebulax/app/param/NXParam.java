/*
 * Holds, as compile-time constants, the string keys that name launch and page settings, along with
 * the default values of those settings. Many settings have two keys: a short code such as
 * SHOW_PROGRESS "sp" and a spelled-out LONG_ key such as LONG_SHOW_PROGRESS "showProgress". A
 * DEFAULT_LONG_ constant, typed boolean, int or String, gives the setting's fallback. There are no
 * methods and no instance state; classes reference or implement the interface to read the values.
 * Interface fields are implicitly public static final, and these are literals, so compilers inline
 * them into callers, and changing a value means recompiling those callers. Two nested enums
 * classify option kinds and value types.
 */
package com.alipay.mobile.nebulax.app.param;

import com.alipay.instantrun.ChangeQuickRedirect;

public interface NXParam {

    /**
     * URL "u" and LONG_URL "url" are different strings. A map that holds the address under one key
     * returns nothing for a lookup with the other.
     */
    String URL = "u";
    String LONG_URL = "url";
    String LONG_URL_IN_BASE64 = "urlInBase64";
    String TITLE = "title";
    String APP_ID = "appId";
    String MSG_TYPE = "msgType";
    String KICK_OUT = "kickOut";
    String AUTO_SHARE = "autoShare";

    String KEEP_CALLBACK = "keepCallback";
    String FUNC = "func";
    String PARAM = "param";

    String ONLINE_HOST = "onlineHost";
    String OFFLINE_HOST = "offlineHost";
    String CDN_HOST = "cdnBaseUrl";
    String MAP_HOST = "mapHost";
    String PROGRESS = "progress";
    String PAGE = "page";
    String PAGE_UPDATED = "pageUpdated";
    String SNAPSHOT = "snapshot";
    String ASYNCINDEX = "asyncIndex";
    String START_URL = "start_up_url";
    String OPEN_APP_ID = "openAppId";
    String APP_VERSION = "appVersion";
    String APP_TYPE = "appType";
    String APP_SUB_URL = "subUrl";
    String APPX_PRELOAD_SUCCESS = "appx_preload_success";
    String CHECK_SUB_URL_FAILED = "check_sub_url_failed";
    /**
     * The name is camel case, unlike its neighbours, but it is still a constant, and its value is
     * spelled exactly like its name.
     */
    String hasPackage = "hasPackage";

    String INSTALL_VERSION = "installVersion";
    String RELEASE_TYPE = "release_type";

    //NebulaWallet -----------------
    String NEBULA_VERSION = "NebulaVersion";
    /**
     * This group mixes capitalised values ("NebulaWalletAppName") with snake case
     * ("nebula_force_offline"). String keys compare case-sensitively, so each spelling must be
     * kept exactly.
     */
    String LONG_WALLET_APP_NAME = "NebulaWalletAppName";
    String LONG_WALLET_APP_ICON = "NebulaWalletAppIcon";
    String NEBULA_FORCE_OFFLINE = "nebula_force_offline";
    String NEBULA_LOADING_VERSION = "nebula_loading_version";
    String SOURRCE_PACKAGE_NAME = "sourcePackageName";
    //long
    String LONG_SHOW_TITLEBAR = "showTitleBar";
    /**
     * The LONG_ keys here are readable counterparts of short codes declared further down. Some
     * pairs sit far apart: LONG_TITLE_BAR_COLOR "titleBarColor" pairs with TITLE_BAR_COLOR "tbc",
     * which is declared near the end of the settings block.
     */
    String LONG_TITLE_BAR_COLOR = "titleBarColor";
    String LONG_SHOW_FAVORITES = "showFavorites";
    String LONG_TITLE_COLOR = "titleColor";
    String LONG_SHOW_PROGRESS = "showProgress";
    String LONG_SHOW_OPTION_MENU = "showOptionMenu";
    String LONG_SHOW_REPORT_BTN = "showReportBtn";
    String LONG_REPORTURL = "reportUrl";
    String LONG_SHOW_LOADING = "showLoading";
    String LONG_PULL_REFRESH = "pullRefresh";
    String LONG_SHOW_DOMAIN = "showDomain";
    String LONG_SHOW_TOOLBAR = "showToolBar";
    String LONG_CLOSE_BUTTON_TEXT = "closeButtonText";
    String LONG_ENABLE_PROXY = "enableProxy";
    String LONG_ENABLE_SCROLLBAR = "enableScrollBar";
    String LONG_ANTI_PHISHING = "antiPhishing";
    String LONG_ALLOWS_BOUNCE_VERTICAL = "allowsBounceVertical";
    String LONG_FALLBACK_APP_ID = "fallbackAppId";
    String LONG_THIRD_PARTY_IDENTIFY = "thirdPartyIdentify";
    /**
     * Defaults for these three are declared lower down: DEFAULT_LONG_NB_OFFLINE "async",
     * DEFAULT_LONG_NB_OFFMODE "force" and DEFAULT_LONG_NB_UPDATE "async". The short codes are
     * NB_OFFLINE "nol", NB_OFFMODE "nolm" and NB_UPDATE "nup".
     */
    String LONG_NB_OFFLINE = "nboffline";
    String LONG_NB_OFFMODE = "nboffmode";
    String LONG_NB_UPDATE = "nbupdate";
    String LONG_NAV_SEARCH_BAR_TYPE = "navSearchBar_type";
    String LONG_NAV_SEARCH_BAR_VALUE = "navSearchBar_value";
    String LONG_NAV_SEARCH_BAR_MAX_LENGTH = "navSearchBar_maxLength";
    String LONG_NAV_SEARCH_BAR_PLACEHOLDER = "navSearchBar_placeholder";
    String LONG_NAV_SEARCH_BAR_SEARCH_PLACEHOLDER = "navSearchBar_searchPlaceholder";

    String MENU_OPEN_IN_BROWSER = "openInBrowser";
    String H5_ACTION_UC_INIT_FINISH = "h5_action_uc_init_finish";
    String MENU_REPORT = "report";

    String SCHEME_INNER_SOURCE = "schemeInnerSource";

    String BIZ_SCENARIO = "bz";

    /**
     * DEFAULT_TITLE is a key ("dt"), not a fallback value, despite its DEFAULT_ prefix. The
     * fallback for this setting is DEFAULT_LONG_DEFAULT_TITLE, and the long key is
     * LONG_DEFAULT_TITLE "defaultTitle".
     */
    String DEFAULT_TITLE = "dt";
    String READ_TITLE = "rt";
    String BOUNCE_TOP_COLOR = "btc";
    String CAN_PULL_DOWN = "pd";
    String CAN_DESTROY = "cd";
    String TRANSPARENT = "tt";
    String TRANSPARENT_TITLE = "ttb";
    String TRANSPARENT_TITLE_TEXTAUTO = "ttta";
    /**
     * The short code "ap" pairs with LONG_ANTI_PHISHING "antiPhishing", whose default,
     * DEFAULT_LONG_ANTI_PHISHING, is true.
     */
    String ANTI_PHISHING = "ap";

    String CHINFO = "chInfo";
    String IS_NEBULA_APP = "isNebulaApp";
    String PRESSO_LOGIN_URL = "psu";
    String PRESSO_LOGIN_BINDINGPAGE = "psb";
    String PRESSO_LOGIN = "ps";
    String SSO_LOGIN_ENABLE = "le";
    String SAFEPAY_CONTEXT = "sc";
    String SAFEPAY_ENABLE = "pe";
    /**
     * This value is identical to LONG_PREVENT_AUTOLOGINLOOP, so both names address the same single
     * key rather than a short/long pair.
     */
    String PREVENT_AUTOLOGINLOOP = "preventAutoLoginLoop";

    String NB_VERSION = "nbv";
    String OB_VERSION = "opv";
    String NB_APP_TYPE = "nat";
    String TITLE_IMAGE = "ti";
    String HOST = "host";
    String NB_OFFLINE = "nol";
    String NB_UPDATE = "nup";
    String NB_URL = "nbu";
    String NB_OFFMODE = "nolm";
    String UP_STRATEGY = "ups";
    String ENABLE_PROXY = "ep";
    String BACKGROUND_COLOR = "bc";
    String ENABLE_FALLBACK = "enableFallback";
    String BACKGROUND_IMAGE_URL = "backgroundImageUrl";
    String BACKGROUND_IMAGE_COLOR = "backgroundImageColor";
    String BGIC = "bgic";
    String BGIU = "bgiu";

    String APP_FROM = "appFrom";
    String TITLE_COLOR = "tc";
    String FULLSCREEN = "fs";
    String SHOW_TOOLBAR = "sb";
    String TOOLBAR_MENU = "tm";
    String TITLE_PENETRATE = "tp";
    String CLOSE_BUTTON_TEXT = "cb";
    String CLOSE_AFTER_PAY_FINISH = "cf";
    String INTERCEPT_JUMP = "ij";
    String BACK_BEHAVIOR = "bb";
    String SHOW_DOMAIN = "sd";
    String LANDSCAPE = "ls";
    String SHOW_PROGRESS = "sp";
    String TITLE_SCROLLDISTANCE = "sds";
    String SHOW_TITLE_LOADING = "tl";
    String BACKBTN_TEXTCOLOR = "bbtc";
    String BACKBTN_IMAGE = "bbi";
    String SHOW_REPORT_BTN = "sr";
    String SHOW_OPTION_MENU = "so";
    String SHOW_LOADING = "sl";
    String SHOW_FAVORITES = "sf";
    String SHOW_TITLEBAR = "st";
    String THIRD_PARTY_IDENTIFY = "tpi";
    String POP_MENU_TYPE = "popMenuType";
    String NAV_SEARCH_BAR_TYPE = "nsbt";
    String NAV_SEARCH_BAR_VALUE = "nsbv";
    String NAV_SEARCH_BAR_MAX_LENGTH = "nsbml";
    String NAV_SEARCH_BAR_PLACEHOLDER = "nsbp";
    String NAV_SEARCH_BAR_SEARCH_PLACEHOLDER = "nsbsp";
    String PULL_REFRESH = "pr";
    String PULL_INTERCEPT_DISTANCE = "pullInterceptDistance";
    String ENABLE_SCROLLBAR = "es";
    String BAR_BUTTON_THEME = "bbt";
    String USE_SW = "useSW";
    String PREFETCH_LOCATION = "pl";
    /**
     * As with hasPackage, these lower-case names hold strings spelled exactly like the names
     * themselves.
     */
    String isH5app = "isH5app";
    String isTinyApp = "isTinyApp";
    String LONG_SHOW_THIRDDISCLAIMER = "showThirdDisclaimer";
    String PULL_REFRESH_STYLE = "pullRefreshStyle";
    String ENABLE_TABBAR = "enableTabBar";
    String autoAdaptToContentSize = "autoAdaptToContentSize";
    String WAIT_RENDER = "waitRender";
    String DELAY_RENDER = "dr";
    String TRANS_ANIMATE = "tsam";
    String SMART_TOOLBAR = "tb";

    /**
     * LONG_TABBARJSON and TABBARJSON hold the same string, as do LONG_TABITEM_COUNT and
     * TABITEM_COUNT. For these settings the short and long forms are one key.
     */
    String LONG_TABBARJSON = "tabBarJson";
    String TABBARJSON = "tabBarJson";
    String DEFAULT_LONG_TABBARJSON = "";
    String LONG_TABITEM_COUNT = "tabItemCount";
    String TABITEM_COUNT = "tabItemCount";
    /**
     * A default of -1 lies below any possible count of items, zero included, so it can be told
     * apart from a real count.
     */
    int DEFAULT_LONG_TABITEM_COUNT = -1;
    String LONG_SMART_TOOLBAR = "smartToolBar";
    boolean DEFAULT_LONG_SMART_TOOLBAR = false;
    boolean DEFAULT_LONG_SHOW_TOOLBAR = false;
    String LONG_CLOSE_AFTER_PAY_FINISH = "closeAfterPayFinish";
    boolean DEFAULT_LONG_CLOSE_AFTER_PAY_FINISH = true;
    String LONG_INTERCEPT_JUMP = "interceptJump";
    boolean DEFAULT_LONG_INTERCEPT_JUMP = true;
    String LONG_LANDSCAPE = "landscape";
    String DEFAULT_LONG_LANDSCAPE = "";
    boolean DEFAULT_LONG_SHOW_PROGRESS = false;
    String LONG_TITLE_IMAGE = "titleImage";
    String DEFAULT_LONG_TITLE_IMAGE = "";
    String LONG_TITLE_SCROLLDISTANCE = "scrollDistance";
    String LONG_SHOW_TITLE_LOADING = "showTitleLoading";
    boolean DEFAULT_LONG_SHOW_TITLE_LOADING = false;
    String LONG_BACKBTN_TEXTCOLOR = "backBtnTextColor";
    /**
     * Colour defaults are plain ints. DEFAULT_LONG_TITLE_COLOR holds this same value, -16777216.
     */
    int DEFAULT_LONG_BACKBTN_TEXTCOLOR = -16777216;
    String LONG_BACKBTN_IMAGE = "backBtnImage";
    String DEFAULT_LONG_BACKBTN_IMAGE = "default";
    String LONG_BACK_BEHAVIOR = "backBehavior";
    String DEFAULT_LONG_BACK_BEHAVIOR = "back";
    String LONG_TITLE_PENETRATE = "titlePenetrate";
    /**
     * Some flags default to the strings "NO" or "YES" instead of booleans; others of this kind are
     * DEFAULT_LONG_TRANSPARENT_TITLE_TEXTAUTO "NO" and DEFAULT_LONG_PRESSO_LOGIN "YES". Such a
     * value has to be compared as a string, not parsed as a boolean.
     */
    String DEFAULT_LONG_TITLE_PENETRATE = "NO";
    String LONG_ISPRERENDER = "isPrerender";
    String LONG_CLOSE_ALL_ACTIVITY__ANIMATION = "closeAllActivityAnimation";
    String LONG_TRANS_ANIMATE = "transAnimate";
    boolean DEFAULT_LONG_TRANS_ANIMATE = false;
    String LONG_PUSHWINDOW_WITH_TRANS_ANIM = "pushWindowWithTransAnim";
    String LONG_WEBVIEW_OPENURL_POST_PARAMS = "openUrlPostParams";
    /**
     * The short and long names hold the same string here, and the same holds for the openUrlMethod
     * pair below. DEFAULT_LONG_WEBVIEW_OPENURL_METHOD is "GET".
     */
    String WEBVIEW_OPENURL_POST_PARAMS = "openUrlPostParams";
    String DEFAULT_LONG_WEBVIEW_OPENURL_POST_PARAMS = "";
    String LONG_WEBVIEW_OPENURL_METHOD = "openUrlMethod";
    String WEBVIEW_OPENURL_METHOD = "openUrlMethod";
    String DEFAULT_LONG_WEBVIEW_OPENURL_METHOD = "GET";
    int DEFAULT_LONG_TITLE_COLOR = -16777216;
    String LONG_TOOLBAR_MENU = "toolbarMenu";
    String DEFAULT_LONG_TOOLBAR_MENU = "";
    String LONG_BACKGROUND_COLOR = "backgroundColor";
    /**
     * DEFAULT_BACKGROUND_IMAGE_COLOR, declared further down, has the same default of -1.
     */
    int DEFAULT_LONG_BACKGROUND_COLOR = -1;
    String LONG_NB_VERSION = "nbversion";
    String LONG_OB_VERSION = "obversion";
    String LONG_NB_APP_TYPE = "nbapptype";
    String LONG_BIZ_TYPE = "bizType";
    String LONG_BIZ_SCENARIO = "bizScenario";
    String DEFAULT_LONG_BIZ_SCENARIO = "";
    String LONG_DOWNGRADE_VERSION = "downgradeVersion";
    String LONG_READ_TITLE = "readTitle";
    boolean DEFAULT_LONG_READ_TITLE = true;
    String LONG_DEFAULT_TITLE = "defaultTitle";
    String DEFAULT_LONG_DEFAULT_TITLE = "";
    String LONG_BOUNCE_TOP_COLOR = "bounceTopColor";
    int DEFAULT_LONG_BOUNCE_TOP_COLOR = -657927;
    String LONG_CAN_PULL_DOWN = "canPullDown";
    boolean DEFAULT_LONG_CAN_PULL_DOWN = true;

    /**
     * The short code "abv" pairs with LONG_ALLOWS_BOUNCE_VERTICAL "allowsBounceVertical". Its
     * default is the empty String, not a boolean.
     */
    String ALLOWS_BOUNCE_VERTICAL = "abv";
    String DEFAULT_LONG_ALLOWS_BOUNCE_VERTICAL = "";
    boolean DEFAULT_LONG_ANTI_PHISHING = true;
    String DEFAULT_LONG_CLOSE_BUTTON_TEXT = "";
    boolean DEFAULT_LONG_ENABLE_PROXY = false;
    boolean DEFAULT_LONG_ENABLE_SCROLLBAR = true;

    String LONG_CAN_DESTROY = "canDestroy";
    String LONG_NB_URL = "nburl";
    String LONG_TRANSPARENT = "transparent";
    boolean DEFAULT_LONG_TRANSPARENT = false;
    String DEFAULT_LONG_NB_URL = "";
    String DEFAULT_LONG_NB_VERSION = "";
    String DEFAULT_LONG_NB_UPDATE = "async";
    String DEFAULT_LONG_NB_OFFMODE = "force";
    String DEFAULT_LONG_NB_OFFLINE = "async";
    String DEFAULT_LONG_NB_APP_TYPE = "";
    String DEFAULT_LONG_OB_VERSION = "";
    String PUBLIC_ID = "publicId";
    String APP_CHANNEL = "app_channel";
    String DEFAULT_BACKGROUND_IMAGE_URL = "";
    boolean DEFAULT_LONG_SHOW_DOMAIN = true;
    int DEFAULT_BACKGROUND_IMAGE_COLOR = -1;
    int DEFAULT_PULL_INTERCEPT_DISTANCE = 0;
    /**
     * The short code is UP_STRATEGY "ups", and the default is the string "try".
     */
    String LONG_UP_STRATEGY = "upstrategy";
    String DEFAULT_LONG_UP_STRATEGY = "try";
    String DEFAULT_LONG_NAV_SEARCH_BAR_TYPE = "";
    String DEFAULT_LONG_NAV_SEARCH_BAR_VALUE = "";
    int DEFAULT_LONG_NAV_SEARCH_BAR_MAX_LENGTH = 0;
    String DEFAULT_LONG_NAV_SEARCH_BAR_PLACEHOLDER = "";
    /**
     * This default is a boolean, whereas DEFAULT_LONG_NAV_SEARCH_BAR_PLACEHOLDER on the line above
     * is a String. A caller has to read each setting with the type its default declares.
     */
    boolean DEFAULT_LONG_NAV_SEARCH_BAR_SEARCH_PLACEHOLDER = false;
    String DEFAULT_LONG_URL = "";
    String DEFAULT_LONG_BAR_BUTTON_THEME = "";
    String LONG_BAR_BUTTON_THEME = "barButtonTheme";
    String LONG_DELAY_RENDER = "delayRender";
    /**
     * Font sizes sit on a scale where NORMAL is 100. LARGER is 150/100 = 1.5 times normal, LARGEST
     * is 2 times and SMALLER is 0.75 times. INVALID, at -1, falls outside the positive scale.
     */
    int WEBVIEW_FONT_SIZE_LARGEST = 200;
    int WEBVIEW_FONT_SIZE_LARGER = 150;
    int WEBVIEW_FONT_SIZE_NORMAL = 100;
    int WEBVIEW_FONT_SIZE_SMALLER = 75;
    int WEBVIEW_FONT_SIZE_INVALID = -1;
    String H5_ACTION_UC_INIT_FINISH_COMPLETELY = "h5_action_uc_init_finish_completely";
    String LONG_PACKAGE_LOADING_SHOWN = "packageLoadingShown";
    String LONG_UC_INIT_LOADING_SHOWN = "ucInitLoadingShown";
    String LONG_TRANSPARENT_TITLE = "transparentTitle";
    String DEFAULT_LONG_TRANSPARENT_TITLE = "";
    String LONG_TRANSPARENT_TITLE_TEXTAUTO = "transparentTitleTextAuto";
    String DEFAULT_LONG_TRANSPARENT_TITLE_TEXTAUTO = "NO";
    String LONG_FULLSCREEN = "fullscreen";
    boolean DEFAULT_LONG_FULLSCREEN = false;
    String TITLE_BAR_COLOR = "tbc";
    String LONG_PREFETCH_LOCATION = "prefetchLocation";
    boolean DEFAULT_LONG_PREFETCH_LOCATION = false;
    /**
     * LONG_ENABLE_TABBAR holds the same string as ENABLE_TABBAR. Its default is the String
     * "default", not a boolean.
     */
    String LONG_ENABLE_TABBAR = "enableTabBar";
    String DEFAULT_LONG_ENABLE_TABBAR = "default";

    /**
     * These are three distinct int codes, declared out of numeric order: APP_MAP_HOST's 1 falls
     * between APP_OFFLINE's 0 and APP_ONLINE's 2.
     */
    int APP_OFFLINE = 0;
    int APP_ONLINE = 2;
    int APP_MAP_HOST = 1;

    //sso
    String CLIENT_ID = "clientId";
    String PRE_AUTH = "preAuth";

    /**
     * The short code "stp" pairs with LONG_SHARETOKENPARAMS "shareTokenParams", whose default,
     * DEFAULT_LONG_SHARETOKENPARAMS, is the empty String.
     */
    String SHARETOKENPARAMS = "stp";

    String AUTH_CODE_KEY = "nebulaAuthCodeKey";
    String DEFAULT_LONG_PRESSO_LOGIN_URL = "";
    String LONG_PRESSO_LOGIN_URL = "preSSOLoginUrl";
    String LONG_PRESSO_LOGIN_BINDINGPAGE = "preSSOLoginBindingPage";
    String DEFAULT_LONG_PRESSO_LOGIN_BINDINGPAGE = "";
    String LONG_PRESSO_LOGIN = "preSSOLogin";
    String DEFAULT_LONG_PRESSO_LOGIN = "YES";
    boolean DEFAULT_LONG_SHOW_REPORT_BTN = false;
    /**
     * The name is written SHOW_TITLE_BAR, but the matching key constant is LONG_SHOW_TITLEBAR
     * "showTitleBar". A search for one spelling misses the other.
     */
    boolean DEFAULT_LONG_SHOW_TITLE_BAR = true;
    boolean DEFAULT_LONG_SHOW_LOADING = false;
    boolean DEFAULT_LONG_SHOW_OPTION_MENU = true;
    boolean DEFAULT_LONG_SHOW_FAVORITES = false;
    boolean DEFAULT_LONG_PULL_REFRESH = false;
    boolean DEFAULT_LONG_SSO_LOGIN_ENABLE = true;
    boolean DEFAULT_LONG_SAFE_PAY_ENABLE = true;
    String DEFAULT_LONG_SAFE_PAY_CONTEXT = "";

    String LONG_SSO_LOGIN_ENABLE = "ssoLoginEnabled";
    String LONG_PREVENT_AUTOLOGINLOOP = "preventAutoLoginLoop";
    boolean DEFAULT_LONG_PREVENT_AUTOLOGINLOOP = false;
    String LONG_SHARETOKENPARAMS = "shareTokenParams";
    String DEFAULT_LONG_SHARETOKENPARAMS = "";
    String LONG_SAFEPAY_ENABLE = "safePayEnabled";
    String LONG_SAFEPAY_CONTEXT = "safePayContext";

    String AID = "aid";
    String PITD = "pitd";
    String FEEDBACK_EXT_PARAMS = "feedBackExtParams";
    String LONG_URL_WITH_ENTRY_KEY = "entry";
    /**
     * ABOUT_BLANK is a literal URL value rather than a key. REFERER is spelled "Referer", exactly
     * as the HTTP header name.
     */
    String ABOUT_BLANK = "about:blank";
    String REFERER = "Referer";

    String H5_PAGE_CREATE_WEBVIEW = "h5PageCreateWebView";
    String H5_BUG_ME_STARTUP = "h5bugMeStartUp";
    String LAUNCHER_PARAM = "launchParams";
    String ONU = "onu";
    String USE_SYS_WEBVIEW = "useSysWebView";
    String WEBVIEW_DEGRADE = "webViewDegrade";
    String ORIGIN_FROM_EXTERNAL = "isOriginStartFromExternal";
    String ENABLE_MULTI_PROCESS = "enableMultiProcess";
    /**
     * The value is upper case and hyphenated, unlike the camel-case keys around it, and compares
     * case-sensitively.
     */
    String MINI_PROGRAM_WEBVIEW_TAG = "MINI-PROGRAM-WEB-VIEW-TAG";
    String FIRST_INIT_NOT_INIT_GLOBAL_APP = "firstInitNotInitGlobalPackage";
    String FIRST_INIT_USE_ANDROID_WEBVIEW = "firstInitAndroidWebview";
    String CLIENT_CONFIG = "clientConfig";
    String CUSTOM_PARAMS = "customParams";
    String FROM_TYPE = "fromType";
    String CREATE_PAGE = "createPage";
    String CREATEPAGESENCE = "createPageSence";
    String ENABLE_DSL = "enableDSL";
    String NEBULA_START_ANIMATION = "nebulaStartAnimation";

    String SHOW_ACTIVITY_FINISH_ANIMATION = "nebula_showActivityFinishAnimation";

    String TIP_CONTENT = "tip_content";
    String H5_SESSION_POP_PARAM = "h5_session_pop_param";

    String H5_SESSION_RESUME_PARAM = "h5_session_resume_param";

    /**
     * Nested enums in an interface are implicitly public and static. The constants get ordinals 0,
     * 1 and 2 in declaration order, so reordering them changes ordinal() and any value that was
     * stored as an ordinal.
     */
    enum OptionType {
        ICON,
        TEXT,
        MENU;

        /**
         * This field is public static but not final, unlike the interface constants. It stays null
         * until some code assigns it, and one value is shared by the whole enum.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * The defaults in this interface are typed boolean, String or int, and the BOOLEAN, STRING and
     * INT members mirror those types.
     */
    enum ParamType {
        BOOLEAN,
        STRING,
        INT,
        DOUBLE;

        /**
         * This field is not final and is shared across all ParamType constants; it is null until
         * assigned.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    //menu部分
    String MENU_NAME = "name";
    String MENU_TAG = "tag";
    String MENU_ICON = "icon";
    String MENU_COMPLAIN = "ppchatReportAbuse";
    String MENU_COPY = "copy";
    String MENU_SHARE = "ppchatShare";
    String MENU_REFRESH = "refresh";
    String MENU_FAVORITES = "favorites";
    String MENU_SHARE_FRIEND = "shareFriend";
    String MENU_FONT = "h5MenuActionOfFont";

    String KEYBOARD_HEIGHT = "keyboardHeight";

    String MONITOR_PERFORMANCE = "monitorH5Performance";
    String REPORT_ABNORMAL = "reportH5Abnormal";

    String LAUNCHER_MODE = "launchMode";

    String SCAN_APP = "scanApp";
    String SCAN_TYPE_KEY = "useScan";
    String MULTI_APP_TAG = "multiAppTag";

    /**
     * Each favourites key uses the "fav_" prefix, so these keys cannot collide with the unprefixed
     * keys above them.
     */
    String FAV_DESC = "fav_desc";
    String FAV_EXTRA = "fav_extra";
    String FAV_FROM_SOURCE = "fav_fromSource";
    String FAV_GID = "fav_gid";
    String FAV_IDENTIFY = "fav_identify";
    String FAV_LOG_ID = "fav_logId";
    String FAV_SRC = "fav_src";
    String FAV_THUMB = "fav_thumb";
    String FAV_TITLE = "fav_title";
    String FAV_UID = "fav_uid";
    /**
     * Writing static final here changes nothing, since every interface field is already public
     * static final. These two behave like every other constant in the interface.
     */
    static final String NEBULA_APP = "NebulaApp";
    static final String SESSION_ID = "sessionId";
    String FORCE = "force";
    String SHOP_ID = "shopId";

    /**
     * The value "h5_font_size" is a key. The numeric sizes it can relate to are the
     * WEBVIEW_FONT_SIZE_ ints declared above.
     */
    String FONT_SIZE = "h5_font_size";

    String SCENEPARAMS_SHARETOKEN = "sceneparams_sharetoken";


}
