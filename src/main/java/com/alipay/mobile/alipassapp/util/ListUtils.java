package com.alipay.mobile.alipassapp.util;

import java.util.Collection;

/**
 * Null-safe list checks.
 */
public final class ListUtils {
    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
