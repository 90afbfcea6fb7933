package com.alipay.mobile.h5container.api;

/** The names of the start parameters of the container and their kinds. */
public class H5Param {

    /** How the option button of the title bar shows. */
    public enum OptionType {
        ICON, TEXT, MENU
    }

    public static final String URL = "url";
    public static final String LONG_URL = "url";
    public static final String APP_ID = "appId";
    public static final String DEFAULT_TITLE = "defaultTitle";
    public static final String LONG_DEFAULT_TITLE = "defaultTitle";
    public static final String SHOW_TITLEBAR = "showTitleBar";
    public static final String SHOW_OPTION_MENU = "showOptionMenu";
    public static final String SHOW_LOADING = "showLoading";
    public static final String SHOW_TOOLBAR = "showToolBar";
    public static final String READ_TITLE = "readTitle";
    public static final String PULL_REFRESH = "pullRefresh";
    public static final String CAN_PULL_DOWN = "canPullDown";
    public static final String BACK_BEHAVIOR = "backBehavior";
    public static final String SESSION_ID = "sessionId";
    public static final String PUBLIC_ID = "publicId";
    public static final String OFFLINE_HOST = "offlineHost";
    public static final String ONLINE_HOST = "onlineHost";
    public static final String ENABLE_PROXY = "enableProxy";
    public static final String START_FROM_EXTERNAL = "startFromExternal";
    public static final String TRANSPARENT_TITLE = "transparentTitle";
    public static final String TITLE_BAR_COLOR = "titleBarColor";
    public static final String INSTALL_PATH = "installPath";
    public static final String INSTALL_HOST = "installHost";
}
