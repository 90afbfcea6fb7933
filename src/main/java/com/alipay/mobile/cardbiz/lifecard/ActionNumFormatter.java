/*
 * Formats an action count for display. Large values are shortened to at most one decimal of a
 * configured unit, while counts up to 1000 print as plain digits.
 */
package com.alipay.mobile.cardbiz.lifecard;

import android.content.Context;

import com.alipay.mobile.cardbiz.R;

/**
 * 超过阈值与非阈值显示不同
 */
public final class ActionNumFormatter {
    /**
     * Integer-divides hits by scale, then by 10 again so one digit survives as a decimal, dropping
     * a trailing ".0". Example: with threshold 1000 and scale 100, hits 12345 gives 123, shown as
     * "12.3" plus the unit, and hits 12000 gives 120, shown as "12".
     */
    private static String formatScaled(int threshold, int scale, int hits, Context context) {
        String formatted;
        if (hits >= threshold) {
            int scaledHits = hits / scale;
            if (scaledHits % 10 == 0) {
                formatted = String.valueOf(scaledHits / 10) + context.getResources().getString(R.string.action_num_unit);
            } else {
                formatted = String.valueOf(scaledHits / 10.0f) + context.getResources().getString(R.string.action_num_unit);
            }
        } else {
            formatted = String.valueOf(hits);
        }

        return formatted;
    }

    public static String formatCount(int hits, Context context) {
        String formatted;
        if (hits > 1000) {
            // the configured unit decides whether counts are shown in thousands or ten-thousands
            int unitCfg = context.getResources().getInteger(R.integer.action_num_unit_int);
            // With unit 1000, a count such as 5000 is above 1000 but below the 10000 threshold, so
            // it still prints as "5000".
            if (unitCfg == 1000) {
                formatted = formatScaled(10000, 1000, hits, context);
            } else {
                formatted = formatScaled(1000, 100, hits, context);
            }
        } else {
            formatted = String.valueOf(hits);
        }

        return formatted;
    }
}
