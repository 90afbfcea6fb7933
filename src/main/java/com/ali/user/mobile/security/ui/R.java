package com.ali.user.mobile.security.ui;

public final class R {

    public static final class anim {
        public static final int anim_carrier_rotate = 2030305280;
        public static final int anim_choice_enter = 2030305281;
        public static final int anim_choice_exit = 2030305282;

        public anim() {
        }
    }

    public static final class array {
        public static final int CountryCodes = 2030436352;

        public array() {
        }
    }

    public static final class attr {
        public static final int bgGroup = 2030108696;
        public static final int bgType = 2030108695;
        public static final int boxCount = 2030108680;
        public static final int boxSize = 2030108683;
        public static final int checkBoxText = 2030108684;
        public static final int checked = 2030108686;
        public static final int enabled = 2030108687;
        public static final int highlightBg = 2030108672;
        public static final int inputHint = 2030108677;
        public static final int inputHintSize = 2030108689;
        public static final int inputHintTextColor = 2030108678;
        public static final int inputName = 2030108673;
        public static final int inputNameImage = 2030108688;
        public static final int inputNameTextSize = 2030108674;
        public static final int inputTextColor = 2030108676;
        public static final int inputTextSize = 2030108675;
        public static final int inputType = 2030108682;
        public static final int inputUnit = 2030108692;
        public static final int isAlipayMoney = 2030108691;
        public static final int isBold = 2030108694;
        public static final int linkText = 2030108685;
        public static final int maxLength = 2030108690;
        public static final int normalBg = 2030108679;
        public static final int separateList = 2030108693;
        public static final int specialFuncImg = 2030108681;

        public attr() {
        }
    }

    public static final class color {
        public static final int antBlue = 2030501888;
        public static final int colorBlack = 2030501889;
        public static final int colorGray = 2030501890;
        public static final int colorLightGray = 2030501891;
        public static final int colorLightGrayV2 = 2030501892;
        public static final int colorRed = 2030501893;
        public static final int colorWhite = 2030501894;
        public static final int colorccc = 2030501895;
        public static final int forgotPassowrd = 2030501896;
        public static final int list_select_color2 = 2030501897;
        public static final int mainBtnEnableFalse = 2030501898;
        public static final int mainTextColor = 2030501899;
        public static final int old_user_icon_bg_color = 2030501900;
        public static final int old_user_icon_border_color = 2030501901;
        public static final int old_user_icon_text_color = 2030501902;
        public static final int passwor_error_tip0_color = 2030501903;
        public static final int passwor_error_tip_color = 2030501904;
        public static final int recommand_login_input_text_disable_color = 2030501905;
        public static final int recommand_login_input_text_normal_color = 2030501906;
        public static final int reg_error = 2030501907;
        public static final int reg_float_bg = 2030501908;
        public static final int reg_tip = 2030501909;
        public static final int regionBackgroundColor = 2030501910;
        public static final int regionDividerColor = 2030501911;
        public static final int subBtnPressColor = 2030501912;
        public static final int text_light_gray = 2030501913;
        public static final int tf_default_click_color = 2030501914;
        public static final int tf_default_item_color = 2030501915;

        public color() {
        }
    }

