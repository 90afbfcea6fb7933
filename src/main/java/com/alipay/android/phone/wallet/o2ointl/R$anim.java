/*
 * Holds the integer ids of this package's animation resources.
 */
package com.alipay.android.phone.wallet.o2ointl;

public final class R$anim {
    public static final int intl_home_kb_cycle_rotation = 1778647040;
    public static final int widget_favorite_icon = 1778647041;
}
