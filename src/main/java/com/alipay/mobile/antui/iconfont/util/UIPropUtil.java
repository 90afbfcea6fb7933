package com.alipay.mobile.antui.iconfont.util;

import android.content.Context;
import android.util.TypedValue;

/** Unit conversions for the icon views. */
public class UIPropUtil {

    public static int convertDipToPx(Context context, float dip) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
