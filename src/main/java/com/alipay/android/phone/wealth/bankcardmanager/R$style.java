/*
 * Gives six style names distinct int ids, 533200896 to 533200901 in a row, each a public static
 * final int.
 */
package com.alipay.android.phone.wealth.bankcardmanager;

public final class R$style {
    public static final int DialogAnimation = 533200896;
    public static final int bank_cvv2_info = 533200897;
    public static final int bottom_dialog = 533200898;
    public static final int custom_dialog = 533200899;
    public static final int out_pwd_dialog = 533200900;
    public static final int weekIndicatorStyle = 533200901;
}
