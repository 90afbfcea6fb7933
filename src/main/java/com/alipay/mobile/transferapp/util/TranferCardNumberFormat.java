package com.alipay.mobile.transferapp.util;

/** Card numbers as the transfer-to-card pages show them. */
public class TranferCardNumberFormat {

    /** The number in groups of four ("6222021234" gives "6222 0212 34"). */
    public static String format(String cardNo) {
        if (cardNo == null) {
            return null;
        }
        String digits = cardNo.replaceAll(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    /** The last four digits, which the confirm page shows after the bank's name. */
    public static String formatCardNo(String cardNo) {
        if (cardNo == null) {
            return "";
        }
        String digits = cardNo.replaceAll(" ", "");
        return digits.length() <= 4 ? digits : digits.substring(digits.length() - 4);
    }
}
