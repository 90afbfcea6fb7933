package com.alipay.mobile.transferapp.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/** Amounts in yuan as the transfer pages send and show them. */
public class CurrencyUtil {

    /** The amount with two decimals ("12" gives "12.00"); text that is no number is returned as it is. */
    public static String formatAmount(String amount) {
        try {
            return new BigDecimal(amount.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (Exception e) {
            return amount;
        }
    }

    /** The amount for display, with group separators and two decimals ("1234.5" gives "1,234.50"). */
    public static String formatMoney(String amount) {
        try {
            return new DecimalFormat("#,##0.00").format(new BigDecimal(amount.trim()));
        } catch (Exception e) {
            return amount;
        }
    }

    /** A number above zero with at most two decimals. */
    public static boolean isValidAmount(String amount) {
        if (TextUtils.isEmpty(amount) || !amount.trim().matches("\\d+(\\.\\d{0,2})?")) {
            return false;
        }
        return new BigDecimal(amount.trim()).signum() > 0;
    }
}
