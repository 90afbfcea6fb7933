package com.alipay.mobile.common.misc;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/** Money as text: grouped thousands and two decimals ("1,234.50"), optionally with the unit. */
public class MoneyUtil {

    private static final String PATTERN = "#,##0.00";
    private static final String UNIT = "元";

    public static String formatMoney(double money) {
        return new DecimalFormat(PATTERN).format(money);
    }

    public static String formatMoney(BigDecimal money) {
        return money == null ? "" : new DecimalFormat(PATTERN).format(money);
    }

    /** The amount given as text; the text itself when it is no number. */
    public static String formatMoney(String money) {
        if (TextUtils.isEmpty(money)) {
            return money;
        }
        try {
            return formatMoney(new BigDecimal(money.replace(",", "").trim()));
        } catch (NumberFormatException e) {
            return money;
        }
    }

    public static String moneyWithUnit(String money) {
        return formatMoney(money) + UNIT;
    }
}
