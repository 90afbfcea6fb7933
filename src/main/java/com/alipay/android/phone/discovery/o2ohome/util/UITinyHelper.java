package com.alipay.android.phone.discovery.o2ohome.util;

import android.graphics.Color;
import android.text.TextUtils;

/** Small view helpers of the home page. */
public class UITinyHelper {

    /** The colour the text names ("#RRGGBB", "#AARRGGBB" or a colour name), else defaultColor. */
    public static int parseColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }
}
