package com.alipay.mobile.personalbase;

public final class R {
    public static final class attr {
        public static final int showTopDrawable = 1023475712;
        public static final int topDrawableNormal = 1023475713;
        public static final int topDrawableTouched = 1023475714;
        public static final int top1Text = 1023475715;
        public static final int top2Text = 1023475716;
        public static final int radius = 1023475717;
        public static final int default_color = 1023475718;
        public static final int border = 1023475719;
        public static final int border_color = 1023475720;
        public static final int titleName = 1023475721;
        public static final int titleIcon = 1023475722;
        public static final int itemButtonBg = 1023475723;
        public static final int itemMoreIcon = 1023475724;
        public static final int itemMoreText = 1023475725;
        public static final int moreButtonText = 1023475726;
        public static final int showConditionSize = 1023475727;
        public static final int bizId = 1023475728;
        public static final int queryNo = 1023475729;
        public static final int addFriendSource = 1023475730;
        public static final int morePageTitle = 1023475731;
        public static final int morePageAddFriendSource = 1023475732;
        public static final int topDrawableHint = 1023475733;
        public static final int showTitleMoreAction = 1023475734;
    }

    public static final class color {
        public static final int click_color = 1023803392;
        public static final int default_simple_bg = 1023803393;
        public static final int display_text_color = 1023803394;
        public static final int list_item_color = 1023803395;
        public static final int mobile_entry_tip_color = 1023803396;
        public static final int recommend_view_title_more = 1023803397;
        public static final int single_choice_dialog_bg = 1023803398;
        public static final int single_choice_dialog_item_color = 1023803399;
        public static final int single_choice_dialog_seperator_color = 1023803400;
        public static final int single_choice_dialog_title_color = 1023803401;
        public static final int preview_close_color_list = 1023803402;
    }

    public static final class dimen {
        public static final int icon_size_normal = 1023868928;
        public static final int single_choice_dialog_item_height = 1023868929;
        public static final int single_choice_dialog_item_text_padding = 1023868930;
        public static final int single_choice_dialog_item_text_size = 1023868931;
        public static final int single_choice_dialog_margin_bottom = 1023868932;
        public static final int single_choice_dialog_margin_left = 1023868933;
        public static final int single_choice_dialog_margin_right = 1023868934;
        public static final int single_choice_dialog_margin_top = 1023868935;
        public static final int single_choice_dialog_padding_left = 1023868936;
        public static final int single_choice_dialog_padding_right = 1023868937;
        public static final int single_choice_dialog_title_layout_height = 1023868938;
        public static final int single_choice_dialog_title_size = 1023868939;
    }

    public static final class drawable {
        public static final int mobile_icon_known = 1023672320;
        public static final int checkbox_locked = 1023672321;
        public static final int mul_checkbox_selected = 1023672322;
        public static final int star = 1023672323;
        public static final int star_half = 1023672324;
        public static final int star_selected = 1023672325;
        public static final int add = 1023672326;
        public static final int arrow_right = 1023672327;
        public static final int btn_gray = 1023672328;
        public static final int btn_gray_selected = 1023672329;
        public static final int contact_account_icon = 1023672330;
        public static final int default_photo = 1023672331;
        public static final int gender_female_simple = 1023672332;
        public static final int gender_male = 1023672333;
        public static final int gender_male_simple = 1023672334;
        public static final int icon_kick = 1023672335;
        public static final int contact_titlebar_normal = 1023672336;
        public static final int contact_titlebar_press = 1023672337;
        public static final int ic_delete = 1023672338;
        public static final int ic_play = 1023672339;
        public static final int ic_recommend_add_friend = 1023672340;
        public static final int ic_recommend_send_msg = 1023672341;
        public static final int ic_unreal_name = 1023672342;
        public static final int item_bill_together_group = 1023672343;
        public static final int item_card_group = 1023672344;
        public static final int item_funds_group = 1023672345;
        public static final int per_simple_button_radius_selector = 1023672346;
        public static final int per_simple_button_radius_selector_left = 1023672347;
        public static final int per_simple_button_radius_selector_one = 1023672348;
        public static final int per_simple_button_radius_selector_right = 1023672349;
        public static final int per_simple_button_selector = 1023672350;
        public static final int perview_back = 1023672351;
        public static final int item_party_group = 1023672352;
        public static final int link_thum_default = 1023672353;
        public static final int minus = 1023672354;
        public static final int more = 1023672355;
        public static final int more_disable = 1023672356;
        public static final int item_default_group = 1023672357;
        public static final int mul_checkbox_unselected = 1023672358;
        public static final int ic_real_name_female = 1023672359;
        public static final int ic_real_name_male = 1023672360;
        public static final int ic_real_name_unkown = 1023672361;
        public static final int preview_lable_blue = 1023672362;
        public static final int preview_lbs_icon = 1023672363;
        public static final int ta_recommend_item_new = 1023672364;
        public static final int ta_recommend_show_more = 1023672365;
    }

