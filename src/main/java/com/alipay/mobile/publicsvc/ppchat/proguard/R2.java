package com.alipay.mobile.publicsvc.ppchat.proguard;

import com.alipay.mobile.publicsvc.ppchat.proguard.resources.R;

/**
 * The module's resource ids as its annotated pages name them (R2.layout.x, R2.id.x ...): the
 * values of the module's R.
 */
public final class R2 {

    private R2() {
    }

    public static final class drawable {
        public static final int selector_titlebar_share_blue = R.drawable.selector_titlebar_share_blue;
        public static final int tm_life_default_logo = R.drawable.tm_life_default_logo;
    }

    public static final class id {
        public static final int setting_content_parent = R.id.setting_content_parent;
        public static final int titlebar = R.id.titlebar;
        public static final int tmlife_avatar = R.id.tmlife_avatar;
        public static final int tmlife_block_business_info = R.id.tmlife_block_business_info;
        public static final int tmlife_block_complaint = R.id.tmlife_block_complaint;
        public static final int tmlife_block_share_token = R.id.tmlife_block_share_token;
        public static final int tmlife_block_top = R.id.tmlife_block_top;
        public static final int tmlife_business_address = R.id.tmlife_business_address;
        public static final int tmlife_business_contact_detail = R.id.tmlife_business_contact_detail;
        public static final int tmlife_complaint = R.id.tmlife_complaint;
        public static final int tmlife_name = R.id.tmlife_name;
        public static final int tmlife_share_token = R.id.tmlife_share_token;
        public static final int tmlife_top_switch = R.id.tmlife_top_switch;
        public static final int tmlife_unfollow = R.id.tmlife_unfollow;
    }

    public static final class layout {
        public static final int activity_tmlife_setting = R.layout.activity_tmlife_setting;
    }

    public static final class string {
        public static final int loading_dot = R.string.loading_dot;
        public static final int share_message = R.string.share_message;
        public static final int share_token_desc_tmlife = R.string.share_token_desc_tmlife;
        public static final int tmlife_business_address = R.string.tmlife_business_address;
        public static final int tmlife_setting_modify = R.string.tmlife_setting_modify;
    }
}
