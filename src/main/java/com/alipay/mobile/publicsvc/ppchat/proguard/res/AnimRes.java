/*
 * Declares seven animation resource ids as int constants whose values run from 0x1b040000 to
 * 0x1b040006 in declaration order.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.res;

/**
 * R.anim 的注册类。
 */
public final class AnimRes
{
    public static final int anim_marquee_in = 0x1b040000;
    public static final int anim_marquee_out = 0x1b040001;
    public static final int anim_related_notice_in = 0x1b040002;
    public static final int grow_from_bottom = 0x1b040003;
    public static final int menu_in_zoom = 0x1b040004;
    public static final int menu_out_zoom = 0x1b040005;
    public static final int shrink_from_top = 0x1b040006;
}
