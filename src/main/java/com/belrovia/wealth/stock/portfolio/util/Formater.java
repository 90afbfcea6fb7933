/*
 * Formats price change amounts and change ratios for display. Unsigned non-zero values get a plus
 * sign, ratios get a percent sign, and empty input becomes "--".
 */
package com.belrovia.wealth.stock.portfolio.util;

import android.text.TextUtils;

public class Formater {

    private static String appendStrWithPercent(String oldStr) {
        if (TextUtils.isEmpty(oldStr)) {
            oldStr = "";
            return oldStr;
        }

        // The "--" placeholder and text already holding "%" are left as they are, while "1.5"
        // becomes "1.5%".
        if (!"--".equals(oldStr) && !oldStr.contains("%")) {
            oldStr += "%";
        }

        return oldStr;
    }

    /**
     * Zero is matched only against these exact spellings, so "-0.00" or "0.000" without a percent
     * sign counts as non-zero.
     */
    private static boolean isStockQChangeRateEqualsZero(String qChangeRate) {
        String[] testData = {"0", "0.0", "0.00", "0%", "0.0%", "0.00%", "0.000%"};

        for (int i = 0; i < testData.length; i++) {
            if (testData[i].equals(qChangeRate)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unsigned values get "+" unless they are one of the four zero spellings. For example, "1.2"
     * gives "+1.2", "-0.5" stays as it is, and empty input gives "--".
     */
    public static String qChangeAmoutFormater(String qChangeRate) {
        String change = qChangeRate;
        if (TextUtils.isEmpty(qChangeRate)) {
            change = "--";
        } else if (!"0".equals(qChangeRate) && !"0.0".equals(qChangeRate)
                && !"0.00".equals(qChangeRate) && !"0.000".equals(qChangeRate)
                && !change.startsWith("+") && !change.startsWith("-")) {
            change = "+" + change;
        }

        return change;
    }

    /**
     * Zero ratios keep their text, signed ones gain only "%", and unsigned ones gain "+" and "%".
     * For example, "2.3" gives "+2.3%", while "0.00" stays "0.00".
     */
    public static String qChangeRatioFormater(String qChangeRate) {
        String change = qChangeRate;
        if (TextUtils.isEmpty(change)) {
            change = "--";
        }
        if (TextUtils.isEmpty(change)) {
            change = "--";
        } else if (isStockQChangeRateEqualsZero(change)) {

        } else if (change.startsWith("+") || change.startsWith("-")) {
            change = appendStrWithPercent(change);
        } else {
            change = "+" + appendStrWithPercent(change);
        }
        return change;
    }
}
