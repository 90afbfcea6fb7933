/*
 * Holds a single int constant, main, under the menu group.
 */
package com.alipay.android.phone.wear;

public final class R$menu {
    public static final int main = 1040842752;
}
