package com.alipay.mobile.common.helper;

/**
 * Masks the middle of an account or a name before it is shown: a mobile number keeps its first
 * three and last two digits, a mail address the first three letters before the '@' and its
 * domain, a name its last two letters (and its first one when long).
 */
public class HideUtils {
    public static final String HIDEACCOUNT = "hideaccount";
    public static final String HIDENAME = "hidename";

    /** The masked text; "" for null, the text as it is for another mode. */
    public static String hide(String source, String mode) {
        if (source == null) {
            return "";
        }
        if (HIDEACCOUNT.equals(mode)) {
            int at = source.indexOf('@');
            if (at >= 0) {
                return (at > 3 ? source.substring(0, 3) : source.substring(0, at)) + "***" + source.substring(at);
            }
            int length = source.length();
            return length > 5 ? source.substring(0, 3) + "******" + source.substring(length - 2) : source;
        }
        if (HIDENAME.equals(mode)) {
            int length = source.length();
            if (length > 1 && length <= 3) {
                return "*" + source.substring(1);
            } else if (length > 3 && length <= 6) {
                return "****" + source.substring(length - 2);
            } else if (length > 6) {
                return source.substring(0, 1) + "****" + source.substring(length - 2);
            }
        }
        return source;
    }
}
