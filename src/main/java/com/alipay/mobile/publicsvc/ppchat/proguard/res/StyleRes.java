/*
 * Declares nineteen style resource ids as int constants, running from 0x1b0a0000 to 0x1b0a0012
 * without gaps, in alphabetical declaration order with capitals first.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.res;

/**
 * R.style 的注册类。
 */
public final class StyleRes
{
    public static final int Animations = 0x1b0a0000;
    public static final int Animations_PopUpMenu = 0x1b0a0001;
    public static final int Animations_PopUpMenu_Center = 0x1b0a0002;
    public static final int AppBaseTheme = 0x1b0a0003;
    public static final int AppTheme = 0x1b0a0004;
    public static final int FeedbackItem = 0x1b0a0005;
    public static final int PPChatSettingItem = 0x1b0a0006;
    public static final int PPChatSettingItem_CheckedTextView = 0x1b0a0007;
    public static final int PPChatSettingItem_Text = 0x1b0a0008;
    /**
     * This is a style id and differs from StyleableRes.SwipeBackLayout, an int array of attribute
     * ids with the same name.
     */
    public static final int SwipeBackLayout = 0x1b0a0009;
    public static final int Transparent = 0x1b0a000a;
    public static final int TransparentNoAnimationTheme = 0x1b0a000b;
    public static final int layoutButtonStyle = 0x1b0a000c;
    public static final int listItemMainTextStyle = 0x1b0a000d;
    public static final int listItemSecondTextStyle = 0x1b0a000e;
    public static final int mainButtonStyle = 0x1b0a000f;
    public static final int progressBar_webview = 0x1b0a0010;
    public static final int text_28 = 0x1b0a0011;
    public static final int text_white_28 = 0x1b0a0012;
}
