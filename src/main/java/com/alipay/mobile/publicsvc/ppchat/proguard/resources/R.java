package com.alipay.mobile.publicsvc.ppchat.proguard.resources;

/**
 * The module's R class as its screens and widgets name it (R.layout.x, R.id.x ...): each type is
 * the matching class of {@link ResourceIds}, which holds the values (package byte 0x1e); the
 * entries after those (the TM-life settings page's) stand here.
 */
public final class R {
    public static final class anim extends ResourceIds.Anim {
    }

    public static final class attr extends ResourceIds.Attr {
    }

    public static final class color extends ResourceIds.Color2 {
    }

    public static final class dimen extends ResourceIds.Dimen {
        // the life home page's (entries after ResourceIds' own)
        public static final int tm_life_home_logo_size = 0x1ea9005e;
    }

    public static final class drawable extends ResourceIds.Drawable2 {
        // the TM-life settings page's (entries after ResourceIds' own)
        public static final int tm_life_default_logo = 0x1ea200d5;
    }

    public static final class id extends ResourceIds.Id {
        // the TM-life settings page's (entries after ResourceIds' own)
        public static final int setting_content_parent = 0x1ea701ff;
        public static final int tmlife_avatar = 0x1ea70200;
        public static final int tmlife_name = 0x1ea70201;
        public static final int tmlife_business_contact_detail = 0x1ea70202;
        public static final int tmlife_business_address = 0x1ea70203;
        public static final int tmlife_block_business_info = 0x1ea70204;
        public static final int tmlife_block_share_token = 0x1ea70205;
        public static final int tmlife_block_top = 0x1ea70206;
        public static final int tmlife_block_complaint = 0x1ea70207;
        public static final int tmlife_unfollow = 0x1ea70208;
        public static final int tmlife_top_switch = 0x1ea70209;
        public static final int tmlife_share_token = 0x1ea7020a;
        public static final int tmlife_complaint = 0x1ea7020b;
        // the account setting page's (FunctionSettingActivity)
        public static final int function_setting_title_bar = 0x1ea7020c;
        public static final int function_setting_function_image = 0x1ea7020d;
        public static final int function_setting_function_name = 0x1ea7020e;
        public static final int function_setting_back = 0x1ea7020f;
        public static final int function_setting_function_description = 0x1ea70210;
        public static final int function_setting_useable_icon = 0x1ea70211;
        public static final int function_setting_status_icon = 0x1ea70212;
        public static final int function_setting_status_on_linearLayout = 0x1ea70213;
        public static final int function_setting_receive_news_check = 0x1ea70214;
        public static final int function_setting_clear_message_record = 0x1ea70215;
        public static final int function_setting_function_on = 0x1ea70216;
        public static final int function_setting_function_off = 0x1ea70217;
        public static final int function_setting_network_error = 0x1ea70218;
        // the TM-life merchant dynamics page's
        public static final int tmlife_followed_account_container = 0x1ea70219;
        public static final int empty_layout = 0x1ea7021a;
        public static final int tmlife_icon_container = 0x1ea7021b;
        // the life home page's
        public static final int fans_num = 0x1ea7021c;
        public static final int menu_icon_iv = 0x1ea7021d;
        public static final int menu_name_tv = 0x1ea7021e;
        public static final int publish_retry_banner = 0x1ea7021f;
        public static final int unread_tip_layout = 0x1ea70220;
        public static final int menu_layout_container = 0x1ea70221;
        public static final int menu_layout_ll = 0x1ea70222;
        public static final int publish_button = 0x1ea70223;
        public static final int offline_layout = 0x1ea70224;
    }

    public static final class layout extends ResourceIds.Layout2 {
        // the TM-life settings page (entries after ResourceIds' own)
        public static final int activity_tmlife_setting = 0x1ea3008b;
        // the account setting page (FunctionSettingActivity)
        public static final int pub_function_setting_layout = 0x1ea3008c;
        // the TM-life merchant dynamics page
        public static final int activity_tm_life_merchant_dynamics = 0x1ea3008d;
        public static final int header_tmlife_merchant_dynamics_listview = 0x1ea3008e;
        // the life home page
        public static final int activity_tm_life_home = 0x1ea3008f;
        public static final int layout_tm_life_header = 0x1ea30090;
        public static final int layout_item_tm_life_menu = 0x1ea30091;
    }

    public static final class string extends ResourceIds.StringRes2 {
        // the TM-life settings page's (entries after ResourceIds' own)
        public static final int share_token_desc_tmlife = 0x1ea601a7;
        public static final int tmlife_setting_modify = 0x1ea601a8;
        public static final int tmlife_business_address = 0x1ea601a9;
        public static final int tmlife_share_token = 0x1ea601aa;
        public static final int tmlife_complaint = 0x1ea601ab;
        public static final int tmlife_unfollow = 0x1ea601ac;
        // the account setting page's (FunctionSettingActivity)
        public static final int ui_function_setting_function_on = 0x1ea601ad;
        public static final int function_setting_clear_message_record = 0x1ea601ae;
        // the TM-life merchant dynamics page's
        public static final int tmlife_copyright = 0x1ea601af;
        // the life home page's
        public static final int publish_forbidden = 0x1ea601b0;
        public static final int tmlife_offline_tips = 0x1ea601b1;
        public static final int un_follow_success_toast = 0x1ea601b2;
        public static final int tmlife_fans_num = 0x1ea601b3;
        // the life account settings page's
        public static final int life_setting_vip = 0x1ea601b4;
    }

    // the life home page's (a type of its own after the module's)
    public static final class integer {
        public static final int action_num_unit_int = 0x1eab0000;
    }

    public static final class style extends ResourceIds.Style2 {
    }

    public static final class styleable extends ResourceIds.Styleable {
    }
}
