package com.alipay.mobile.socialchatsdk.chat.util;

/**
 * The colors a shared fund or goods card picks by index (the share's ui style gives the index):
 * 0 normal, 1 rising (red), 2 falling (green), 3 strong; a value that is missing shows in the
 * exception grey.
 */
public class StyleValue {
    public static final int FUND_TEXT_COLOR_EXCEPTION = 0xffcccccc;
    public static final int[] FUND_TEXT_COLOR_ARRAY = {0xff999999, 0xfff04134, 0xff00a854, 0xff333333};
    public static final int[] FUND_TAG_BG_COLOR_ARRAY = {0xffff8a00, 0xfff04134, 0xff00a854, 0xff108ee9};
    public static final int[] TAOBAO_TEXT_COLOR_ARRAY = {0xff999999, 0xffff5000, 0xff00a854, 0xff333333};
    public static final int[] TAOBAO_TEXT_PRICE_COLOR_ARRAY = {0xffff5000, 0xfff04134, 0xff00a854, 0xff333333};
    public static final int[] TAOBAO_TAG_BG_COLOR_ARRAY = {0xffff5000, 0xfff04134, 0xff00a854, 0xff108ee9};
}
