package com.alipay.mobile.contactsapp.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alipay.mobile.contactsapp.membership.res.GroupMemberQueryRes;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers of the group fund screens: amounts, member names and lookups, times, the keyboard.
 */
public final class Utils {

    private Utils() {
    }

    /** An amount with two decimals ("12.5" gives "12.50"); text that is no number is kept. */
    public static String formatAmount(String amount) {
        try {
            return new BigDecimal(amount.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (Exception e) {
            return amount;
        }
    }

    /**
     * The name a member is shown by.
     *
     * @param withRemark whether the remark the user gave the member comes first
     */
    public static String getDisplayName(ContactAccount account, boolean withRemark) {
        if (account == null) {
            return "";
        }
        if (withRemark && !TextUtils.isEmpty(account.remarkName)) {
            return account.remarkName;
        }
        if (!TextUtils.isEmpty(account.nickName)) {
            return account.nickName;
        }
        if (!TextUtils.isEmpty(account.name)) {
            return account.name;
        }
        return account.account == null ? "" : account.account;
    }

    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The member of the group with this user id, or null. */
    public static ContactAccount a(GroupMemberQueryRes members, String userId) {
        if (members == null || members.dataList == null || userId == null) {
            return null;
        }
        for (ContactAccount account : members.dataList) {
            if (account != null && userId.equalsIgnoreCase(account.getUserId())) {
                return account;
            }
        }
        return null;
    }

    /** A time of day: "HH:mm" today, "MM-dd HH:mm" this year, else with the year. */
    public static String a(long now, long time) {
        if (isSameDay(now, time)) {
            return format("HH:mm", time);
        }
        return isSameYear(now, time) ? format("MM-dd HH:mm", time) : format("yyyy-MM-dd HH:mm", time);
    }

    /** A date: "MM-dd" this year, else "yyyy-MM-dd". */
    public static String b(long now, long time) {
        return isSameYear(now, time) ? format("MM-dd", time) : format("yyyy-MM-dd", time);
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    private static boolean isSameYear(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR);
    }

    private static boolean isSameDay(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return isSameYear(a, b) && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }
}
