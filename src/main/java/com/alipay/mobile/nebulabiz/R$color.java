package com.alipay.mobile.nebulabiz;

/**
 * Color resource ids, assigned in a static block.
 */
public final class R$color {
    public static final int H5_AU_COLOR_SEARCH_INPUT_HINT;
    public static final int H5_AU_COLOR_SEARCH_INPUT_ICON;

    static {
        H5_AU_COLOR_SEARCH_INPUT_HINT = 688259072;
        H5_AU_COLOR_SEARCH_INPUT_ICON = 688259073;
    }
}
