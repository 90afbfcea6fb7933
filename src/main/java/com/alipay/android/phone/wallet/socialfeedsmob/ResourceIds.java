/*
 * Holds compile-time int constants for layout, view id, drawable, string, dimension and color
 * resources, one nested class per kind, plus final subclasses exposing the same fields under
 * shorter class names. Within each kind the values form one unbroken run with no repeats, listed
 * partly out of numeric order, and the six runs do not overlap, so no int appears twice in the
 * file. A field name can occur under two kinds with different values, so the enclosing class, not
 * the name, decides which resource a caller gets. Because the fields are static final literals,
 * javac copies their values into calling code.
 */
package com.alipay.android.phone.wallet.socialfeedsmob;

/**
 * 
 * @Description: 资源文件ID
 */
public final class ResourceIds {

    /** int 布局文件 */
    public static class LayoutRes2 {
        /**
         * Layout values run from 526581760 here to 526581775 at remind_message_list, one step per
         * line in name order, sixteen in all; the next unused value after the run is 526581776.
         */
        public static final int    favorite_dialog_info                 = 526581760;
        public static final int    favorite_dialog_info_item            = 526581761;
        public static final int    favorite_dialog_title                = 526581762;
        public static final int    layout_feed_detail_activity          = 526581763;
        public static final int    layout_feed_detail_list_avatar       = 526581764;
        public static final int    layout_feed_detail_list_subitem_r    = 526581765;
        public static final int    layout_feed_detail_list_subitem_rp   = 526581766;
        public static final int    layout_feed_detail_toolbar_list_subitem = 526581767;
        public static final int    layout_list_empty                    = 526581768;
        public static final int    layout_list_loading                  = 526581769;
        public static final int    more_view                            = 526581770;
        public static final int    option_user_item                     = 526581771;
        /**
         * Same name as IdRes2.option_user_list (526843947); layout.option_user_list and
         * id.option_user_list are different ints, so swapping the class passes the wrong kind of
         * resource.
         */
        public static final int    option_user_list                     = 526581772;
        public static final int    remind_list_foot                     = 526581773;
        public static final int    remind_message_item                  = 526581774;
        /**
         * Highest layout value; the name also exists in IdRes2 as 526843973, the highest id value,
         * so the two are easy to confuse but never equal.
         */
        public static final int    remind_message_list                  = 526581775;
    }

