package com.alipay.mobile.socialchatsdk.chat.util;

public class StyleValue {
    public static int[] FUND_TAG_BG_COLOR_ARRAY;
    public static int[] FUND_TEXT_COLOR_ARRAY;
    public static int FUND_TEXT_COLOR_EXCEPTION;
    public static int[] TAOBAO_TAG_BG_COLOR_ARRAY;
    public static int[] TAOBAO_TEXT_COLOR_ARRAY;
    public static int[] TAOBAO_TEXT_PRICE_COLOR_ARRAY;
}
