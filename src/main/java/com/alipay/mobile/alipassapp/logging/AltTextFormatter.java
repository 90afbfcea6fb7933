package com.alipay.mobile.alipassapp.logging;

/**
 * Makes a code's text easy to read out: groups of four characters separated by a space
 * ("1234567890" gives "1234 5678 90"). Null stays null.
 */
public class AltTextFormatter {

    public static String format(String text) {
        if (text == null) {
            return null;
        }
        String plain = text.replace(" ", "");
        StringBuilder builder = new StringBuilder(plain.length() + plain.length() / 4);
        for (int i = 0; i < plain.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                builder.append(' ');
            }
            builder.append(plain.charAt(i));
        }
        return builder.toString();
    }
}
