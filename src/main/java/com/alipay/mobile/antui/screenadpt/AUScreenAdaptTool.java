package com.alipay.mobile.antui.screenadpt;

import android.content.Context;
import android.util.TypedValue;

/**
 * Sizes in pixels for this screen: a dimension resource, a dp value, or a pixel value as it is
 * (the widgets' sizes are given for a 360dp-wide screen and dp already scales them).
 */
public class AUScreenAdaptTool {

    public static int getApFromDimen(Context context, int dimenResId) {
        return context == null ? 0 : context.getResources().getDimensionPixelSize(dimenResId);
    }

    public static int getApFromDp(Context context, float dp) {
        return context == null ? (int) dp
                : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getApFromPx(Context context, int px) {
        return px;
    }
}
