package com.alipay.mobile.pubsvc.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Small helpers of the public account pages: the signed-in user's id, a one-button notice and
 * counts shown in large units.
 */
public final class AppUtil {

    private AppUtil() {
    }

    /** The signed-in user's id, or "" when no one is signed in. */
    public static String getUserId() {
        return UserIdUtil.getUserId();
    }

    /** Shows a notice with the message and one confirming button, which calls listener (may be null). */
    public static void showDialog(Activity activity, String message, DialogInterface.OnClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }

    /**
     * A count as shown: below unit as it is; from unit on in units with one decimal and the unit's
     * name (12345 with unit 10000 named "万" gives "1.2万"; a trailing ".0" is dropped).
     */
    public static String formatCount(long count, int unit, String unitName) {
        if (unit <= 0 || count < unit) {
            return String.valueOf(count);
        }
        BigDecimal value = BigDecimal.valueOf(count).divide(BigDecimal.valueOf(unit), 1, RoundingMode.DOWN);
        return value.stripTrailingZeros().toPlainString() + unitName;
    }
}
