package com.alipay.mobile.quinox.utils;

/**
 * String helpers the start-up code uses before any library is loaded. Both null-safe.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /** Null or "". */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /** True for two nulls or two equal strings. */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** The parts separated by separator; null parts stand as "null", a null array gives "". */
    public static String join(Object[] parts, String separator) {
        if (parts == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(parts[i]);
        }
        return sb.toString();
    }

    /** "[a, b]" for a collection, "null" for null. */
    public static String collection2String(java.util.Collection<?> collection) {
        return collection == null ? "null" : collection.toString();
    }

    /** "[a, b]" for an array, "null" for null. */
    public static String array2String(Object[] array) {
        return java.util.Arrays.toString(array);
    }

    /** "{k=v, ...}" for a map, "null" for null. */
    public static String map2String(java.util.Map<?, ?> map) {
        return map == null ? "null" : map.toString();
    }
}
