/*
 * Static string helpers with explicit null handling: trimming a set of characters from both ends,
 * replacing the first occurrence of a substring, testing for blankness, taking a two-character
 * prefix and a one-sided null-tolerant equality check.
 */
package com.alipay.mobile.rome.voicebroadcast.tts;

public final class StringHelper {
    /**
     * Removes from both ends every character that appears anywhere in charsToTrim and returns str
     * itself when nothing is removed. For example, ("--ab-", "-") stops at start 2 and end 4,
     * giving "ab". An input made only of such characters, such as "---", yields "".
     */
    public static String trimChars(String str, String charsToTrim) {
        String trimmed;
        if (str == null) {
            return null;
        }
        int len = str.length();
        if (charsToTrim.length() == 0) {
            trimmed = str;
        } else {
            int st2 = 0;
            while (st2 < len && charsToTrim.indexOf(str.charAt(st2)) != -1) {
                st2++;
            }
            if (charsToTrim.length() == 0) {
                trimmed = str;
            } else {
                int len2 = len;
                while (st2 < len2 && charsToTrim.indexOf(str.charAt(len2 - 1)) != -1) {
                    len2--;
                }
                trimmed = (st2 > 0 || len2 < len) ? str.substring(st2, len2) : str;
            }
        }
        return trimmed;
    }

    /**
     * Replaces only the first match. For ("a.b.c", ".", "_") the match at index 1 makes the tail
     * start at 2, giving "a_b.c". With no match, the whole string is copied unchanged.
     */
    public static String replaceFirst(String str, String searched, String newChars) {
        if (str == null || searched.length() == 0) {
            return str;
        }
        StringBuilder sb = new StringBuilder(str.length());
        int before = 0;
        int after = str.indexOf(searched, 0);
        if (after != -1) {
            before = searched.length() + after;
            sb.append(str.substring(0, after)).append(newChars);
        }
        sb.append(str.substring(before));
        return sb.toString();
    }

    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        int strLen = str.length();
        if (strLen == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String firstTwo(String str) {
        return (str == null || str.length() <= 2) ? str : str.substring(0, 2);
    }

    /**
     * Returns false whenever s1 is null, even when s2 is null too.
     */
    public static boolean equalsNullSafe(String s1, String s2) {
        if (s1 == null) {
            return false;
        }
        return s1.equals(s2);
    }
}
