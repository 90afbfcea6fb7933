package com.alipay.mobile.security.bio.utils;

/**
 * String helpers of the biometrics modules.
 */
public class StringUtil {

    public static boolean isNullorEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * A number made from a token, for keying the images cut from face frames: the sum of the
     * character codes of the token's first {@code count} characters (fewer if it is shorter);
     * 0 for a null token.
     */
    public static int getInt(String str, int count) {
        if (str == null) {
            return 0;
        }
        int value = 0;
        for (int i = 0; i < count && i < str.length(); i++) {
            value += str.charAt(i);
        }
        return value;
    }

    /**
     * Escapes every character but ASCII letters and digits as a four-digit unicode escape, for a
     * JavaScript string literal.
     */
    public static String jsEscape(String s) {
        StringBuilder sb = new StringBuilder(s.length() * 6);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 128 && Character.isLetterOrDigit(c)) {
                sb.append(c);
            } else {
                sb.append(String.format(java.util.Locale.US, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
