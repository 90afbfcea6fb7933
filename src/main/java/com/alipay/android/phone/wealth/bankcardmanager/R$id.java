/*
 * Gives each view id name an int constant as a public static final int, and runs no code. The 104
 * values are distinct and fill 533266432 to 533266535 without gaps. Unlike the other lookup
 * classes in this package, they do not follow name order, and declaration order differs from both.
 * Code should therefore refer to ids only by name and never by position or by distance between
 * values.
 */
package com.alipay.android.phone.wealth.bankcardmanager;

public final class R$id {
    /**
     * Declared first but numbered 533266448; the lowest id is container at 533266432.
     */
    public static final int back_btn = 533266448;
    public static final int backlog_titlebar_container = 533266447;
    public static final int backlog_icon = 533266438;
    /**
     * Holds 533266432, the bottom of the id block.
     */
    public static final int container = 533266432;
    public static final int title_bar = 533266433;
    public static final int swipe_refresh = 533266435;
    public static final int recycleView = 533266436;
    public static final int net_error = 533266437;
    public static final int line = 533266444;
    public static final int content_container = 533266445;
    public static final int space = 533266446;
    public static final int title_container = 533266449;
    public static final int tv_data = 533266450;
    public static final int show_calendar = 533266451;
    public static final int tv_today = 533266452;
    public static final int action_bar = 533266453;
    public static final int scrollView = 533266455;
    public static final int topTipLayout = 533266456;
    public static final int tip = 533266457;
    public static final int arrow = 533266458;
    public static final int cardNoInputLayout = 533266459;
    /**
     * The card number field is 533266463, four above its container cardNoInputLayout at 533266459.
     * The step-one ids bankcard_step1_info, bankcard_step1_area1 and bankcard_step1_owner_name
     * take the numbers in between.
     */
    public static final int cardNoEditText = 533266463;
    public static final int bankcard_step1_info = 533266460;
    public static final int bankcard_step1_owner_name = 533266462;
    public static final int security_tip = 533266464;
    public static final int bankcard_step1_area1 = 533266461;
    public static final int nextContainer = 533266465;
    public static final int fakeView = 533266466;
    public static final int cardSMSVerifyLayout = 533266467;
    public static final int smsCheckCodeBox = 533266469;
    public static final int topDescription = 533266468;
    public static final int passwordLayout = 533266470;
    public static final int cellPassword = 533266471;
    public static final int payPassword = 533266472;
    public static final int passwordTip = 533266473;
    public static final int cardDetailsInputLayout = 533266479;
    public static final int bank_card_info = 533266480;
    public static final int bankcard_step2_area1 = 533266475;
    public static final int bankInfoText = 533266476;
    public static final int ccDateInfoLayout = 533266477;
    public static final int cvv2EditText = 533266478;
    public static final int infoWithBankText = 533266491;
    /**
     * mobileEditText (533266490) and infoWithBankText (533266491) are declared in the opposite
     * order of their numbers, another case where declaration order cannot be used to derive a
     * value.
     */
    public static final int mobileEditText = 533266490;
    public static final int realNameText = 533266492;
    public static final int smsHelpText = 533266474;
    public static final int warn1 = 533266493;
    public static final int applicantBody = 533266487;
    public static final int applicantNameEditText = 533266489;
    public static final int applicantTypeTv = 533266494;
    public static final int applicantIdEditText = 533266495;
    public static final int applicantTypeDesc = 533266496;
    public static final int topTip = 533266488;
    /**
     * The divider ids interleave with the ad ids. divider_up is 533266497, ad1 is 533266498,
     * divider_container is 533266499, left, center and right follow at 533266500 to 533266502, and
     * ad2 ends the run at 533266503.
     */
    public static final int divider_container = 533266499;
    public static final int divider_up = 533266497;
    public static final int divider_left = 533266500;
    public static final int center_text = 533266501;
    public static final int divider_right = 533266502;
    public static final int ad1 = 533266498;
    public static final int ad2 = 533266503;
    public static final int districtTv = 533266504;
    public static final int addressInput = 533266505;
    public static final int postCodeInput = 533266506;
    public static final int phoneNoInput = 533266507;
    public static final int emailInput = 533266481;
    public static final int billAddressTv = 533266482;
    public static final int btnContainer = 533266533;
    public static final int checkBoxTextview = 533266485;
    public static final int readAgreeTxt = 533266484;
    public static final int agreeLayout = 533266483;
    public static final int step2_security_tip = 533266486;
    public static final int closing_info = 533266508;
    public static final int closing_warn_txt = 533266509;
    public static final int next = 533266510;
    public static final int progressBar = 533266511;
    public static final int marker_repay = 533266517;
    public static final int titleText = 533266512;
    /**
     * btn is 533266515 and img is 533266514, so the pair runs backwards compared with how it is
     * declared.
     */
    public static final int btn = 533266515;
    public static final int img = 533266514;
    public static final int date = 533266516;
    /**
     * maker (533266518) and marker_repay (533266517) are separate ids whose names differ by one
     * letter. Using one for the other still compiles and gives no error.
     */
    public static final int maker = 533266518;
    public static final int ly_myinfo_changeaddress = 533266519;
    public static final int ly_myinfo_changeaddress_child = 533266522;
    /**
     * The two wheel ids, year and month, are consecutive, 533266523 and 533266524.
     */
    public static final int wv_birth_year = 533266523;
    public static final int wv_birth_month = 533266524;
    public static final int btn_myinfo_cancel = 533266520;
    public static final int btn_myinfo_sure = 533266521;
    public static final int tempValue = 533266525;
    public static final int main_container = 533266526;
    public static final int tab_box = 533266527;
    public static final int bank_card = 533266528;
    public static final int img_bank_card = 533266529;
    public static final int bank_service = 533266530;
    public static final int img_bank_service = 533266531;
    public static final int nameTv = 533266532;
    /**
     * btnContainer at 533266533 sits between nameTv (533266532) and arrowImg (533266534), even
     * though it is declared far earlier.
     */
    public static final int arrowImg = 533266534;
    public static final int valueTv = 533266535;
    /**
     * Spelled banklog, unlike backlog_icon and backlog_titlebar_container. A search for one
     * spelling misses the other.
     */
    public static final int banklog_title = 533266439;
    public static final int banklog_des = 533266440;
    public static final int date_day = 533266441;
    public static final int date_year_month = 533266442;
    public static final int date_week = 533266443;
    public static final int custom_text = 533266454;
    public static final int calendar_view = 533266434;
    /**
     * Declared last but numbered 533266513; the highest id is valueTv at 533266535.
     */
    public static final int subText = 533266513;
}
