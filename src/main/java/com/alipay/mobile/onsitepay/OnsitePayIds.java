/*
 * View id constants as plain ints, from 1812529152 (TOP_LEFT) up to 1812529331 (message), declared
 * in sorted name order but not numbered in that order. Fields with a value at their declaration
 * are compile-time constants copied into callers; the rest are blank finals set in the static
 * block, read at runtime and unusable as switch case labels. Several names also appear in
 * OnsitePayLayouts with other numbers, and since all are int the compiler cannot catch a mix-up.
 */
package com.alipay.mobile.onsitepay;

public final class OnsitePayIds {
  /**
   * The four corner ids take the lowest values, 1812529152 to 1812529155, numbered TOP_LEFT,
   * TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, so BOTTOM_LEFT is declared first yet is third by value.
   */
  public static final int BOTTOM_LEFT = 1812529154;

  public static final int BOTTOM_RIGHT = 1812529155;

  public static final int TOP_LEFT = 1812529152;

  public static final int TOP_RIGHT = 1812529153;

  /**
   * Blank final: its value 1812529202 arrives in the static block, so case OnsitePayIds.action
   * fails to compile, while action_bar just below works as a case label.
   */
  public static final int action;

  /**
   * Constant variable: compilers copy 1812529231 into each using class, so editing the number here
   * leaves already compiled callers holding the old value until they are rebuilt.
   */
  public static final int action_bar = 1812529231;

  public static final int alert_info_stub;

  public static final int barcode_main = 1812529237;

  /**
   * OnsitePayLayouts has a field of the same name holding 1812135939; both are int, so passing one
   * where the other is meant compiles without complaint.
   */
  public static final int barcode_pay_fragment = 1812529238;

  public static final int barcode_sizeimageview;

  public static final int barcode_text;

  /**
   * body (1812529330) and message (1812529331) hold the two highest values in the class.
   */
  public static final int body = 1812529330;

  public static final int bottomImageMobile = 1812529293;

  /**
   * The bottom ad trio is numbered container 1812529180, view_parent 1812529181, view 1812529182,
   * but only view_parent is a constant; the other two are set in the static block.
   */
  public static final int bottom_ad_container;

  public static final int bottom_ad_view;

  public static final int bottom_ad_view_parent = 1812529181;

  public static final int cancel;

  public static final int centent_container;

  public static final int channel_amount;

  public static final int channel_icon;

  public static final int channel_info_container;

  public static final int channel_info_layout;

  /**
   * The channel info _sep and _title ids are constants (1812529190, 1812529169), while
   * channel_info_container and channel_info_layout come from the static block.
   */
  public static final int channel_info_sep = 1812529190;

  public static final int channel_info_title = 1812529169;

  public static final int channel_list;

  public static final int channel_name;

  public static final int channel_switch_container;

  public static final int channel_switch_split = 1812529219;

  public static final int channel_switch_tips;

  public static final int channel_switch_title;

  public static final int channels_group_view;

  /**
   * channels_scroll_view (1812529241) is a constant but channels_group_view, next to it in value
   * at 1812529242, is not; a switch covering both must use if-else for the blank one.
   */
  public static final int channels_scroll_view = 1812529241;

  public static final int close_btn = 1812529287;

  public static final int comment_marketing_textview;

  public static final int comment_msg_ratingBar;

  public static final int consumer_equity_container;

  public static final int consumer_equity_title;

  public static final int content_layout;

  public static final int corner_mark;

  public static final int cut_off_container;

  public static final int cut_off_layout;

  public static final int cut_off_sep = 1812529189;

  public static final int cut_off_title = 1812529166;

  public static final int desc_textview = 1812529289;

  public static final int disconnected_tip_container;

  public static final int display_channel_tips;

  public static final int dont_show_again;

  public static final int ext_channel_block_container;

  public static final int ext_channel_list;

  public static final int ext_channel_title;

  public static final int feed_back_btn;

  public static final int full_screen_ad_container;

  public static final int function_ad_view_container;

  public static final int guide_img = 1812529236;

  /**
   * guide_layout 1812529232, show_business 1812529233, text 1812529234, img 1812529235 and
   * guide_img 1812529236 form a run in which only text is a blank final.
   */
  public static final int guide_layout = 1812529232;

