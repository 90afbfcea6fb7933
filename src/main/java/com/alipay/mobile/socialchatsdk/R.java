package com.alipay.mobile.socialchatsdk;

public final class R {

    public static final class id {
        public static final int au_icon_reward_closeButton = 958922809;
        public static final int au_reward_randomMoneyImg = 958922818;
        public static final int add_friend_check_box = 958922824;
        public static final int add_friend_container = 958922823;
        public static final int commentArea = 958922760;
        public static final int day_increase = 958922778;
        public static final int day_increase_value = 958922779;
        public static final int desc = 958922793;
        public static final int edit_bottom_view = 958922767;
        public static final int emotionContainer = 958922768;
        public static final int empty_content = 958922771;
        public static final int etComment = 958922761;
        public static final int extra = 958922773;
        public static final int from = 958922772;
        public static final int fund_Price = 958922777;
        public static final int fund_code = 958922776;
        public static final int fund_dialog_top = 958922774;
        public static final int frontpay_channelDetailLayout = 958922803;
        public static final int frontpay_modifyChannel = 958922806;
        public static final int frontpay_payChannel = 958922805;
        public static final int image = 958922783;
        public static final int keyBoardRelativeLayout = 958922758;
        public static final int originPrice = 958922788;
        public static final int pay_channel_loading = 958922804;
        public static final int price = 958922789;
        public static final int reward_bottomTip = 958922821;
        public static final int reward_confirmButton = 958922820;
        public static final int reward_moneyInputBox = 958922814;
        public static final int reward_moneyInputBoxYuan = 958922813;
        public static final int reward_moneyInputLayout = 958922812;
        public static final int reward_outMaxTip = 958922815;
        public static final int reward_outView = 958922807;
        public static final int reward_randomMoneyLayout = 958922816;
        public static final int reward_randomMoneyText = 958922817;
        public static final int reward_modifyOtherMoneyText = 958922819;
        public static final int reward_receiverHeadImg = 958922810;
        public static final int reward_sexFlagImage = 958922811;
        public static final int reward_contentView = 958922808;
        public static final int SocialFrontPayChannelFragment = 958922822;
        public static final int searchBar = 958922769;
        public static final int shareContentArea = 958922764;
        public static final int shareContentArea_ll = 958922762;
        public static final int share_seprator_view = 958922763;
        public static final int shareTitle = 958922766;
        public static final int star1 = 958922798;
        public static final int star2 = 958922799;
        public static final int star3 = 958922800;
        public static final int star4 = 958922801;
        public static final int star5 = 958922802;
        public static final int starArea = 958922797;
        public static final int stockCode = 958922784;
        public static final int stockPrice = 958922785;
        public static final int stockPriceChange = 958922786;
        public static final int stockPriceChangeRatio = 958922787;
        public static final int subTitle = 958922796;
        public static final int subTitleArea = 958922795;
        public static final int sub_desc = 958922794;
        public static final int tag = 958922775;
        public static final int tag1 = 958922790;
        public static final int tag2 = 958922791;
        public static final int text = 958922792;
        public static final int thumb = 958922765;
        public static final int time = 958922782;
        public static final int title = 958922759;
        public static final int week_increase = 958922780;
        public static final int week_increase_value = 958922781;
        public static final int tv_checkbox = 958922825;
        public static final int count = 958922753;
        public static final int icon = 958922752;
        public static final int name = 958922754;
        public static final int negative = 958922755;
        public static final int open_contact_list = 958922757;
        public static final int positive = 958922756;
        public static final int recent_contacts = 958922770;
    }

    public static final class drawable {
        public static final int ic_default_group = 958529536;
        public static final int ic_default_shop = 958529537;
        public static final int share_image_cover = 958529538;
        public static final int share_list_item_selector = 958529539;
        public static final int social_reward_button_bg = 958529540;
        public static final int social_reward_button_bg_click = 958529541;
        public static final int social_reward_button_bg_normal = 958529542;
        public static final int social_reward_button_image = 958529543;
        public static final int social_reward_icon_girl = 958529544;
        public static final int social_reward_icon_man = 958529545;
        public static final int social_reward_money_input_bg = 958529546;
        public static final int social_reward_round_corner_white_bg = 958529547;
    }

