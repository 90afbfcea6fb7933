package com.alipay.ccrapp.util;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.ccrapp.R;

import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * Checks of what a user typed on the credit card forms: each check that fails tells the user why
 * (a message with one confirm button) and answers false.
 */
public final class InputCheckUtils {

    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
    private static final Pattern EXPDATE = Pattern.compile("(\\d{2})/(\\d{2})");

    private InputCheckUtils() {
    }

    /** Tells the user what is wrong with the input. */
    public static void showWarning(Activity activity, String message) {
        DialogHelper.showMessage(activity, message);
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isValidMobile(Activity activity, String mobile) {
        if (TextUtils.isEmpty(mobile) || !MOBILE.matcher(mobile).matches()) {
            showWarning(activity, activity.getString(R.string.ccr_warning_invalid_mobile_no));
            return false;
        }
        return true;
    }

    /**
     * A card's valid-thru date "MM/YY": the month must be 01 to 12, and the month must not have
     * passed (a card is valid through the end of its month).
     */
    public static boolean isValidExpdate(Activity activity, String expdate) {
        if (TextUtils.isEmpty(expdate) || !EXPDATE.matcher(expdate).matches()) {
            showWarning(activity, activity.getString(R.string.ccr_valid_not_complete));
            return false;
        }
        int month = Integer.parseInt(expdate.substring(0, 2));
        int year = 2000 + Integer.parseInt(expdate.substring(3, 5));
        if (month < 1 || month > 12) {
            showWarning(activity, activity.getString(R.string.ccr_expdate_error_month));
            return false;
        }
        Calendar now = Calendar.getInstance();
        int nowYear = now.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH) + 1;
        if (year < nowYear || (year == nowYear && month < nowMonth)) {
            showWarning(activity, activity.getString(R.string.ccr_expdate_has_exp));
            return false;
        }
        return true;
    }
}
