/*
 * Four style-name constants, consecutive from 1040777216 to 1040777219 in the order listed.
 */
package com.alipay.android.phone.wear;

public final class R$style {
    public static final int AppBaseTheme = 1040777216;
    public static final int AppTheme = 1040777217;
    public static final int CustomDialog = 1040777218;
    public static final int ProgressBar_Mini = 1040777219;
}
