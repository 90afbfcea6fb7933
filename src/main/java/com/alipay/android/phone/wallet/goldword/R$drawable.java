/*
 * Gives each image or background name a fixed int constant, so other code can pass a number
 * instead of the name. Like the color and size holders beside it, the class is final and has only
 * static final fields set from literals. Java inlines each of these values into every class that
 * reads it at compile time, so callers pick up a changed number only after they are recompiled.
 */
package com.alipay.android.phone.wallet.goldword;

public final class R$drawable {
    /**
     * Numbers go up by one per field in listed order, from 492961792 here to 492961830 at
     * word_wall_tips, giving 39 distinct values; a new entry must take a number outside that run
     * to stay distinct.
     */
    public static final int bg_header_oval = 492961792;
    public static final int bg_open_envelope_footer = 492961793;
    public static final int bg_open_envelope_header = 492961794;
    public static final int bg_send_detail = 492961795;
    public static final int bg_send_share_btn = 492961796;
    public static final int bg_send_share_btn_pressed = 492961797;
    public static final int bg_send_share_btn_selector = 492961798;
    public static final int bg_share_header_oval = 492961799;
    public static final int bg_share_page = 492961800;
    public static final int btn_open_envelope = 492961801;
    public static final int btn_share_alipay = 492961802;
    public static final int btn_share_dingding = 492961803;
    public static final int btn_share_weixin = 492961804;
    public static final int change = 492961805;
    public static final int change_btn_bg = 492961806;
    public static final int change_btn_disable = 492961807;
    public static final int change_btn_disable_bg = 492961808;
    public static final int change_btn_enable_bg = 492961809;
    public static final int color_share_btn = 492961810;
    public static final int cursor_drawable = 492961811;
    public static final int default_user_avatar = 492961812;
    public static final int detail_default_word = 492961813;
    /**
     * The name edit also appears in the id and string holders, each time with a different number;
     * every class keeps its own set of names, so a name shared between classes never clashes.
     */
    public static final int edit = 492961814;
    public static final int edit_btn_selector = 492961815;
    public static final int edit_disable = 492961816;
    public static final int gold_word_gradient = 492961817;
    public static final int main_content_bg = 492961818;
    /**
     * quote_left and quote_right also exist in the id holder, where they have their own numbers,
     * 493355020 and 493355022.
     */
    public static final int quote_left = 492961819;
    public static final int quote_right = 492961820;
    public static final int send_btn_bg = 492961821;
    public static final int send_btn_disable_bg = 492961822;
    public static final int send_btn_enable_bg = 492961823;
    public static final int send_btn_text_selector = 492961824;
    public static final int share_dialog_icon = 492961825;
    public static final int share_dingding_icon = 492961826;
    public static final int wall_tip = 492961827;
    public static final int word_wall_focus_bg = 492961828;
    public static final int word_wall_normal_bg = 492961829;
    public static final int word_wall_tips = 492961830;
}
