/*
 * Appends the cashier-result parameter, valued s, to backScheme after a literal &.
 */
package com.alipay.android.substitute.utils;

public class SchemeUtil {
    public static String appendCashierResult(String backScheme, String s) {
        return backScheme + "&alipay_cashier_result=" + s;
    }
}
