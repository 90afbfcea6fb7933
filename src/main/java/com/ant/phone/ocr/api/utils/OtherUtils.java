package com.ant.phone.ocr.api.utils;

import android.content.Context;

/**
 * Small helpers of the OCR pages.
 */
public class OtherUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
