package com.alipay.asset.common.util;

import android.text.TextUtils;

/**
 * Small helpers of the wealth pages.
 */
public class ToolUtil {

    /**
     * The number a text holds ("1,200.50" reads as 1200.5), or null for a blank or unreadable
     * text.
     */
    public static Double getDoubleFromString(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return Double.valueOf(text.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
