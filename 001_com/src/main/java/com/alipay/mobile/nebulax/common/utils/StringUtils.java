package com.alipay.mobile.nebulax.common.utils;

import java.util.Collection;

/** Text helpers of NebulaX's logs. */
public class StringUtils {

    /** The items' texts, comma separated, in brackets ("[a, b]"); "null" for null. */
    public static String collection2String(Collection<?> collection) {
        if (collection == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        boolean first = true;
        for (Object item : collection) {
            if (!first) {
                sb.append(", ");
            }
            sb.append(item);
            first = false;
        }
        return sb.append(']').toString();
    }
}
