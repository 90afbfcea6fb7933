/*
 * Null check that returns its argument unchanged or throws AssertionError with the given message.
 */
package com.alipay.android.phone.mobilesdk.permission.utils;

public final class ObjectChecks {
    public static <T> T requireNonNull(T t, String str) {
        if (t != null) {
            return t;
        }
        throw new AssertionError(str);
    }
}
