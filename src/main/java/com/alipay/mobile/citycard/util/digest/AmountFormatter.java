package com.alipay.mobile.citycard.util.digest;

import java.math.BigDecimal;

/**
 * Amounts in cents as yuan text: with two decimals ("12.50"), or as short as it can be ("50",
 * "0.5").
 */
public final class AmountFormatter {
    private AmountFormatter() {
    }

    public static String formatAmount(int cents, boolean twoDecimals) {
        BigDecimal yuan = BigDecimal.valueOf(cents, 2);
        if (twoDecimals) {
            return yuan.toPlainString();
        }
        return yuan.signum() == 0 ? "0" : yuan.stripTrailingZeros().toPlainString();
    }

    public static String format(int cents, boolean twoDecimals) {
        return formatAmount(cents, twoDecimals);
    }
}
