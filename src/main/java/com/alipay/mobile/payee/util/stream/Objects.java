package com.alipay.mobile.payee.util.stream;

import java.util.Arrays;

/** Null-safe helpers for the payee models' equality and hashing. */
public final class Objects {

    private Objects() {
    }

    public static boolean equals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }

    /** Whether the array is there and holds no null. */
    public static boolean allNonNull(Object[] values) {
        if (values == null) {
            return false;
        }
        for (Object value : values) {
            if (value == null) {
                return false;
            }
        }
        return true;
    }
}
