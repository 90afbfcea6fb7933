/*
 * Two small helpers: one checks whether the launch extras ask for the "sms" login style, the other
 * converts dp to pixels.
 */
package com.ali.user.mobile.utils;

import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class CommonUtil {
    public static boolean isShemeToSmsLogin(Bundle bundle) {
        return bundle != null && "sms".equals(bundle.getString("style"));
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, so density 2.75 × 10 dp = 27.5
     * gives 28 px. A null context gives 0.
     */
    public static int dp2Px(Context context, float dpValue) {
        try {
            if (context != null) {
                return (int) ((context.getResources().getDisplayMetrics().density * dpValue) + 0.5f);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("CommonUtil", "dp2px e", e);
        }
        return 0;
    }
}