    /** int id标签 */
    public static class IdRes2 {
        /**
         * Id values are not sorted: this first run jumps around inside 526843904 to 526843973, for
         * example cardView 526843934 before container 526843906, and the entries from
         * bottom_divider down fill the values it skips.
         */
        public static final int    cardView                             = 526843934;
        public static final int    container                            = 526843906;
        public static final int    content                              = 526843907;
        /**
         * Shares its name with StringRes2.content_empty (526647300); id.content_empty and
         * string.content_empty name different resources.
         */
        public static final int    content_empty                        = 526843946;
        public static final int    detail_empty                         = 526843911;
        public static final int    empty_msg                            = 526843936;
        public static final int    feed_detail_avatar_iconExt           = 526843923;
        public static final int    feed_detail_comment_divider          = 526843917;
        public static final int    feed_detail_comment_edit             = 526843915;
        public static final int    feed_detail_comment_emotion          = 526843916;
        public static final int    feed_detail_comment_emotion_container = 526843920;
        public static final int    feed_detail_comment_panel            = 526843914;
        public static final int    feed_detail_comment_submit           = 526843918;
        public static final int    feed_detail_layout                   = 526843909;
        public static final int    feed_detail_list                     = 526843921;
        public static final int    feed_detail_list_subitem_r_avatar    = 526843926;
        public static final int    feed_detail_list_subitem_r_content   = 526843928;
        public static final int    feed_detail_list_subitem_r_date      = 526843929;
        public static final int    feed_detail_list_subitem_r_divider   = 526843930;
        public static final int    feed_detail_list_subitem_r_image     = 526843925;
        public static final int    feed_detail_list_subitem_r_name      = 526843927;
        public static final int    feed_detail_list_subitem_rp_avatar   = 526843922;
        public static final int    feed_detail_list_subitem_rp_container = 526843932;
        public static final int    feed_detail_list_subitem_rp_divider  = 526843933;
        public static final int    feed_detail_list_subitem_rp_image    = 526843931;
        public static final int    feed_detail_title                    = 526843910;
        /**
         * Sits at 526843956, between footer_end_view_line_right (526843955) and message_right_fl
         * (526843957) from the lower run, an example of how the two runs interleave.
         */
        public static final int    history_message_item_main            = 526843956;
        public static final int    ivHeadIcon                           = 526843941;
        public static final int    ivHeadIcon_ext                       = 526843942;
        /**
         * list_more_loading (526843948) through list_end_has_no_more (526843952) take five
         * straight values even though name order lists them differently.
         */
        public static final int    list_empty                           = 526843951;
        public static final int    list_end_has_no_more                 = 526843952;
        public static final int    list_more_fail                       = 526843949;
        public static final int    list_more_loading                    = 526843948;
        public static final int    list_more_text                       = 526843950;
        public static final int    message_left_account_iv              = 526843964;
        public static final int    message_left_like_iv                 = 526843968;
        public static final int    message_left_time                    = 526843969;
        public static final int    message_remind_content               = 526843967;
        public static final int    message_right_gif_tag                = 526843961;
        public static final int    message_right_image_fl               = 526843958;
        public static final int    message_right_iv                     = 526843959;
        public static final int    message_right_tv                     = 526843962;
        public static final int    message_right_video_icon             = 526843960;
        public static final int    message_user_name                    = 526843966;
        /**
         * Same name as DrawableRes2.official_reward_show (526516250); the id and drawable
         * constants differ.
         */
        public static final int    official_reward_show                 = 526843970;
        public static final int    option_user_item_main                = 526843940;
        /**
         * Same name as the layout constant 526581772 in LayoutRes2.option_user_list.
         */
        public static final int    option_user_list                     = 526843947;
        public static final int    option_user_title                    = 526843945;
        /**
         * Highest id value, 526843973; paired by name with LayoutRes2.remind_message_list.
         */
        public static final int    remind_message_list                  = 526843973;
        /**
         * Same name as StringRes2.remind_message_title (526647331).
         */
        public static final int    remind_message_title                 = 526843972;
        public static final int    reply_container                      = 526843924;
        /**
         * tag_object and tag_position hold the two lowest id values, 526843904 and 526843905.
         */
        public static final int    tag_object                           = 526843904;
        public static final int    tag_position                         = 526843905;
        public static final int    tail_panel                           = 526843912;
        public static final int    text_info                            = 526843939;
        public static final int    title                                = 526843908;
        public static final int    tvUserName                           = 526843943;

        /** 底部分割线 */
        public static final int    bottom_divider                       = 526843935;
        /**
         * From here the values fill the gaps of the run above: divide_line 526843913 sits between
         * tail_panel (526843912) and feed_detail_comment_panel (526843914). A new id stays unique
         * only with a value outside 526843904 to 526843973, such as 526843974.
         */
        public static final int    divide_line                          = 526843913;
        public static final int    feed_detail_comment_bottom_divider   = 526843919;
        public static final int    footer_end_view_line_left            = 526843954;
        public static final int    footer_end_view_line_right           = 526843955;
        public static final int    message_right_fl                     = 526843957;
        public static final int    message_left_ll                      = 526843965;
        public static final int    message_left_whole_ll                = 526843963;
        public static final int    progress                             = 526843937;
        public static final int    remind_message                       = 526843971;
        public static final int    text_zone                            = 526843938;
        /**
         * Same name as ColorRes2.user_list_divider (526712858), a color, not a view id.
         */
        public static final int    user_list_divider                    = 526843944;
        /**
         * 526843953 closes the gap between list_end_has_no_more (526843952) and
         * footer_end_view_line_left (526843954); with it all 70 values from 526843904 to 526843973
         * are used once.
         */
        public static final int    view_end_text_view                   = 526843953;
    }