    public static final class id {
        public static final int user_gender_icon = 1023606805;
        public static final int userName = 1023606798;
        public static final int headerImage = 1023606797;
        public static final int reason = 1023606799;
        public static final int addFriendButton = 1023606800;
        public static final int perview_content = 1023606801;
        public static final int button_back_hot = 1023606802;
        public static final int button_back = 1023606803;
        public static final int head_icon = 1023606804;
        public static final int preview_user_lbs = 1023606806;
        public static final int preview_user_lbs_icon = 1023606807;
        public static final int preview_user_lable = 1023606808;
        public static final int empty = 1023606810;
        public static final int add_display_view = 1023606809;
        public static final int preview_operation = 1023606811;
        public static final int operation_left = 1023606814;
        public static final int operation_top_item_line_life = 1023606815;
        public static final int operation_center = 1023606816;
        public static final int operation_top_item_line_reght = 1023606817;
        public static final int operation_right = 1023606818;
        public static final int kick_btn = 1023606819;
        public static final int headImage = 1023606796;
        public static final int titleName = 1023606792;
        public static final int titleIcon = 1023606793;
        public static final int recommend_list = 1023606794;
        public static final int viewRoot = 1023606795;
        public static final int operation_top_line = 1023606812;
        public static final int preview_button_operation = 1023606813;
        public static final int perview_simpleView = 1023606784;
        public static final int ta_recommend_opt_type = 1023606786;
        public static final int ta_recommend_opt_data = 1023606785;
        public static final int add_friend_tips = 1023606787;
        public static final int preview_user_name = 1023606788;
        public static final int perview_relativelayout = 1023606789;
        public static final int titleShowMoreActionParent = 1023606790;
        public static final int titleShowMoreAction = 1023606791;
    }

    public static final class layout {
        public static final int per_simple_add_layout = 1023541248;
        public static final int addfriend_display_layout = 1023541249;
        public static final int person_recommend = 1023541250;
        public static final int person_recommend_list_item = 1023541251;
        public static final int perview_layout = 1023541252;
    }

    public static final class string {
        public static final int yesterday = 1023737899;
        public static final int tuesday = 1023737897;
        public static final int tl_future2 = 1023737895;
        public static final int today = 1023737896;
        public static final int tl_future1 = 1023737894;
        public static final int tl_dayStatus4 = 1023737893;
        public static final int tl_dayStatus3 = 1023737892;
        public static final int tl_dayStatus2 = 1023737891;
        public static final int tl_dayStatus1 = 1023737890;
        public static final int title_show_more_action = 1023737889;
        public static final int thursday = 1023737888;
        public static final int sunday = 1023737887;
        public static final int show_more_item_title = 1023737886;
        public static final int showMore = 1023737885;
        public static final int send_msg = 1023737884;
        public static final int saturday = 1023737883;
        public static final int report = 1023737882;
        public static final int recommend_request_send = 1023737881;
        public static final int recommend_request_fail = 1023737880;
        public static final int one_minute_ago = 1023737879;
        public static final int one_hour_ago = 1023737878;
        public static final int notSameYear = 1023737877;
        public static final int n_minute_ago = 1023737876;
        public static final int n_hour_ago = 1023737875;
        public static final int n_day_ago = 1023737874;
        public static final int monday = 1023737873;
        public static final int maybe_know = 1023737872;
        public static final int future2 = 1023737871;
        public static final int future1 = 1023737870;
        public static final int fullDay2 = 1023737869;
        public static final int fullDay1 = 1023737868;
        public static final int friend_recommend = 1023737867;
        public static final int friday = 1023737866;
        public static final int format_mutual_friend = 1023737865;
        public static final int dayStatus4 = 1023737864;
        public static final int dayStatus3 = 1023737863;
        public static final int dayStatus2 = 1023737862;
        public static final int dayStatus1 = 1023737861;
        public static final int close_description = 1023737860;
        public static final int addfriend_simple_wait = 1023737859;
        public static final int addfriend_simple_is_friend = 1023737858;
        public static final int addfriend_simple_add = 1023737857;
        public static final int add_friend = 1023737856;
        public static final int wednesday = 1023737898;
        public static final int yesterday_big = 1023737900;
    }

    public static final class style {
        public static final int dialog_activity = 1023934464;
    }

    public static final class styleable {
        public static final int[] PersonRecommendView = { 1023475721, 1023475722, 1023475723, 1023475724, 1023475725, 1023475726, 1023475727, 1023475728, 1023475729, 1023475730, 1023475731, 1023475732, 1023475734 };
        public static final int PersonRecommendView_titleName = 0;
        public static final int PersonRecommendView_titleIcon = 1;
        public static final int PersonRecommendView_itemButtonBg = 2;
        public static final int PersonRecommendView_itemMoreIcon = 3;
        public static final int PersonRecommendView_itemMoreText = 4;
        public static final int PersonRecommendView_moreButtonText = 5;
        public static final int PersonRecommendView_showConditionSize = 6;
        public static final int PersonRecommendView_bizId = 7;
        public static final int PersonRecommendView_queryNo = 8;
        public static final int PersonRecommendView_addFriendSource = 9;
        public static final int PersonRecommendView_morePageTitle = 10;
        public static final int PersonRecommendView_morePageAddFriendSource = 11;
        public static final int PersonRecommendView_showTitleMoreAction = 12;
        public static final int[] SimpleRoundImageView = { 1023475717, 1023475718, 1023475719, 1023475720 };
        public static final int SimpleRoundImageView_radius = 0;
        public static final int SimpleRoundImageView_default_color = 1;
        public static final int SimpleRoundImageView_border = 2;
        public static final int SimpleRoundImageView_border_color = 3;
        public static final int[] custombladeview = { 1023475712, 1023475713, 1023475714, 1023475715, 1023475716, 1023475733 };
        public static final int custombladeview_showTopDrawable = 0;
        public static final int custombladeview_topDrawableNormal = 1;
        public static final int custombladeview_topDrawableTouched = 2;
        public static final int custombladeview_top1Text = 3;
        public static final int custombladeview_top2Text = 4;
        public static final int custombladeview_topDrawableHint = 5;
    }
}
