/*
 * Holds one int constant per color name, so other code can refer to a color by number instead of
 * by name. The class is final and has only static fields, so it works as a namespace and is never
 * instantiated. Each field is a compile-time constant, so Java copies its value into every class
 * that reads it; a changed number reaches those classes only after they are recompiled.
 */
package com.alipay.android.phone.wallet.goldword;

public final class R$color {
    /**
     * Values rise by one per field in listed order, from 493158400 here to 493158436 at
     * open_envelope_text, so every name has its own number; a new entry must take a number outside
     * that run to keep them distinct.
     */
    public static final int bg_activity_open_envelope = 493158400;
    public static final int color_15_white = 493158401;
    public static final int color_201C19 = 493158402;
    public static final int color_2E2E33 = 493158403;
    public static final int color_30_DAB677 = 493158404;
    public static final int color_30_white = 493158405;
    public static final int color_39393F = 493158406;
    public static final int color_40_white = 493158407;
    public static final int color_50_white = 493158408;
    public static final int color_5D574D = 493158409;
    public static final int color_60_white = 493158410;
    public static final int color_635752 = 493158411;
    public static final int color_655954 = 493158412;
    public static final int color_734D17 = 493158413;
    public static final int color_7FF8C487 = 493158414;
    public static final int color_80_DAB677 = 493158415;
    public static final int color_962020 = 493158416;
    public static final int color_9B794F = 493158417;
    public static final int color_B92F2F = 493158418;
    public static final int color_C88A54 = 493158419;
    public static final int color_D0955A = 493158420;
    public static final int color_D68545 = 493158421;
    public static final int color_D9AD48 = 493158422;
    public static final int color_DAB677 = 493158423;
    public static final int color_DCB06F = 493158424;
    public static final int color_F3C774 = 493158425;
    public static final int color_F4C774 = 493158426;
    public static final int color_F7D287 = 493158427;
    public static final int color_F8C487 = 493158428;
    public static final int color_F9E5B2 = 493158429;
    public static final int color_FFF9CC = 493158430;
    public static final int color_white = 493158431;
    /**
     * Only the last five names here lack the color_ prefix, but they sit in the same run of
     * numbers.
     */
    public static final int cursor_color = 493158432;
    public static final int detail_coupon_desc = 493158433;
    public static final int detail_flow_background = 493158434;
    public static final int detail_flow_receive_time = 493158435;
    public static final int open_envelope_text = 493158436;
}
