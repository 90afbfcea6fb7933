package com.alipay.mobile.tinyappcommon.dynamicpanel;

import com.alipay.mobile.tinyapp.R;

/** The title bar themes of a tiny app's menu button, and the tags its button view carries. */
public class H5TinyPopMenu {
    /** The tag of the menu's title bar button view. */
    public static final String TAG_VIEW = "H5TinyPopMenu";
    /** The key under which the button view keeps the menu it belongs to. */
    public static final int TAG_VIEW_KEY = R.id.right_btn_container;

    public enum TitleBarTheme {
        TITLE_BAR_THEME_BLUE, TITLE_BAR_THEME_WHITE
    }
}