    /** int 图片文件 */
    public static class DrawableRes2 {
        /**
         * Drawable values cover 526516224 to 526516263, forty in all across this run and the one
         * starting at circle_gray_bg; this run is in name order rather than value order.
         */
        public static final int    chat_msg_inputbox                    = 526516224;
        public static final int    chat_msg_inputbox_focused            = 526516225;
        public static final int    contact_account_icon                 = 526516229;
        /**
         * 526516263 is the highest drawable value although it is listed fourth, because name order
         * puts it before expression_normal (526516232).
         */
        public static final int    default_image_drawable               = 526516263;
        public static final int    expression_normal                    = 526516232;
        public static final int    feed_detail_defualt_avatar           = 526516235;
        public static final int    feed_message_delete_selector         = 526516236;
        public static final int    keyboard                             = 526516239;
        public static final int    list_footer_bg                       = 526516241;
        public static final int    message_reward                       = 526516244;
        public static final int    official_remind_message_bg_selector  = 526516245;
        public static final int    official_reward_icon                 = 526516248;
        public static final int    option_like_small                    = 526516254;
        public static final int    option_reward_small                  = 526516256;
        public static final int    remind_message_bg_selector           = 526516257;
        public static final int    span_str_bg                          = 526516261;

        /** 灰色圆形背景 */
        public static final int    circle_gray_bg                       = 526516226;
        /** 长方形背景 */
        public static final int    circle_rect_bg                       = 526516227;
        /**
         * circle_gray_bg (526516226), circle_rect_bg (526516227) and this entry (526516228) fill
         * the three values between chat_msg_inputbox_focused (526516225) and contact_account_icon
         * (526516229).
         */
        public static final int    circle_rect_textview_with_border     = 526516228;
        public static final int    drawable_feed_detail_list_item_selector = 526516230;
        public static final int    drawable_reply_btn_color             = 526516231;
        public static final int    expression_pressed                   = 526516233;
        /** 表情按钮选择器 */
        public static final int    expression_selector                  = 526516234;
        public static final int    home_feed_text_bg                    = 526516237;
        /** item背景 */
        public static final int    item_bg                              = 526516238;
        public static final int    life_end_msg_listfoot                = 526516240;
        /** 点击态 */
        public static final int    list_selector                        = 526516242;
        public static final int    message_like                         = 526516243;
        public static final int    official_reward_background           = 526516246;
        public static final int    official_reward_background_pressed   = 526516247;
        public static final int    official_reward_left_icon            = 526516249;
        /**
         * Same name as IdRes2.official_reward_show (526843970); its pressed variant follows at
         * 526516251.
         */
        public static final int    official_reward_show                 = 526516250;
        public static final int    official_reward_show_pressed         = 526516251;
        public static final int    official_reward_textcolor            = 526516252;
        /** 首页打赏按钮 */
        public static final int    option_home_reward                   = 526516253;
        public static final int    option_reply_small                   = 526516255;
        public static final int    social_search_btn_bg_blue            = 526516258;
        public static final int    social_search_btn_bg_blue_ht         = 526516259;
        public static final int    social_search_button_selector_blue   = 526516260;
        /**
         * video_list_play (526516262) fills the last gap, leaving only default_image_drawable
         * above it in the drawable run.
         */
        public static final int    video_list_play                      = 526516262;
    }

