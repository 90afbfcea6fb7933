package com.belrovia.wealth.stock.common.Utils;

import android.content.Context;

import com.alipay.mobile.antui.utils.ToolUtils;

/**
 * Device facts the stock pages lay out by.
 */
public class DeviceUtils {

    /**
     * Whether the screen of the page has a cutout (notch) that the status bar covers, so a
     * landscape page has to leave the status bar's height free.
     */
    public static boolean a(Context context) {
        return ToolUtils.isConcaveScreen(context);
    }
}