  public static final int i_know_layout;

  /**
   * icon (1812529200) is separate from left_icon (1812529252), tab_icon (1812529267) and
   * channel_icon (1812529220); a shared word in the name ties nothing together.
   */
  public static final int icon;

  public static final int icon_share = 1812529256;

  /**
   * image (1812529257), img (1812529235) and image_texture (1812529314) are three distinct ids, so
   * a shortened name picks a different number.
   */
  public static final int image;

  public static final int image_texture = 1812529314;

  public static final int img = 1812529235;

  public static final int layout3 = 1812529240;

  /**
   * left_corner and right_corner are consecutive constants, 1812529213 and 1812529214, unrelated
   * by value to TOP_LEFT and the other corner ids.
   */
  public static final int left_corner = 1812529213;

  public static final int left_icon;

  public static final int left_sub_text;

  public static final int left_text;

  public static final int member_container;

  public static final int member_icon;

  public static final int member_img_txt_container = 1812529210;

  public static final int member_text;

  public static final int merchant_discount_container;

  public static final int merchant_discount_img;

  public static final int merchant_name;

  public static final int message = 1812529331;

  public static final int messagePromptText;

  public static final int more;

  public static final int more_img;

  public static final int multifunction_ad_view;

  public static final int multifunction_ad_view_sep = 1812529196;

  public static final int multifunction_ad_view_title = 1812529175;

  /**
   * network_error_view is the constant 1812529258; the similarly named
   * OnsitePayLayouts.network_error_layout is 1812135950, a different number.
   */
  public static final int network_error_view = 1812529258;

  public static final int normal_member_rate;

  public static final int normal_member_title;

  public static final int online_sales_arrow = 1812529264;

  public static final int online_sales_btn_divider;

  public static final int online_sales_buy_now_btn;

  public static final int online_sales_img;

  public static final int online_sales_img_container = 1812529260;

  /**
   * Same name as OnsitePayLayouts.online_sales_layout (1812135951); this one is 1812529259, and
   * the online_sales ids after it by value run up to online_sales_buy_now_btn at 1812529266.
   */
  public static final int online_sales_layout = 1812529259;

  public static final int online_sales_stub;

  public static final int online_sales_sub_title;

  public static final int online_sales_title;

  public static final int original_amount;

  public static final int osp_tabs;

  public static final int outer_container = 1812529243;

  public static final int pay_result_icon;

  public static final int pay_succ_titlebar;

  public static final int progress_container;

  public static final int promo_member_rate;

  public static final int promo_member_title;

  public static final int promo_rate_layout;

  public static final int promo_rate_title;

  public static final int pub_ad_container;

  public static final int pub_ad_sep = 1812529199;

  public static final int pub_ad_view;

  public static final int qr_bar_container;

  public static final int qrcode_sizeimageview;

  /**
   * quickpay_main (1812529292) and bottomImageMobile (1812529293) are adjacent constants although
   * declared far apart.
   */
  public static final int quickpay_main = 1812529292;

  public static final int rank_point_arrow;

  public static final int rank_point_container;

  public static final int rank_point_sep = 1812529192;

  public static final int rank_point_text;

  public static final int rank_point_title = 1812529193;

  public static final int rate_container = 1812529295;

  public static final int rate_info_stub;

  public static final int rate_info_text;

  /**
   * rate_info_text_rev is 1812529298, one above rate_info_text, both set in the static block; the
   * constant rate_container (1812529295) opens that run.
   */
  public static final int rate_info_text_rev;

  public static final int rate_title;

  public static final int real_amount_text;

  public static final int red_point;

  public static final int request_money_btn;

  public static final int reward;

  public static final int right_arrow;

  public static final int right_corner = 1812529214;

  public static final int risk_confirm_btn;

  public static final int risk_icon = 1812529306;

  /**
   * risk_tips_layout here is 1812529230 while OnsitePayLayouts.risk_tips_layout is 1812135960;
   * risk_tips_stub sits just below by value at 1812529229.
   */
  public static final int risk_tips_layout = 1812529230;

  public static final int risk_tips_stub;

  public static final int risk_tips_text = 1812529307;

