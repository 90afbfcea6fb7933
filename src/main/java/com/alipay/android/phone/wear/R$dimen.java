/*
 * Three dimension-name constants, consecutive from 1040711680 to 1040711682 in listed order.
 */
package com.alipay.android.phone.wear;

public final class R$dimen {
    public static final int activity_horizontal_margin = 1040711680;
    public static final int activity_vertical_margin = 1040711681;
    public static final int cashier_margin_6 = 1040711682;
}