    /** int 字符串资源文件 */
    public static class StringRes2 {
        /**
         * String values span 526647296 to 526647348, fifty-three in all; the first twenty names
         * here, cancel through detail_been_deleted, are consecutive from 526647296 to 526647315.
         */
        public static final int    cancel                               = 526647296;
        public static final int    clear_prompt                         = 526647297;
        public static final int    complain_to_alipay                   = 526647298;
        public static final int    confirm                              = 526647299;
        /**
         * Same name as IdRes2.content_empty (526843946).
         */
        public static final int    content_empty                        = 526647300;
        public static final int    context_menu_op_add2_contact         = 526647301;
        public static final int    context_menu_op_add2_contact_edit    = 526647302;
        public static final int    context_menu_op_add2_contact_new     = 526647303;
        public static final int    context_menu_op_collection           = 526647304;
        public static final int    context_menu_op_copy                 = 526647305;
        public static final int    context_menu_op_generic_btn_capture  = 526647306;
        public static final int    context_menu_op_generic_btn_report   = 526647307;
        public static final int    context_menu_op_generic_btn_set_bg   = 526647308;
        public static final int    context_menu_op_generic_btn_text     = 526647309;
        public static final int    context_menu_op_generic_btn_thumb    = 526647310;
        public static final int    context_menu_op_phone_call           = 526647311;
        public static final int    context_menu_op_send2_friend         = 526647312;
        public static final int    context_menu_op_unknow               = 526647313;
        public static final int    delete                               = 526647314;
        public static final int    detail_been_deleted                  = 526647315;
        /**
         * The run jumps from 526647315 to 526647322 here; the six values between, 526647316 to
         * 526647321, belong to entries further down such as detail_reply_empty and the footer
         * strings.
         */
        public static final int    message_replay_delete                = 526647322;
        public static final int    more_description                     = 526647323;
        public static final int    need_add_friends                     = 526647324;
        public static final int    network_error                        = 526647325;
        public static final int    op_comment                           = 526647328;
        public static final int    refresh                              = 526647329;
        public static final int    reply_account                        = 526647332;
        public static final int    reply_account_only                   = 526647333;
        public static final int    reward_not_surpport_business         = 526647334;
        public static final int    reward_once_prompt                   = 526647335;
        public static final int    reward_self_prompt                   = 526647336;
        public static final int    title_praise                         = 526647338;
        public static final int    title_praise_count                   = 526647339;
        public static final int    title_reward                         = 526647340;
        public static final int    title_reward_count                   = 526647341;
        public static final int    title_share_friend                   = 526647342;
        public static final int    title_share_friend_count             = 526647343;
        public static final int    url_recognition_delete               = 526647345;

        /**
         * These three hold the highest string values, 526647346 to 526647348, and follow
         * url_recognition_delete (526647345) in value.
         */
        public static final int    alert_uncertified_cancel             = 526647346;
        public static final int    alert_uncertified_commit             = 526647347;
        public static final int    alert_uncertified_confirm            = 526647348;
        /** 空的回复信息 */
        public static final int    detail_reply_empty                   = 526647316;
        public static final int    emotion_description                  = 526647317;
        /** 网络异常副标题 */
        public static final int    network_error_sub_tip                = 526647326;
        /**
         * 526647327 sits between network_error_sub_tip (526647326) and op_comment (526647328),
         * filling another gap in the first run.
         */
        public static final int    official_reward_show_text            = 526647327;
        public static final int    remind_message_clear                 = 526647330;
        /**
         * Same name as IdRes2.remind_message_title (526843972).
         */
        public static final int    remind_message_title                 = 526647331;
        public static final int    send                                 = 526647337;
        public static final int    tl_feed_detail_title                 = 526647344;
        /** 点击更多 */
        public static final int    footer_click_more                    = 526647318;
        /** 空列表 */
        public static final int    footer_empty                         = 526647319;
        /** 加载更多 */
        public static final int    footer_loading                       = 526647320;
        /**
         * Last of four consecutive values, 526647318 to 526647321, shared with the three footer
         * strings above; together they close the remaining gap before message_replay_delete
         * (526647322).
         */
        public static final int    group_card_list_footer_view_end      = 526647321;
    }