  public static final int scrollView_inner_layout;

  public static final int scrollView_share_content;

  public static final int selected_channel;

  public static final int sendsound_main;

  public static final int shop_name;

  public static final int shop_ranking;

  public static final int shortcut_channel_btn;

  public static final int shortcut_channel_container;

  public static final int shortcut_channel_icon;

  public static final int shortcut_channel_promo;

  public static final int shortcut_channel_split = 1812529223;

  public static final int show_business = 1812529233;

  public static final int single_function_ad_btn;

  /**
   * Blank final set to 1812529177, while OnsitePayLayouts.single_function_ad_container is the
   * constant 1812135963; the ad title, content and button ids follow at 1812529315 to 1812529317.
   */
  public static final int single_function_ad_container;

  public static final int single_function_ad_content;

  public static final int single_function_ad_title;

  public static final int smile_comment_msg_ratingBar;

  public static final int tab_badge;

  public static final int tab_icon;

  public static final int tab_text;

  /**
   * text (1812529234) is distinct from tab_text, left_text and title_bar_text; each of these holds
   * its own number.
   */
  public static final int text;

  public static final int text_hint_detail;

  public static final int text_hint_layout;

  public static final int text_hint_top;

  public static final int tips;

  /**
   * titleBar (1812529156, static block) and titlebar (1812529270, constant) differ only in letter
   * case but are different ids; title_bar_title adds a third (1812529281).
   */
  public static final int titleBar;

  public static final int title_bar_ad_btn;

  public static final int title_bar_ad_view;

  public static final int title_bar_back_button;

  public static final int title_bar_badge_view;

  public static final int title_bar_bottom_line;

  public static final int title_bar_left_btn;

  /**
   * Among the title_bar ids only title_bar_left_line (1812529272) and title_bar_text (1812529273)
   * are constants; the others come from the static block.
   */
  public static final int title_bar_left_line = 1812529272;

  public static final int title_bar_progress;

  public static final int title_bar_right_btn;

  public static final int title_bar_text = 1812529273;

  public static final int title_bar_title;

  public static final int title_textview = 1812529288;

  public static final int titlebar = 1812529270;

  public static final int to_share_btn = 1812529290;

  public static final int to_share_imageview = 1812529291;

  /**
   * verify_pwd_layout (1812529228) sits by value between alert_info_stub (1812529227) and
   * risk_tips_stub (1812529229).
   */
  public static final int verify_pwd_layout = 1812529228;

  public static final int view_detail_btn;

  public static final int wave_Layout;

  public static final int wave_button;

  public static final int wave_circle_image_Layout;

  public static final int wave_image;

  /**
   * wave_image_Layout and wave_image_retry_Layout (1812529326, 1812529328) are constants;
   * wave_image and wave_retry_image fill 1812529327 and 1812529329 from the static block, so each
   * layout id is followed by its image id.
   */
  public static final int wave_image_Layout = 1812529326;

  public static final int wave_image_retry_Layout = 1812529328;

  public static final int wave_retry_image;

  public static final int white_image;