    public static final class dimen {
        public static final int dp_1 = 2030632960;
        public static final int dp_10 = 2030632961;
        public static final int dp_11 = 2030632962;
        public static final int dp_11_n = 2030632963;
        public static final int dp_12 = 2030632964;
        public static final int dp_13 = 2030632965;
        public static final int dp_134 = 2030632966;
        public static final int dp_14 = 2030632967;
        public static final int dp_15 = 2030632968;
        public static final int dp_153 = 2030632969;
        public static final int dp_16 = 2030632970;
        public static final int dp_17 = 2030632971;
        public static final int dp_18 = 2030632972;
        public static final int dp_20 = 2030632973;
        public static final int dp_230 = 2030632974;
        public static final int dp_24 = 2030632975;
        public static final int dp_248 = 2030632976;
        public static final int dp_25 = 2030632977;
        public static final int dp_26 = 2030632978;
        public static final int dp_27 = 2030632979;
        public static final int dp_3 = 2030632980;
        public static final int dp_30 = 2030632981;
        public static final int dp_300 = 2030632982;
        public static final int dp_32 = 2030632983;
        public static final int dp_360 = 2030632984;
        public static final int dp_37 = 2030632985;
        public static final int dp_4 = 2030632986;
        public static final int dp_473 = 2030632987;
        public static final int dp_5 = 2030632988;
        public static final int dp_50 = 2030632989;
        public static final int dp_6 = 2030632990;
        public static final int dp_60 = 2030632991;
        public static final int dp_64 = 2030632992;
        public static final int dp_8 = 2030632993;
        public static final int dp_80 = 2030632994;
        public static final int dp_85 = 2030632995;
        public static final int guide_alipay_icon_size = 2030632996;
        public static final int guide_alipay_left_top_icon_size = 2030632997;
        public static final int guide_main_button_radius = 2030632998;
        public static final int guide_new_user_stroke_width = 2030632999;
        public static final int guide_old_user_stroke_width = 2030633000;
        public static final int guide_register_hint_radius = 2030633001;
        public static final int guide_sub_button_stroke_width = 2030633002;
        public static final int recommand_login_center_margin_left_and_right = 2030633003;
        public static final int recommend_container_header_height = 2030633004;
        public static final int recommend_portrait_header_anim_height = 2030633005;
        public static final int recommend_portrait_header_height = 2030633006;
        public static final int recommend_portrait_image_size = 2030633007;
        public static final int recommend_portrait_image_small_size = 2030633008;
        public static final int recommend_portrait_img_anim_height = 2030633009;
        public static final int recommend_portrait_top_tip_margin_top = 2030633010;

        public dimen() {
        }
    }

    public static final class drawable {
        public static final int alipay_head = 2030174208;
        public static final int aliuser_contact_list_item_selector = 2030174209;
        public static final int arrow_down = 2030174210;
        public static final int arrow_up = 2030174211;
        public static final int bg_input_focus = 2030174212;
        public static final int bg_input_unfocus = 2030174213;
        public static final int bg_white_corner = 2030174214;
        public static final int carrier_verify_center = 2030174215;
        public static final int carrier_verify_progress = 2030174216;
        public static final int checkbox_disable = 2030174217;
        public static final int checkbox_normal_new = 2030174218;
        public static final int checkbox_press = 2030174219;
        public static final int checkbox_style = 2030174220;
        public static final int drawable_reg_read_progress = 2030174221;
        public static final int eye_1 = 2030174222;
        public static final int eye_2 = 2030174223;
        public static final int guide_has_gift_bg = 2030174224;
        public static final int guide_main_button_bg = 2030174225;
        public static final int guide_main_button_textcolor = 2030174226;
        public static final int guide_new_user_icon_bg = 2030174227;
        public static final int guide_old_user_icon_bg = 2030174228;
        public static final int guide_sub_button_bg = 2030174229;
        public static final int guide_sub_button_textcolor = 2030174230;
        public static final int icon_result_ok = 2030174231;
        public static final int icon_services = 2030174232;
        public static final int logo_android = 2030174233;
        public static final int main_button = 2030174234;
        public static final int main_button_textcolor = 2030174235;
        public static final int recommend_gray_logo = 2030174236;
        public static final int reg_carrier_sign_img = 2030174237;
        public static final int reg_carrier_tips_arrow = 2030174238;
        public static final int register_input_background = 2030174239;
        public static final int selector_button_agree = 2030174240;
        public static final int shape_account_img_bg = 2030174241;
        public static final int shape_blue_bg = 2030174242;
        public static final int shape_box_hightlight = 2030174243;
        public static final int shape_box_normal = 2030174244;
        public static final int shape_btn_agree_normal = 2030174245;
        public static final int shape_btn_agree_pressed = 2030174246;
        public static final int shape_circle_pre_face = 2030174247;
        public static final int shape_round_rect = 2030174248;
        public static final int simple_toast_ok = 2030174249;
        public static final int sub_button = 2030174250;
        public static final int sub_button_textcolor = 2030174251;
        public static final int taobao_head = 2030174252;
        public static final int titlebar_close_normal = 2030174253;
        public static final int wifi = 2030174254;

