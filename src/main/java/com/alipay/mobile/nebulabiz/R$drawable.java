package com.alipay.mobile.nebulabiz;

/**
 * Drawable resource ids; the first six are set inline, the rest in the static block, all in one
 * consecutive run.
 */
public final class R$drawable {
    public static final int h5_au_dialog_bg_blue = 687996928;
    public static final int h5_au_dialog_bg_white = 687996929;
    public static final int h5_au_dialog_close = 687996930;
    public static final int h5_auth_logo = 687996931;
    public static final int h5_list_dialog_item_single = 687996932;
    public static final int h5_list_dialog_item_single_press = 687996933;
    public static final int h5_network_error;
    public static final int h5_no_network;
    public static final int h5_search_bg;
    public static final int h5_search_original;
    public static final int list_dialog_item_bg;

    static {
        h5_network_error = 687996934;
        h5_no_network = 687996935;
        h5_search_bg = 687996936;
        h5_search_original = 687996937;
        list_dialog_item_bg = 687996938;
    }
}
