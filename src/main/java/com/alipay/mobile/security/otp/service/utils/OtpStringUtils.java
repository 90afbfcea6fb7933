package com.alipay.mobile.security.otp.service.utils;

import com.alipay.mobile.security.otp.service.OtpManagerCommon;

import java.util.ArrayList;
import java.util.List;

/** Short forms of seeds, codes and tids for the logs, and code lists as comma separated text. */
public class OtpStringUtils {

    /** The first and last four characters ("0123-89AB"); shorter text comes back whole. */
    public static String stringToFormatStr8(String s) {
        return keepEnds(s, 4);
    }

    /** The first and last two characters ("12-56"). */
    public static String stringToFormatStr4(String s) {
        return keepEnds(s, 2);
    }

    private static String keepEnds(String s, int n) {
        if (s == null || s.length() < 2 * n) {
            return s;
        }
        return s.substring(0, n) + "-" + s.substring(s.length() - n);
    }

    public static String stringListToFormatStr8(List<String> list) {
        if (list == null) {
            return null;
        }
        List<String> result = new ArrayList<>();
        for (String s : list) {
            result.add(stringToFormatStr8(s));
        }
        return result.toString();
    }

    /** The codes joined by commas; null for no list. */
    public static String strList2ommaStr(List<String> list) {
        if (list == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String s : list) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(s);
        }
        return sb.toString();
    }

    public static String getTidFormattedStr(String tid) {
        return OtpManagerCommon.getTidFormattedStr(tid);
    }
}
