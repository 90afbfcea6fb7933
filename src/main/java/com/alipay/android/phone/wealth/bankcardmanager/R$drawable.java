/*
 * Gives each drawable name a fixed int id as a public static final int, with no state or methods.
 * The 45 values are distinct and fill 532807680 to 532807724 without gaps. They are numbered in
 * name order, so add is the lowest and wheel_val the highest.
 */
package com.alipay.android.phone.wealth.bankcardmanager;

public final class R$drawable {
    /**
     * The value is inlined into each class that reads it, so renumbering needs those readers
     * rebuilt as well.
     */
    public static final int appicon = 532807684;
    public static final int repay_button = 532807706;
    public static final int main_button = 532807703;
    public static final int popu_bg = 532807705;
    public static final int view_syllabus_mark_background = 532807720;
    public static final int guide_line = 532807696;
    public static final int update_tip_background = 532807718;
    public static final int main_button_color = 532807704;
    public static final int shape_mark_repay = 532807708;
    public static final int warn = 532807722;
    public static final int add = 532807680;
    public static final int arrow_right = 532807687;
    public static final int icon = 532807697;
    public static final int default_icon = 532807695;
    public static final int success2x = 532807709;
    public static final int custom_alert_bg = 532807694;
    public static final int btn_main_bg = 532807692;
    public static final int btn_main_bg_press = 532807693;
    public static final int view_syllabus_unactive_mark_background = 532807721;
    public static final int view_syllabus_active_mark_background = 532807719;
    public static final int today_background = 532807717;
    public static final int arrow_left = 532807686;
    public static final int title_progree_bar_bg = 532807716;
    public static final int title_progree_bar = 532807715;
    public static final int btn_bg_disable = 532807691;
    public static final int alipay_icon_adding = 532807683;
    public static final int tab_bank_service_normal = 532807712;
    public static final int tab_bank_service_pressed = 532807713;
    /**
     * The normal and pressed images for a tab get neighbouring ids, 532807710 and 532807711 here.
     * That happens only because their names sort together, so no code should find one by adding 1
     * to the other.
     */
    public static final int tab_bank_card_normal = 532807710;
    public static final int tab_bank_card_pressed = 532807711;
    public static final int icon_repay = 532807701;
    public static final int icon_coupon = 532807698;
    public static final int icon_discount = 532807699;
    public static final int icon_point = 532807700;
    public static final int arrow_down = 532807685;
    public static final int table_square_bottom = 532807714;
    public static final int img_card_cvv2_info = 532807702;
    public static final int add_bankcard_step1_titlebar_selector = 532807682;
    /**
     * Sorts after bank_service_tab_selector (532807689) and takes 532807690, because '_' comes
     * before 'c' in character order when "bank_" is compared with "bankc".
     */
    public static final int bankcard_valiyear_date_img = 532807690;
    public static final int selected_background = 532807707;
    public static final int bank_card_tab_selector = 532807688;
    public static final int bank_service_tab_selector = 532807689;
    public static final int add_bankcard_arrow = 532807681;
    /**
     * Together with wheel_val, holds the two highest drawable ids, 532807723 and 532807724, since
     * "wh" sorts after "wa" of warn at 532807722.
     */
    public static final int wheel_bg = 532807723;
    public static final int wheel_val = 532807724;
}