        public drawable() {
        }
    }

    public static final class id {
        public static final int account_view = 2030567561;
        public static final int avatar = 2030567449;
        public static final int banner_layout = 2030567445;
        public static final int bindConfirm = 2030567483;
        public static final int bottom = 2030567431;
        public static final int bottom_layout = 2030567528;
        public static final int bottom_layout_more = 2030567530;
        public static final int bottom_slash2 = 2030567532;
        public static final int box_input_real_input = 2030567576;
        public static final int box_input_wrapper = 2030567577;
        public static final int brandLayout = 2030567448;
        public static final int btnContainer = 2030567499;
        public static final int btn_lisence_agree = 2030567510;
        public static final int btn_lisence_disagree = 2030567509;
        public static final int center = 2030567430;
        public static final int clearButton = 2030567500;
        public static final int closeButton = 2030567535;
        public static final int closeIcon = 2030567512;
        public static final int comfirmSetting = 2030567493;
        public static final int contact_item_head = 2030567569;
        public static final int contact_item_header_text = 2030567570;
        public static final int contacts_letters_list = 2030567487;
        public static final int content = 2030567502;
        public static final int contentContainer = 2030567496;
        public static final int contentImage = 2030567498;
        public static final int contentName = 2030567497;
        public static final int content_layout = 2030567526;
        public static final int custom_check_box = 2030567503;
        public static final int dialog_bg = 2030567511;
        public static final int enter_hint_line = 2030567451;
        public static final int expandableItemName = 2030567433;
        public static final int faceLoginButton = 2030567547;
        public static final int faceLoginButtonLayout = 2030567546;
        public static final int faceLoginUserAccount = 2030567565;
        public static final int forgetPasswordCenter = 2030567544;
        public static final int forgetPasswordLeft = 2030567542;
        public static final int forgetPasswordRight = 2030567567;
        public static final int forgetPwdAndSwitchLoginMethod = 2030567541;
        public static final int hasAccountProblem = 2030567533;
        public static final int header_layout = 2030567522;
        public static final int historyList = 2030567551;
        public static final int identity_scrollview = 2030567458;
        public static final int identity_verify_keep_secret = 2030567463;
        public static final int imageDownloadCallback = 2030567434;
        public static final int imageTip = 2030567489;
        public static final int iv_recommand = 2030567559;
        public static final int layout_activity = 2030567444;
        public static final int left_top_alipay_icon = 2030567447;
        public static final int link_image = 2030567504;
        public static final int link_text = 2030567505;
        public static final int loginButton = 2030567456;
        public static final int login_adapter_layout = 2030567574;
        public static final int login_layout_container = 2030567539;
        public static final int logo_taobao = 2030567492;
        public static final int mainIcon = 2030567513;
        public static final int mainTip = 2030567481;
        public static final int more = 2030567549;
        public static final int moreView = 2030567564;
        public static final int name = 2030567575;
        public static final int new_user_guide_layout = 2030567454;
        public static final int new_user_guide_text = 2030567455;
        public static final int nextButton = 2030567560;
        public static final int normal = 2030567432;
        public static final int old_user_guide_text = 2030567452;
        public static final int older_user_indicator_layout = 2030567450;
        public static final int phoneInput = 2030567563;
        public static final int phone_num = 2030567558;
        public static final int popupWinRootLayout = 2030567435;
        public static final int pre_face_cover = 2030567538;
        public static final int pre_face_img = 2030567537;
        public static final int pre_face_title_dot = 2030567536;
        public static final int process_lottie = 2030567562;
        public static final int reg_carrier_bottom = 2030567477;
        public static final int reg_carrier_tips_text = 2030567474;
        public static final int reg_confirm = 2030567475;
        public static final int reg_exist_avatar = 2030567439;
        public static final int reg_exist_its_me = 2030567442;
        public static final int reg_exist_name_wrapper = 2030567440;
        public static final int reg_exist_not_me = 2030567443;
        public static final int reg_exist_title = 2030567437;
        public static final int reg_exist_value_wrapper = 2030567441;
        public static final int reg_identity_verify_confirm = 2030567462;
        public static final int reg_manual_change_login = 2030567472;
        public static final int reg_manual_sms_count = 2030567471;
        public static final int reg_manual_sms_error = 2030567470;
        public static final int reg_manual_sms_input = 2030567469;
        public static final int reg_manual_sms_tip = 2030567468;
        public static final int reg_phone_num = 2030567473;
        public static final int reg_protocol_wrapper = 2030567478;
        public static final int reg_pwd_error = 2030567484;
        public static final int reg_pwd_input = 2030567482;
        public static final int reg_read_phone = 2030567479;
        public static final int reg_read_progress = 2030567480;
        public static final int reg_region = 2030567553;
        public static final int reg_region_arrow_wrapper = 2030567555;
        public static final int reg_region_name = 2030567557;
        public static final int reg_region_pick = 2030567556;
        public static final int reg_region_title = 2030567554;
        public static final int reg_user_detail = 2030567438;
        public static final int region_divider = 2030567571;
        public static final int region_name = 2030567572;
        public static final int region_number = 2030567573;
        public static final int registerAccount = 2030567531;
        public static final int registerButton = 2030567453;
        public static final int register_list = 2030567486;
        public static final int register_region_title = 2030567485;
        public static final int reigsterSuccessTip = 2030567490;
        public static final int scrollview = 2030567436;
        public static final int set_layout = 2030567488;
        public static final int sixNumberPasswordInput = 2030567495;
        public static final int sixPasswordTip = 2030567494;
        public static final int smsAndForgetPassword = 2030567566;
        public static final int smsLoginView = 2030567568;
        public static final int specialFuncImgButton = 2030567501;
        public static final int subTip3g = 2030567515;
        public static final int subTipAlipay = 2030567516;
        public static final int subTipReopen = 2030567517;
        public static final int subTipWifi = 2030567514;
        public static final int switchAccount = 2030567529;
        public static final int switchLoginMethod = 2030567543;
        public static final int switchLoginMethodCenter = 2030567545;
        public static final int switchToPasswordLogin = 2030567548;
        public static final int switch_forgetPwd_layout_container = 2030567540;
        public static final int switch_view_container = 2030567527;
        public static final int taobaoAuthLogin = 2030567457;
        public static final int taobao_protocol = 2030567476;
        public static final int textDecimal = 2030567426;
        public static final int textNormal = 2030567424;
        public static final int textNumber = 2030567425;
        public static final int textPassword = 2030567427;
        public static final int textTip = 2030567491;
        public static final int textUri = 2030567428;
        public static final int tip_textview = 2030567521;
        public static final int titleBar = 2030567466;
        public static final int titleLayout = 2030567446;
        public static final int titleWholeLayout = 2030567465;
        public static final int titlebar = 2030567464;
        public static final int top = 2030567429;
        public static final int transfer_layout = 2030567534;
        public static final int tv_lisence_alipay_privacy = 2030567507;
        public static final int tv_lisence_alipay_service = 2030567506;
        public static final int tv_lisence_taobao_service = 2030567508;
        public static final int userAccountImage = 2030567525;
        public static final int userAccountInput = 2030567550;
        public static final int userAccountRect = 2030567524;
        public static final int userAccountShadow = 2030567523;
        public static final int userIdNumInput = 2030567461;
        public static final int userNameInput = 2030567460;
        public static final int userPasswordInput = 2030567552;
        public static final int verify_dialog_bg = 2030567518;
        public static final int verify_progress_imageview = 2030567520;
        public static final int verify_progress_layout = 2030567519;
        public static final int viewContainers = 2030567467;
        public static final int wrapper = 2030567459;

