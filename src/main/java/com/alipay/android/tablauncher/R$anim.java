/*
 * Integer resource identifiers for animation resources, referenced by these constant names.
 */
package com.alipay.android.tablauncher;

public final class R$anim {
    public static final int car_rotate = 604241920;
    public static final int cloud_rotate = 604241921;
    public static final int translate_anim_left2right = 604241922;
    public static final int translate_anim_right2left = 604241923;
}
