package com.alipay.android.phone.wealth.common;

public final class R {
    /**
     * Java inlines each of these constants into every class that reads it, so changing a value means
     * recompiling those readers.
     */
    public static final class anim {
        public static final int push_down_out = 1359216643;
        public static final int push_up_in = 1359216644;
        public static final int dialog_enter = 1359216640;
        public static final int dialog_exit = 1359216641;
        public static final int hide_anim = 1359216642;
        public static final int show_anim = 1359216645;
    }

    /**
     * This class has no fields, so any code that reads an attribute constant through it will not
     * compile.
     */
    public static final class attr {
    }

    public static final class color {
        /**
         * This is the only color constant, and Java inlines it into every class that reads it.
         */
        public static final int popup_float_window_bg = 1359347712;
    }

    public static final class dimen {
        /**
         * This is the only dimension constant, and Java inlines it into every class that reads it.
         */
        public static final int popmenu_item_size = 1359413248;
    }

    /**
     * Keypad images exist only for digits 1, 2, 3, 4 and 6, and no constants exist for the other
     * digits.
     */
    public static final class drawable {
        public static final int keypad_button_c = 1359085568;
        public static final int keypad_button_normal = 1359085569;
        public static final int keypad_button_ok = 1359085570;
        public static final int quickpay_keypad_1 = 1359085571;
        public static final int quickpay_keypad_2 = 1359085572;
        public static final int quickpay_keypad_3 = 1359085573;
        public static final int quickpay_keypad_4 = 1359085574;
        public static final int quickpay_keypad_6 = 1359085575;
    }

    /**
     * All values are distinct, but they do not follow digit order, because the keypadLayout rows sit
     * between the digit keys. For example, digitkeypad_3 + 1 gives keypadLayout2, not digitkeypad_4,
     * and digitkeypad_0 is higher than digitkeypad_9. Compare these ids only for equality.
     */
    public static final class id {
        public static final int digitkeypad_0 = 1359478799;
        public static final int digitkeypad_1 = 1359478787;
        public static final int digitkeypad_2 = 1359478788;
        public static final int digitkeypad_3 = 1359478789;
        public static final int digitkeypad_4 = 1359478791;
        public static final int digitkeypad_5 = 1359478792;
        public static final int digitkeypad_6 = 1359478793;
        public static final int digitkeypad_7 = 1359478795;
        public static final int digitkeypad_8 = 1359478796;
        public static final int digitkeypad_9 = 1359478797;
        public static final int digitkeypad_c = 1359478801;
        public static final int digitkeypad_c_all = 1359478800;
        public static final int digitkeypad_decimal = 1359478798;
        public static final int current_drawable_tag = 1359478784;
        public static final int url_tag = 1359478785;
        public static final int keypadLayout1 = 1359478786;
        public static final int keypadLayout2 = 1359478790;
        public static final int keypadLayout3 = 1359478794;
        public static final int OK = 1359478802;
        public static final int bottomTip = 1359478815;
        public static final int bottomTipSplitLine = 1359478814;
        public static final int closeBtn = 1359478804;
        public static final int confirmBtn = 1359478816;
        public static final int content = 1359478803;
        public static final int feeAmount = 1359478810;
        public static final int freeAmount = 1359478809;
        public static final int helpBtn = 1359478806;
        public static final int pointsExchangeTitle = 1359478812;
        public static final int pointsExchangeToggleBtn = 1359478813;
        public static final int pointsLayout = 1359478811;
        public static final int title = 1359478805;
        public static final int topTip = 1359478807;
        public static final int withdrawAmount = 1359478808;
    }

    /**
     * There are four layout constants here, and each is inlined into the classes that read it.
     */
    public static final class layout {
        public static final int default_flow_tip_view_box = 1359151104;
        public static final int default_load_more = 1359151105;
        public static final int number_key_layout = 1359151106;
        public static final int popup_float_view = 1359151107;
    }

    public static final class string {
        public static final int amount_empty_err = 1359282176;
        public static final int amount_format_err = 1359282177;
        public static final int app_name = 1359282178;
        public static final int cancel = 1359282179;
        public static final int check_code_empty_err = 1359282180;
        public static final int check_code_length_err = 1359282181;
        /**
         * The values of close and help come after rmb_unit, so numeric order does not follow the order
         * of the names.
         */
        public static final int close = 1359282204;
        public static final int default_flow_network_error = 1359282182;
        public static final int ensure = 1359282183;
        public static final int find_pay_password = 1359282184;
        public static final int give_up = 1359282185;
        public static final int help = 1359282205;
        public static final int loading = 1359282186;
        public static final int pay_passwd_format_err = 1359282187;
        public static final int pay_password_empty_tip = 1359282188;
        /**
         * These values run consecutively, so quickpay_keyboard_0 + n gives quickpay_keyboard_n for n
         * from 0 to 9. For example, 1359282189 + 7 = 1359282196, which is quickpay_keyboard_7. This
         * holds only while the values stay exactly as listed.
         */
        public static final int quickpay_keyboard_0 = 1359282189;
        public static final int quickpay_keyboard_1 = 1359282190;
        public static final int quickpay_keyboard_2 = 1359282191;
        public static final int quickpay_keyboard_3 = 1359282192;
        public static final int quickpay_keyboard_4 = 1359282193;
        public static final int quickpay_keyboard_5 = 1359282194;
        public static final int quickpay_keyboard_6 = 1359282195;
        public static final int quickpay_keyboard_7 = 1359282196;
        public static final int quickpay_keyboard_8 = 1359282197;
        public static final int quickpay_keyboard_9 = 1359282198;
        public static final int quickpay_keyboard_decimal = 1359282199;
        public static final int quickpay_keyboard_ok = 1359282200;
        public static final int real_name = 1359282201;
        public static final int retry = 1359282202;
        public static final int rmb_unit = 1359282203;
    }

    /**
     * Each keyboardStyle_ variant is its own constant, and its value is not derived from
     * keyboardStyle.
     */
    public static final class style {
        public static final int AppBaseTheme = 1359544320;
        public static final int AppTheme = 1359544321;
        public static final int DialogAnimation = 1359544322;
        public static final int bottom_dialog = 1359544323;
        public static final int bottom_popup_dialog = 1359544324;
        public static final int keyboardStyle = 1359544325;
        public static final int keyboardStyle_0 = 1359544326;
        public static final int keyboardStyle_c = 1359544327;
        public static final int keyboardStyle_ok = 1359544328;
        public static final int out_pwd_dialog = 1359544329;
    }
}