        public id() {
        }
    }

    public static final class layout {
        public static final int activity_exist_user = 2030239744;
        public static final int activity_guide = 2030239745;
        public static final int activity_identity_verify = 2030239746;
        public static final int activity_login = 2030239747;
        public static final int activity_manual_sms = 2030239748;
        public static final int activity_pure_phone = 2030239749;
        public static final int activity_read_sms = 2030239750;
        public static final int activity_reg_pwd = 2030239751;
        public static final int activity_register_region = 2030239752;
        public static final int activity_register_success = 2030239753;
        public static final int activity_six_password = 2030239754;
        public static final int au_inputbox = 2030239755;
        public static final int checkbox_with_link_text = 2030239756;
        public static final int dialog_lisence = 2030239757;
        public static final int dialog_network = 2030239758;
        public static final int dialog_verify = 2030239759;
        public static final int layout_base_recommand_login_container = 2030239760;
        public static final int layout_base_recommand_login_view = 2030239761;
        public static final int layout_face_login = 2030239762;
        public static final int layout_login_head = 2030239763;
        public static final int layout_login_input = 2030239764;
        public static final int layout_phone_input_box = 2030239765;
        public static final int layout_recommand_item = 2030239766;
        public static final int layout_recommand_login_account = 2030239767;
        public static final int layout_recommand_login_face = 2030239768;
        public static final int layout_recommand_login_input_account = 2030239769;
        public static final int layout_recommand_login_portrait_content = 2030239770;
        public static final int layout_recommand_login_portrait_header = 2030239771;
        public static final int layout_recommand_login_pwd = 2030239772;
        public static final int layout_recommand_sms_login = 2030239773;
        public static final int layout_sms_login = 2030239774;
        public static final int layout_transparent_dialog = 2030239775;
        public static final int layout_trust_login = 2030239776;
        public static final int layout_used_login = 2030239777;
        public static final int region = 2030239778;
        public static final int security_recent_filter_item = 2030239779;
        public static final int view_box = 2030239780;
        public static final int view_box_input = 2030239781;
        public static final int view_exist_user_tag = 2030239782;