    public static final class color {
        public static final int reward_channel_color = 958791690;
        public static final int reward_link_bg = 958791691;
        public static final int color_stock_down = 958791681;
        public static final int color_stock_exception = 958791682;
        public static final int color_stock_up = 958791683;
        public static final int chat_text_light_black = 958791680;
        public static final int dialog_btn = 958791684;
        public static final int dialog_content = 958791685;
        public static final int dialog_desc = 958791686;
        public static final int dialog_divider = 958791687;
        public static final int dialog_taobao_origin_price = 958791688;
        public static final int dialog_taobao_price = 958791689;
        public static final int share_hint = 958791692;
        public static final int share_item_default = 958791693;
        public static final int share_item_selected = 958791694;
        public static final int tag_bg = 958791695;
    }

    public static final class string {
        public static final int back = 958660608;
        public static final int cancel = 958660609;
        public static final int choose_contact = 958660610;
        public static final int confirm = 958660611;
        public static final int group_count_format = 958660612;
        public static final int group_share_dialog_title = 958660613;
        public static final int has_send = 958660614;
        public static final int jijin = 958660615;
        public static final int no_data = 958660616;
        public static final int no_data_now = 958660617;
        public static final int private_chat_warn_tip = 958660618;
        public static final int rizhangfu = 958660619;
        public static final int search_no_result = 958660620;
        public static final int send = 958660621;
        public static final int share_comment_hint = 958660622;
        public static final int share_success = 958660629;
        public static final int share_from_format = 958660623;
        public static final int share_gif_fail = 958660624;
        public static final int share_gif_none_size = 958660625;
        public static final int share_gif_over_max_piexl = 958660626;
        public static final int share_gif_over_size = 958660627;
        public static final int share_hint = 958660628;
        public static final int social_reward_button_description = 958660630;
        public static final int social_reward_close_description = 958660634;
        public static final int social_reward_no_pwd_tip = 958660636;
        public static final int social_reward_yuan = 958660640;
        public static final int stay_in_alipay = 958660643;
        public static final int text_share_new_conversation = 958660644;
        public static final int text_share_title = 958660645;
        public static final int video_file_toolarge_cannot_sent = 958660646;
        public static final int video_file_unsupport = 958660647;
        public static final int zhouzhangfu = 958660648;
        public static final int social_reward_change_channle = 958660631;
        public static final int social_reward_channel_add_card = 958660632;
        public static final int social_reward_channel_loading = 958660633;
        public static final int social_reward_max_hint = 958660635;
        public static final int social_reward_out_max = 958660637;
        public static final int social_reward_pay_with = 958660638;
        public static final int social_reward_select_channel = 958660639;
        public static final int sr_other_amount = 958660641;
        public static final int sr_random_amount = 958660642;
    }

    public static final class layout {
        public static final int social_front_paychannle_layout = 958595089;
        public static final int dialog_inner_share = 958595072;
        public static final int header_share_entry = 958595074;
        public static final int layout_empty = 958595075;
        public static final int layout_share_enty = 958595077;
        public static final int share_dialog_text = 958595084;
        public static final int share_dialog_image = 958595081;
        public static final int share_dialog_forward = 958595079;
        public static final int share_dialog_webpage = 958595086;
        public static final int share_dialog_webpage_subtitle = 958595087;
        public static final int share_dialog_webpage_with_star = 958595088;
        public static final int share_dialog_fund = 958595080;
        public static final int share_dialog_taobao = 958595083;
        public static final int share_dialog_title = 958595085;
        public static final int share_dialog_stock = 958595082;
        public static final int social_reward = 958595090;
        public static final int dialog_out_share_result = 958595073;
        public static final int layout_share_entry = 958595076;
        public static final int share_dialog_bottom = 958595078;
        public static final int webpage_share_dialog_bottom = 958595091;
    }
}
