package com.alipay.android.render.engine.utils;

import android.text.TextUtils;

/**
 * Chinese character checks for splitting plate names into two lines.
 */
public class HanziUtils {

    /** True when the text is not empty and every character is a CJK unified ideograph. */
    public static boolean a(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < '\u4e00' || c > '\u9fa5') {
                return false;
            }
        }
        return true;
    }
}
