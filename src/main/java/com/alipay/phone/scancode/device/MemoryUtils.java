/*
 * Divides a BigDecimal by one million and formats the quotient with two decimals, logging the
 * input first.
 */
package com.alipay.phone.scancode.device;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.bqcscanservice.Logger;

import java.math.BigDecimal;

public final class MemoryUtils {
    public static ChangeQuickRedirect redirector;
    /**
     * A single divisor of one million; dividing by a power of ten always terminates, so
     * BigDecimal.divide without a scale cannot fail for a non-terminating quotient.
     */
    public static final BigDecimal[] divisors = {new BigDecimal("1000000")};

    public static String formatMemory2(BigDecimal bigDecimal) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bigDecimal}, null, redirector, true, "formatMemory(java.math.BigDecimal)", new Class[]{BigDecimal.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        Logger.d("Utils", "formatMemory(" + bigDecimal + ")");
        // Example: 3500000000 becomes 3500 and prints "3500.00"; String.format uses the default
        // locale, so the decimal mark may be a comma, and a null argument fails here at divide.
        return String.format("%.2f", bigDecimal.divide(divisors[0]));
    }
}
