/*
 * Android resource id constants for three animation resources in this package.
 */
package com.ali.user.mobile.security.ui;

public final class R$anim {
    public static final int anim_carrier_rotate = 2030305280;
    public static final int anim_choice_enter = 2030305281;
    public static final int anim_choice_exit = 2030305282;
}