    /** int 尺寸资源 */
    public static class DimenRes2 {
        /**
         * Dimension values run 526778368 to 526778372; the first run here skips 526778368 and
         * 526778371, which emotion_default_height and message_feed_thumb below take.
         */
        public static final int    home_feed_image_width                = 526778369;
        public static final int    message_account_size                 = 526778370;
        public static final int    message_sys_padding                  = 526778372;

        public static final int    emotion_default_height               = 526778368;
        public static final int    message_feed_thumb                   = 526778371;
    }

    /** int 颜色资源 */
    public static class ColorRes2 {
        /**
         * Color values run 526712832 to 526712858, twenty-seven in all; this first run holds those
         * ending 832, 833, 835, 836 and 845 to 850, and the run from detail_subitem_divider fills
         * the rest.
         */
        public static final int    colorWhite                           = 526712832;
        public static final int    default_drawable_color               = 526712833;
        public static final int    feed_message_left_text_delete        = 526712835;
        public static final int    feed_message_left_text_normal        = 526712836;
        public static final int    official_reward_font                 = 526712845;
        public static final int    official_reward_font_transparency    = 526712846;
        public static final int    option_str_color                     = 526712847;
        public static final int    option_str_pressed_color             = 526712848;
        public static final int    remind_message_bottom_text_loading   = 526712849;
        public static final int    remind_message_time_color            = 526712850;

        /** 项目分割线颜色 */
        public static final int    detail_subitem_divider               = 526712834;
        /**
         * This entry and the next several take 526712837 to 526712844, between
         * feed_message_left_text_normal (526712836) and official_reward_font (526712845).
         */
        public static final int    home_feed_text_pressed               = 526712837;
        public static final int    item_norm_bg                         = 526712838;
        /** 点击后item背景 */
        public static final int    item_press_bg                        = 526712839;
        /** list divider */
        public static final int    list_divider                         = 526712840;
        public static final int    list_footer_normal                   = 526712841;
        public static final int    list_footer_pressed                  = 526712842;
        /** item点击时候的颜色 */
        public static final int    list_selected                        = 526712843;
        /** listview的背景颜色 */
        public static final int    listview_background                  = 526712844;
        /**
         * From seprator_line (526712851) down, the values continue upward past the first run's
         * highest, remind_message_time_color (526712850).
         */
        public static final int    seprator_line                        = 526712851;
        public static final int    social_searchTextColor               = 526712852;
        public static final int    social_searchTextColorHT             = 526712853;
        public static final int    social_search_Blue                   = 526712854;
        public static final int    social_search_BlueHT                 = 526712855;
        public static final int    textBlack                            = 526712856;
        public static final int    tl_life_personal_bg                  = 526712857;
        /**
         * Highest color value, 526712858; same name as IdRes2.user_list_divider (526843944).
         */
        public static final int    user_list_divider                    = 526712858;
    }

    /* The same ids under the R-style names some callers use. */
    public static final class layout extends LayoutRes2 {
    }
    /**
     * Each of these classes inherits the static fields of its Res2 class and declares none, so
     * ResourceIds.id.title is IdRes2.title, 526843908; since the fields are constant literals,
     * callers compiled against either name hold the number itself and need recompiling when a
     * value here changes.
     */
    public static final class id extends IdRes2 {
    }
    /**
     * string.cancel resolves to StringRes2.cancel, 526647296.
     */
    public static final class string extends StringRes2 {
    }
    /**
     * drawable.item_bg resolves to DrawableRes2.item_bg, 526516238.
     */
    public static final class drawable extends DrawableRes2 {
    }
    /**
     * color.textBlack resolves to ColorRes2.textBlack, 526712856.
     */
    public static final class color extends ColorRes2 {
    }
    /**
     * dimen.message_sys_padding resolves to DimenRes2.message_sys_padding, 526778372.
     */
    public static final class dimen extends DimenRes2 {
    }
}
