package com.alipay.mobile.cardbiz;

public final class R {

    public static final class attr {
    }

    public static final class color {

        public static final int demo_color = 0x5F060001;
        public static final int divider_color = 0x5F060002;
        public static final int notify_info_text_color = 0x5F060004;
        public static final int lifecard_time_gray = 0x5F060003;
        public static final int text_color_white = 0x5F060008;
        public static final int text_color_grey = 0x5F060007;
        public static final int simple_text_title_black = 0x5F060005;

        public static final int article_content_text_color_gray = 0x5F060000;
        public static final int text_color_black = 0x5F060006;

    }

    public static final class dimen {

        public static final int demo_dimen = 0x5F080005;

        public static final int internal_content_text_size = 0x5F080006;
        public static final int internal_title_text_size = 0x5F080007;
        public static final int simple_text_content_padding = 0x5F080012;
        public static final int simple_text_content_top_padding = 0x5F080013;
        public static final int simple_text_left_margin = 0x5F080014;
        public static final int simple_text_time_bottom_margin = 0x5F080016;
        public static final int simple_text_title_text_size = 0x5F080017;
        public static final int multi_image_hight_type1 = 0x5F080010;
        public static final int multi_image_width_type1 = 0x5F080011;
        public static final int link_box_content_text_size = 0x5F08000D;
        public static final int link_box_title_text_size = 0x5F08000E;
        public static final int life_coupon_parent_view_margin = 0x5F08000A;
        public static final int life_image_picture_top_margin = 0x5F08000C;

        public static final int article_border_margin = 0x5F080000;
        public static final int article_life_bottom_margin = 0x5F080001;
        public static final int article_life_top_margin = 0x5F080003;
        public static final int article_life_text_margin = 0x5F080002;
        public static final int life_image_left_margin = 0x5F08000B;
        public static final int multi_image_height_type0 = 0x5F08000F;
        public static final int article_title_text_size_large = 0x5F080004;
        public static final int simple_text_size_life = 0x5F080015;
        public static final int simple_text_title_top_margin = 0x5F080018;
        public static final int life_coupon_logo_size = 0x5F080008;
        public static final int life_coupon_opt_icon_size = 0x5F080009;

    }

    public static final class drawable {

        public static final int drawable_socialapplication_option = 0x5F020001;

        public static final int icon_follow_read = 0x5F020006;
        public static final int logo_default = 0x5F020007;
        public static final int rarrow = 0x5F020009;
        public static final int shape_broken_line = 0x5F02000D;
        public static final int text_bg_black = 0x5F020010;
        public static final int multi_top_bg = 0x5F020008;
        public static final int rect_border_bg_click = 0x5F02000B;
        public static final int rect_border_bg_normal = 0x5F02000C;
        public static final int rect_border_bg = 0x5F02000A;

        public static final int ic_comment_white = 0x5F020003;
        public static final int ic_play = 0x5F020005;
        public static final int ic_menu = 0x5F020004;
        public static final int default_photo_bg = 0x5F020000;
        public static final int ic_comment = 0x5F020002;
        public static final int shape_tag_bg_transparent = 0x5F02000F;
        public static final int shape_tag_bg_blue = 0x5F02000E;
    }

    public static final class id {

        public static final int internal_title = 0x5F070026;
        public static final int sub_art_service_tag = 0x5F070027;
        public static final int internal_extra_info = 0x5F070028;
        public static final int tvRTitle = 0x5F070007;
        public static final int item1 = 0x5F07002F;
        public static final int item2 = 0x5F070030;
        public static final int item3 = 0x5F070031;
        public static final int item4 = 0x5F070032;
        public static final int item5 = 0x5F070033;
        public static final int item6 = 0x5F070034;
        public static final int tv_bottomTime = 0x5F070035;
        public static final int tv_view_count = 0x5F07003B;
        public static final int interact_text = 0x5F070024;
        public static final int interact_line = 0x5F070023;

