/*
 * Settings for a spacer row read by BlankDelegate: style "block" takes its height in dp and other
 * styles in pixels, and zero height means the delegate's default.
 */
package com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata;

public class BlankDelegateData extends BaseDelegateData {

    public static String STYLE_BLOCK = "block";
    public static int BLOCK_DEFAULT_BG = 0xfff5f5f5;
    public static int LINE_DEFAULT_BG = 0xffdddddd;

    // 高度
    public int height = 0;
    // 风格
    public String style = STYLE_BLOCK;
    // 左边距
    public int leftMargin = 0;
    // 右边距
    public int rightMargin = 0;
    // 颜色
    public String backgroundColor;
    // 是否隐藏  默认隐藏则高度不显示为48
    public boolean hide = false;
}