        public layout() {
        }
    }

    public static final class string {
        public static final int account = 2030370816;
        public static final int agree = 2030370817;
        public static final int agree_insurance = 2030370818;
        public static final int alipayAccountHint = 2030370819;
        public static final int alipayLoginPassword = 2030370820;
        public static final int alipay_client_service_protocol = 2030370821;
        public static final int alipay_service_protocol = 2030370822;
        public static final int ant_group_brand = 2030371023;
        public static final int ant_protocol = 2030370823;
        public static final int bindIKnow = 2030370824;
        public static final int bind_alipayaccount = 2030370825;
        public static final int bind_now = 2030370826;
        public static final int bind_success = 2030370827;
        public static final int bind_success_tip = 2030370828;
        public static final int cancel_sel = 2030370829;
        public static final int carrier_auth_cancel = 2030370830;
        public static final int carrier_auth_confirm = 2030370831;
        public static final int carrier_auth_title = 2030370832;
        public static final int carrier_bottom_content = 2030370833;
        public static final int carrier_tips_content = 2030371024;
        public static final int carrier_verifing = 2030370834;
        public static final int changeAccountRegister = 2030370835;
        public static final int change_account = 2030370836;
        public static final int china = 2030370837;
        public static final int choiceregion = 2030370839;
        public static final int choice_region_shortcut = 2030370838;
        public static final int clearInput = 2030370840;
        public static final int click_portrait_to_login = 2030370841;
        public static final int comfirm = 2030370842;
        public static final int confirm_cancel = 2030370843;
        public static final int conn_check_3g = 2030370844;
        public static final int conn_check_alipay = 2030370845;
        public static final int conn_check_wifi = 2030370846;
        public static final int conn_err_and_check = 2030370847;
        public static final int conn_reopen = 2030370848;
        public static final int continue_register = 2030370849;
        public static final int country_1 = 2030370850;
        public static final int country_1242 = 2030370851;
        public static final int country_1284 = 2030370852;
        public static final int country_20 = 2030370853;
        public static final int country_212 = 2030370854;
        public static final int country_216 = 2030370855;
        public static final int country_234 = 2030370856;
        public static final int country_248 = 2030370857;
        public static final int country_27 = 2030370858;
        public static final int country_30 = 2030370859;
        public static final int country_31 = 2030370860;
        public static final int country_32 = 2030370861;
        public static final int country_33 = 2030370862;
        public static final int country_34 = 2030370863;
        public static final int country_351 = 2030370864;
        public static final int country_352 = 2030370865;
        public static final int country_353 = 2030370866;
        public static final int country_358 = 2030370867;
        public static final int country_359 = 2030370868;
        public static final int country_36 = 2030370869;
        public static final int country_370 = 2030370870;
        public static final int country_372 = 2030370871;
        public static final int country_375 = 2030370872;
        public static final int country_380 = 2030370873;
        public static final int country_381 = 2030370874;
        public static final int country_39 = 2030370875;
        public static final int country_40 = 2030370876;
        public static final int country_41 = 2030370877;
        public static final int country_43 = 2030370878;
        public static final int country_44 = 2030370879;
        public static final int country_45 = 2030370880;
        public static final int country_46 = 2030370881;
        public static final int country_47 = 2030370882;
        public static final int country_48 = 2030370883;
        public static final int country_49 = 2030370884;
        public static final int country_501 = 2030370885;
        public static final int country_507 = 2030370886;
        public static final int country_51 = 2030370887;
        public static final int country_52 = 2030370888;
        public static final int country_54 = 2030370889;
        public static final int country_55 = 2030370890;
        public static final int country_56 = 2030370891;
        public static final int country_57 = 2030370892;
        public static final int country_58 = 2030370893;
        public static final int country_60 = 2030370894;
        public static final int country_61 = 2030370895;
        public static final int country_62 = 2030370896;
        public static final int country_63 = 2030370897;
        public static final int country_64 = 2030370898;
        public static final int country_65 = 2030370899;
        public static final int country_66 = 2030370900;
        public static final int country_7 = 2030370901;
        public static final int country_81 = 2030370902;
        public static final int country_82 = 2030370903;
        public static final int country_84 = 2030370904;
        public static final int country_852 = 2030370905;
        public static final int country_853 = 2030370906;
        public static final int country_855 = 2030370907;
        public static final int country_86 = 2030370908;
        public static final int country_886 = 2030370909;
        public static final int country_90 = 2030370910;
        public static final int country_91 = 2030370911;
        public static final int country_94 = 2030370912;
        public static final int country_960 = 2030370913;
        public static final int country_962 = 2030370914;
        public static final int country_966 = 2030370915;
        public static final int country_971 = 2030370916;
        public static final int country_972 = 2030370917;
        public static final int country_974 = 2030370918;
        public static final int country_976 = 2030370919;
        public static final int country_996 = 2030370920;
        public static final int dialog_content_register_onback = 2030370921;
        public static final int disagree = 2030370922;
        public static final int disagree_dialog = 2030370923;
        public static final int enter = 2030370924;
        public static final int enterWallet = 2030370925;
        public static final int error_highlight = 2030370926;
        public static final int face_login = 2030370927;
        public static final int face_login_recommend = 2030370928;
        public static final int face_login_transfer_cancel_content = 2030370929;
        public static final int face_login_transfer_title = 2030370930;
        public static final int find_login_password = 2030370931;
        public static final int forget_password = 2030370932;
        public static final int hideInput = 2030371025;
        public static final int hide_login_history = 2030371026;
        public static final int identify_verify_realname = 2030370933;
        public static final int identify_verify_tip = 2030370934;
        public static final int identity_idcard_hint_tip = 2030370935;
        public static final int identity_verify_confirm = 2030370936;
        public static final int identity_verify_idcard = 2030370937;
        public static final int identity_verify_info_protection = 2030370938;
        public static final int iknow = 2030370939;
        public static final int inputAccount = 2030370940;
        public static final int insurance_name = 2030370941;
        public static final int isMineLoginImmediate = 2030370942;
        public static final int lisence_content_first = 2030370943;
        public static final int lisence_content_second = 2030370944;
        public static final int lisence_content_third = 2030370945;
        public static final int lisence_title = 2030370946;
        public static final int loggining = 2030370947;
        public static final int login = 2030370948;
        public static final int loginAnother = 2030370949;
        public static final int loginImmediate = 2030370950;
        public static final int loginProblems = 2030370951;
        public static final int login_error = 2030370952;
        public static final int login_face_2g_msg = 2030370953;
        public static final int login_face_2g_ok = 2030370954;
        public static final int login_face_2g_pwd = 2030370955;
        public static final int login_next = 2030370956;
        public static final int login_query_pwd_tip = 2030370957;
        public static final int make_sure_person_do = 2030371027;
        public static final int make_sure_you_own = 2030370958;
        public static final int more = 2030370959;
        public static final int newUserRegister = 2030370960;
        public static final int not_same_person = 2030370961;
        public static final int ok = 2030370962;
        public static final int other_login_type = 2030370963;
        public static final int password = 2030370964;
        public static final int password_login = 2030370965;
        public static final int permission_grant = 2030370966;
        public static final int phoneNumber = 2030370967;
        public static final int please_use_other_login = 2030370968;
        public static final int protocol = 2030370969;
        public static final int pwd_default_range = 2030371028;
        public static final int qr_code_login = 2030370970;
        public static final int recommand_more = 2030370971;
        public static final int recommand_register = 2030370972;
        public static final int recommand_reinput = 2030370973;
        public static final int recommand_sms_login = 2030370974;
        public static final int recommand_switch_loginmethod = 2030370975;
        public static final int recommend_switch_account = 2030370976;
        public static final int reg_continue = 2030370977;
        public static final int reg_exist_title = 2030370978;
        public static final int reg_login = 2030371022;
        public static final int reg_manual_sms_error = 2030370979;
        public static final int reg_manual_sms_missed = 2030370980;
        public static final int reg_manual_sms_resend = 2030370981;
        public static final int reg_manual_sms_time = 2030370982;
        public static final int reg_manual_sms_tip = 2030370983;
        public static final int reg_manual_sms_title = 2030370984;
        public static final int reg_phone_hint = 2030370985;
        public static final int reg_phone_protocol = 2030370986;
        public static final int reg_pwd_error = 2030370987;
        public static final int reg_pwd_hint = 2030370988;
        public static final int reg_pwd_sub_title = 2030370989;
        public static final int reg_pwd_supply = 2030370990;
        public static final int reg_pwd_title = 2030370991;
        public static final int reg_read_sms_doing = 2030370992;
        public static final int reg_read_sms_title = 2030370993;
        public static final int registNew = 2030370994;
        public static final int registNewAccount = 2030370995;
        public static final int regist_now = 2030370996;
        public static final int register_password_error = 2030370997;
        public static final int reigsterSuccess = 2030370998;
        public static final int reinput = 2030370999;
        public static final int security_checking = 2030371000;
        public static final int security_logining = 2030371001;
        public static final int setting_pay_password = 2030371002;
        public static final int showInput = 2030371003;
        public static final int show_login_history = 2030371029;
        public static final int six_password_tip = 2030371004;
        public static final int sms_login = 2030371005;
        public static final int sms_send = 2030371006;
        public static final int sms_verify_alert = 2030371007;
        public static final int system_error = 2030371008;
        public static final int system_error_try_later = 2030371009;
        public static final int taobao_auth_fail_tip = 2030371010;
        public static final int taobao_auth_login = 2030371011;
        public static final int taobao_protocol = 2030371012;
        public static final int taobao_sso_login_tip = 2030371013;
        public static final int text_phone_register = 2030371014;
        public static final int title_back = 2030371015;
        public static final int try_face_login_retry_once = 2030371016;
        public static final int use_follow_service = 2030371017;
        public static final int use_password_login = 2030371018;
        public static final int verify_identity_fail = 2030371019;
        public static final int wait = 2030371020;
        public static final int want_to_register = 2030371021;

