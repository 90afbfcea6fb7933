/*
 * Holds integer ids of this package's custom view attributes; the R$styleable arrays list these
 * same values to read them from layouts.
 */
package com.alipay.android.phone.wallet.o2ointl;

public final class R$attr {
    public static final int borderRadius = 1778450433;
    public static final int iconfontPath = 1778450440;
    public static final int indicator = 1778450435;
    public static final int indicator_color = 1778450436;
    public static final int maxTextSize = 1778450438;
    public static final int minTextSize = 1778450439;
    public static final int precision = 1778450437;
    public static final int ratio = 1778450432;
    public static final int type = 1778450434;
}
