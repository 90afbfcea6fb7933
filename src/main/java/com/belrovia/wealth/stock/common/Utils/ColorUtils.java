package com.belrovia.wealth.stock.common.Utils;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/** Colour strings from the server, with a colour resource to fall back on. */
public class ColorUtils {

    /** The colour of a string such as "#FF3300", or the fallback resource's colour when it is not one. */
    public static int parseColor(String color, int defaultColorRes) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return ContextCompat.getColor(LauncherApplicationAgent.getInstance().getApplicationContext(), defaultColorRes);
        }
    }
}
