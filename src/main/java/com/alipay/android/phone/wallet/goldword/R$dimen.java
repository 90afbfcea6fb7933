/*
 * Gives each size name a fixed int constant that other code can use in place of the name, in the
 * same final, static-only form as the other holders here.
 */
package com.alipay.android.phone.wallet.goldword;

public final class R$dimen {
    public static final int detail_avatar_size = 493092865;
    public static final int detail_flow_height = 493092866;
    public static final int detail_flow_margin_top = 493092867;
    public static final int detail_gold_value_text_size = 493092868;
    public static final int detail_word_pic_size = 493092869;
    public static final int share_icon_size_h = 493092870;
    public static final int share_icon_size_w = 493092871;
    /**
     * Listed last by name, yet this holds the lowest number, one below detail_avatar_size's
     * 493092865.
     */
    public static final int titlebar_margin_top = 493092864;
}