        public string() {
        }
    }

    public static final class style {
        public static final int AppThemeNew = 2030698496;
        public static final int TransparentDialog = 2030698497;
        public static final int TransparentNoAnimationTheme = 2030698498;
        public static final int client_application_bg = 2030698499;
        public static final int common_dialog_style = 2030698500;
        public static final int dialog_with_no_title_style = 2030698501;
        public static final int guide_main_button = 2030698502;
        public static final int guide_sub_button = 2030698503;
        public static final int mainButtonStyle = 2030698504;
        public static final int phone_region_text = 2030698505;
        public static final int reg_main_button = 2030698506;
        public static final int reg_sub_button = 2030698507;
        public static final int reg_title_text = 2030698508;
        public static final int seperator = 2030698509;
        public static final int subButtonStyle = 2030698510;

        public style() {
        }
    }

    public static final class styleable {
        public static final int[] BoxInput = {R.attr.highlightBg, R.attr.normalBg, R.attr.boxCount, R.attr.boxSize};
        public static final int BoxInput_boxCount = 2;
        public static final int BoxInput_boxSize = 3;
        public static final int BoxInput_highlightBg = 0;
        public static final int BoxInput_normalBg = 1;
        public static final int[] checkboxWithLinkText = {R.attr.checkBoxText, R.attr.linkText, R.attr.checked, R.attr.enabled};
        public static final int checkboxWithLinkText_checkBoxText = 0;
        public static final int checkboxWithLinkText_checked = 2;
        public static final int checkboxWithLinkText_enabled = 3;
        public static final int checkboxWithLinkText_linkText = 1;
        public static final int[] genericInputBox = {R.attr.inputName, R.attr.inputNameTextSize, R.attr.inputTextSize, R.attr.inputTextColor, R.attr.inputHint, R.attr.inputHintTextColor, R.attr.specialFuncImg, R.attr.inputType, R.attr.inputNameImage, R.attr.inputHintSize, R.attr.maxLength, R.attr.isAlipayMoney, R.attr.inputUnit, R.attr.separateList, R.attr.isBold, R.attr.bgType, R.attr.bgGroup};
        public static final int genericInputBox_bgGroup = 16;
        public static final int genericInputBox_bgType = 15;
        public static final int genericInputBox_inputHint = 4;
        public static final int genericInputBox_inputHintSize = 9;
        public static final int genericInputBox_inputHintTextColor = 5;
        public static final int genericInputBox_inputName = 0;
        public static final int genericInputBox_inputNameImage = 8;
        public static final int genericInputBox_inputNameTextSize = 1;
        public static final int genericInputBox_inputTextColor = 3;
        public static final int genericInputBox_inputTextSize = 2;
        public static final int genericInputBox_inputType = 7;
        public static final int genericInputBox_isAlipayMoney = 11;
        public static final int genericInputBox_isBold = 14;
        public static final int genericInputBox_inputUnit = 12;
        public static final int genericInputBox_maxLength = 10;
        public static final int genericInputBox_separateList = 13;
        public static final int genericInputBox_specialFuncImg = 6;

        public styleable() {
        }
    }
}
