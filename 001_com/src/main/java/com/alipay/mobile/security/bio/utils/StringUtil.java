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
}
