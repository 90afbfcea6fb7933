/*
 * Gives each color name a fixed int id as a public static final int, with no state or methods. The
 * 36 values are all distinct and fill the block 533069824 to 533069859 with no gaps.
 */
package com.alipay.android.phone.wealth.bankcardmanager;

public final class R$color {
    /**
     * Each field is a constant variable, so Java inlines its value into every class that reads it.
     * A class compiled against an old number keeps using it until that class is recompiled.
     */
    public static final int dark_3 = 533069841;
    public static final int darkblue = 533069842;
    public static final int link_blue = 533069846;
    public static final int line_bg = 533069845;
    public static final int list_divider_bg = 533069847;
    public static final int bank_card_list_bg = 533069829;
    public static final int common_bg = 533069840;
    public static final int gray_7 = 533069843;
    public static final int popup_window_btn_normal = 533069852;
    public static final int popup_window_btn_press = 533069853;
    public static final int guide_background = 533069844;
    public static final int mark_repay = 533069851;
    public static final int main_tab_background = 533069848;
    public static final int main_tab_text_normal = 533069849;
    public static final int main_tab_text_press = 533069850;
    public static final int white = 533069856;
    /**
     * Numeric order is not declaration order. The ids 533069824 to 533069856 follow name order
     * with uppercase first, which makes TextColorGrayThree the lowest. These last three take
     * 533069857 to 533069859 outside that run.
     */
    public static final int back_btn_state = 533069857;
    public static final int main_tab_text_selector = 533069858;
    public static final int popup_window_button_selector = 533069859;
    public static final int add_bankcard_background = 533069825;
    public static final int province_line_border = 533069854;
    public static final int textColorGray = 533069855;
    public static final int backlog_title_bar_text_color = 533069828;
    public static final int backlog_title_bar_text = 533069827;
    public static final int backlog_des_text = 533069826;
    public static final int colorPrimary = 533069831;
    public static final int colorPrimaryDark = 533069832;
    public static final int colorAccent = 533069830;
    public static final int TextColorGrayThree = 533069824;
    public static final int color_323232 = 533069833;
    public static final int color_cccccc = 533069834;
    public static final int color_transparent = 533069839;
    public static final int color_d8d8d8 = 533069835;
    public static final int color_e84515 = 533069837;
    public static final int color_dadada = 533069836;
    /**
     * Sits at 533069838, between color_e84515 at 533069837 and color_transparent at 533069839,
     * because the ids follow name order rather than declaration order.
     */
    public static final int color_f5f5f9 = 533069838;
}