  static {
    // Each blank final declared above must be assigned exactly once in this block: dropping a line
    // or adding a second assignment to the same field is a compile error. All of them are set when
    // the class is first initialized, before any read from another class.
    action = 1812529202;
    alert_info_stub = 1812529227;
    barcode_sizeimageview = 1812529215;
    barcode_text = 1812529216;
    bottom_ad_container = 1812529180;
    bottom_ad_view = 1812529182;
    cancel = 1812529245;
    centent_container = 1812529244;
    channel_amount = 1812529279;
    channel_icon = 1812529220;
    channel_info_container = 1812529168;
    channel_info_layout = 1812529170;
    channel_list = 1812529248;
    channel_name = 1812529278;
    channel_switch_container = 1812529218;
    channel_switch_tips = 1812529247;
    channel_switch_title = 1812529246;
    channels_group_view = 1812529242;
    comment_marketing_textview = 1812529318;
    comment_msg_ratingBar = 1812529319;
    consumer_equity_container = 1812529173;
    consumer_equity_title = 1812529172;
    content_layout = 1812529159;
    corner_mark = 1812529321;
    cut_off_container = 1812529165;
    cut_off_layout = 1812529167;
    disconnected_tip_container = 1812529251;
    display_channel_tips = 1812529208;
    dont_show_again = 1812529310;
    ext_channel_block_container = 1812529171;
    ext_channel_list = 1812529250;
    ext_channel_title = 1812529249;
    feed_back_btn = 1812529185;
    full_screen_ad_container = 1812529187;
    function_ad_view_container = 1812529174;
    i_know_layout = 1812529294;
    icon = 1812529200;
    image = 1812529257;
    left_icon = 1812529252;
    left_sub_text = 1812529254;
    left_text = 1812529253;
    member_container = 1812529209;
    member_icon = 1812529211;
    member_text = 1812529212;
    merchant_discount_container = 1812529197;
    merchant_discount_img = 1812529198;
    merchant_name = 1812529188;
    messagePromptText = 1812529313;
    more = 1812529275;
    more_img = 1812529276;
    multifunction_ad_view = 1812529176;
    normal_member_rate = 1812529304;
    normal_member_title = 1812529303;
    online_sales_btn_divider = 1812529265;
    online_sales_buy_now_btn = 1812529266;
    online_sales_img = 1812529261;
    online_sales_stub = 1812529179;
    online_sales_sub_title = 1812529263;
    online_sales_title = 1812529262;
    original_amount = 1812529162;
    osp_tabs = 1812529239;
    pay_result_icon = 1812529160;
    pay_succ_titlebar = 1812529186;
    progress_container = 1812529324;
    promo_member_rate = 1812529302;
    promo_member_title = 1812529301;
    promo_rate_layout = 1812529299;
    promo_rate_title = 1812529300;
    pub_ad_container = 1812529183;
    pub_ad_view = 1812529184;
    qr_bar_container = 1812529207;
    qrcode_sizeimageview = 1812529217;
    rank_point_arrow = 1812529195;
    rank_point_container = 1812529191;
    rank_point_text = 1812529194;
    rate_info_stub = 1812529178;
    rate_info_text = 1812529297;
    rate_info_text_rev = 1812529298;
    rate_title = 1812529296;
    real_amount_text = 1812529161;
    red_point = 1812529277;
    request_money_btn = 1812529305;
    reward = 1812529280;
    right_arrow = 1812529255;
    risk_confirm_btn = 1812529309;
    risk_tips_stub = 1812529229;
    scrollView_inner_layout = 1812529158;
    scrollView_share_content = 1812529157;
    selected_channel = 1812529221;
    sendsound_main = 1812529311;
    shop_name = 1812529163;
    shop_ranking = 1812529164;
    shortcut_channel_btn = 1812529225;
    shortcut_channel_container = 1812529222;
    shortcut_channel_icon = 1812529224;
    shortcut_channel_promo = 1812529226;
    single_function_ad_btn = 1812529317;
    single_function_ad_container = 1812529177;
    single_function_ad_content = 1812529316;
    single_function_ad_title = 1812529315;
    smile_comment_msg_ratingBar = 1812529320;
    tab_badge = 1812529269;
    tab_icon = 1812529267;
    tab_text = 1812529268;
    text = 1812529234;
    text_hint_detail = 1812529206;
    text_hint_layout = 1812529204;
    text_hint_top = 1812529205;
    tips = 1812529201;
    // Lowest value outside the four corners: titleBar takes 1812529156, ahead of
    // scrollView_share_content at 1812529157.
    titleBar = 1812529156;
    title_bar_ad_btn = 1812529282;
    title_bar_ad_view = 1812529203;
    title_bar_back_button = 1812529271;
    title_bar_badge_view = 1812529283;
    title_bar_bottom_line = 1812529286;
    title_bar_left_btn = 1812529284;
    title_bar_progress = 1812529274;
    title_bar_right_btn = 1812529285;
    title_bar_title = 1812529281;
    view_detail_btn = 1812529308;
    wave_Layout = 1812529322;
    wave_button = 1812529312;
    wave_circle_image_Layout = 1812529323;
    wave_image = 1812529327;
    wave_retry_image = 1812529329;
    // white_image 1812529325 sits between progress_container (1812529324) and wave_image_Layout
    // (1812529326).
    white_image = 1812529325;
  }
}
