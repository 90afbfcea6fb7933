package com.alipay.mobile.beehive.util;

import java.util.Collection;

/** Checks of collections. */
public class ListUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
