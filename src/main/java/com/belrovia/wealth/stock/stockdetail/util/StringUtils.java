package com.belrovia.wealth.stock.stockdetail.util;

import android.text.TextUtils;

/**
 * Text helpers of the stock detail page; a missing quotation value is shown as "--" (the pages add
 * no sign to "--").
 */
public class StringUtils {

    public static final String EMPTY_VALUE = "--";

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    /** The value as sent, or "--" when there is none. */
    public static String toDisplayText(String value) {
        return TextUtils.isEmpty(value) ? EMPTY_VALUE : value;
    }

    /** A price as sent, or "--" when there is none. */
    public static String toDisplayPrice(String price) {
        return toDisplayText(price);
    }

    /** A quotation value as sent, or "--" when there is none. */
    public static String formatValue(String value) {
        return toDisplayText(value);
    }
}
