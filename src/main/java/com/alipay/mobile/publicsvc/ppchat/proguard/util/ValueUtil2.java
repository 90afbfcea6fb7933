package com.alipay.mobile.publicsvc.ppchat.proguard.util;

import java.util.Collection;

/**
 * Null-safe checks of server values: a missing flag is false, a missing list is empty.
 */
public final class ValueUtil2 {

    private ValueUtil2() {
    }

    public static boolean isTrue(Boolean value) {
        return value != null && value;
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
