package com.alipay.mobile.common.utils;

import java.util.Collection;
import java.util.Iterator;

/**
 * String helpers that take null as an empty or absent string instead of failing.
 */
public class StringUtils {

    public static final String EMPTY = "";

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(CharSequence s) {
        if (s == null) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence s) {
        return !isBlank(s);
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        return a.toString().equals(b.toString());
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean contains(String s, String search) {
        return s != null && search != null && s.contains(search);
    }

    public static String defaultString(String s) {
        return s == null ? EMPTY : s;
    }

    public static String defaultString(String s, String defaultStr) {
        return s == null ? defaultStr : s;
    }

    /** True when the text is not empty and has only digits. */
    public static boolean isNumeric(CharSequence s) {
        if (isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String join(Object[] array, String separator) {
        if (array == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i > 0 && separator != null) {
                sb.append(separator);
            }
            if (array[i] != null) {
                sb.append(array[i]);
            }
        }
        return sb.toString();
    }

    public static String join(Collection<?> collection, String separator) {
        return collection == null ? null : join(collection.toArray(), separator);
    }

    /** The collection's items, one after the other, comma separated; "null" for no collection. */
    public static String collection2String(Collection<?> collection) {
        if (collection == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        Iterator<?> it = collection.iterator();
        while (it.hasNext()) {
            sb.append(it.next());
            if (it.hasNext()) {
                sb.append(",");
            }
        }
        return sb.append("]").toString();
    }

    public static String lowerCase(String s) {
        return s == null ? null : s.toLowerCase();
    }

    public static String upperCase(String s) {
        return s == null ? null : s.toUpperCase();
    }

    public static String replace(String text, String search, String replacement) {
        if (isEmpty(text) || isEmpty(search) || replacement == null) {
            return text;
        }
        return text.replace(search, replacement);
    }

    public static String trim(String s) {
        return s == null ? null : s.trim();
    }

    public static String substring(String s, int start) {
        if (s == null) {
            return null;
        }
        if (start < 0) {
            start += s.length();
        }
        if (start < 0) {
            start = 0;
        }
        return start > s.length() ? EMPTY : s.substring(start);
    }

    public static String substring(String s, int start, int end) {
        if (s == null) {
            return null;
        }
        if (end < 0) {
            end += s.length();
        }
        if (start < 0) {
            start += s.length();
        }
        if (end > s.length()) {
            end = s.length();
        }
        if (start < 0) {
            start = 0;
        }
        if (end < 0) {
            end = 0;
        }
        return start > end ? EMPTY : s.substring(start, end);
    }

    /** The text without the given characters (or whitespace, for null) at its start. */
    public static String stripStart(String s, String stripChars) {
        if (isEmpty(s)) {
            return s;
        }
        int start = 0;
        while (start < s.length() && strip(s.charAt(start), stripChars)) {
            start++;
        }
        return s.substring(start);
    }

    /** The text without the given characters (or whitespace, for null) at its end. */
    public static String stripEnd(String s, String stripChars) {
        if (isEmpty(s)) {
            return s;
        }
        int end = s.length();
        while (end > 0 && strip(s.charAt(end - 1), stripChars)) {
            end--;
        }
        return s.substring(0, end);
    }

    private static boolean strip(char c, String stripChars) {
        return stripChars == null ? Character.isWhitespace(c) : stripChars.indexOf(c) >= 0;
    }
}