        public static final int image_container = 0x5F070037;
        public static final int article_play = 0x5F07000D;
        public static final int single_action_container = 0x5F070017;
        public static final int bottomView = 0x5F070014;
        public static final int llRPanel = 0x5F070006;
        public static final int tag_view_contentId = 0x5F070001;
        public static final int tag_view_index = 0x5F070000;
        public static final int tvLTag = 0x5F070002;
        public static final int tvLTitle = 0x5F070003;
        public static final int tvLTitle2 = 0x5F070004;
        public static final int tvComment = 0x5F070005;
        public static final int imgR = 0x5F070008;
        public static final int single_image_container = 0x5F070018;
        public static final int t_time = 0x5F070011;
        public static final int article_status_bar = 0x5F07000C;
        public static final int single_play = 0x5F07001B;
        public static final int article_text_container = 0x5F07000E;
        public static final int single_image = 0x5F070019;
        public static final int ivMenu = 0x5F07000F;
        public static final int extral_info = 0x5F07002E;
        public static final int article_image = 0x5F07000B;
        public static final int topic_art_service_tag = 0x5F07002D;
        public static final int article_title = 0x5F070010;
        public static final int single_divider = 0x5F070016;
        public static final int article_image_container = 0x5F07000A;
        public static final int article_content = 0x5F070012;
        public static final int tvDivider = 0x5F070013;
        public static final int article_container = 0x5F070009;
        public static final int follow_msg_summary = 0x5F070039;
        public static final int follow_image_summary = 0x5F070038;
        public static final int single_status_bar = 0x5F07001A;
        public static final int link_action_view = 0x5F070015;
        public static final int simple_text_title = 0x5F07003D;
        public static final int simple_text_time = 0x5F07003F;
        public static final int simple_text_content = 0x5F07003E;
        public static final int follow_service_tag_container = 0x5F07003A;
        public static final int follow_msg_time = 0x5F07003C;
        public static final int cover_container_image = 0x5F07002A;
        public static final int cover_container = 0x5F070029;
        public static final int cover_desc_container = 0x5F07002B;
        public static final int coupon_main_container = 0x5F07001E;
        public static final int follow_feed_item = 0x5F070036;
        public static final int cover_text = 0x5F07002C;
        public static final int internal_image = 0x5F070025;
        public static final int coupon_welcome_container = 0x5F07001C;
        public static final int coupon_welcome_text = 0x5F07001D;
        public static final int coupon_merchant_logo = 0x5F07001F;
        public static final int coupon_title_text = 0x5F070020;
        public static final int coupon_description_text = 0x5F070021;
        public static final int coupon_option_image = 0x5F070022;
        public static final int life_image_picture = 0x5F070040;
        public static final int life_image_time = 0x5F070041;
    }

    public static final class integer {

        public static final int action_num_unit_int = 0x5F040000;
    }

    public static final class layout {

        public static final int card_text_with_image = 0x5F030008;
        public static final int card_article = 0x5F030001;
        public static final int card_coupon = 0x5F030002;
        public static final int card_interact_item = 0x5F030003;
        public static final int card_short_video = 0x5F030006;
        public static final int transparent_card_addfriend_layout = 0x5F030009;
        public static final int card_internal_box = 0x5F030004;
        public static final int bottom_view_layout = 0x5F030000;
        public static final int card_simple_text = 0x5F030007;
        public static final int card_multi_image_text = 0x5F030005;
    }


    public static final class string {

        public static final int action_num_unit = 0x5F050000;
        public static final int addfriend_tips = 0x5F050001;
        public static final int addfriend_tips_add = 0x5F050002;
        public static final int cancle = 0x5F050003;
        public static final int delete = 0x5F050005;
        public static final int content_desc_image = 0x5F050004;
        public static final int report = 0x5F050006;
    }

    public static final class style {

        public static final int TransparentNoAnimationTheme = 0x5F090001;
        public static final int AppThemeNew = 0x5F090000;
    }

}
