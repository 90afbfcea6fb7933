/*
 * Formats price change amounts and percents for display. Empty input becomes "--", values starting
 * with "-" are kept, a few listed zero spellings are kept, and anything else gets a leading "+".
 */
package com.belrovia.wealth.stock.portfolio.util;

import android.text.TextUtils;

public class PortfolioFormat {
    /**
     * 检查股票涨跌额，正数补充+号
     */
    public static String QChangeAmountFormat(String amount) {
        String str;
        if (TextUtils.isEmpty(amount)) {
            str = "--";
        } else if (amount.startsWith("-")) {
            str = amount;
        } else if ("".equals(amount)) {
            str = "--";
        } else if ("0".equals(amount) || "0.0".equals(amount) || "0.00".equals(amount) || "0.000".equals(amount)) {
            str = amount;

        } else {
            str = "+" + amount;
        }

        return str;
    }

    /**
     * 检查股票涨跌幅，正数补充+号
     */
    public static String QChangePercentFormat(String percent) {
        String str;
        if (TextUtils.isEmpty(percent)) {
            str = "--";
        } else if (percent.startsWith("-")) {
            str = percent;
        } else if ("".equals(percent)) {
            str = "--";
        } else if ("0%".equals(percent) || "0.0%".equals(percent) || "0.00%".equals(percent) || "0.000%".equals(percent)) {
            str = percent;

        } else {
            str = "+" + percent;
        }
        return str;
    }
}
