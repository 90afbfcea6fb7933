/*
 * Converts between a Bundle and a key=value&key=value string. deserialBundle writes each entry's
 * toString form, URL-encoding values that have a URI scheme. serialBundle splits on & and the
 * first = and stores each valid pair as a string, without URL-decoding.
 */
package com.ali.user.mobile.util;

import android.net.Uri;
import android.os.Bundle;

import com.ali.user.mobile.log.AliUserLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Bundle工具类
 * 
 */
public class BundleUtil {
    /**
     * Bundle转Request的String
     * @param bundle
     * @return
     */
    public static String deserialBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        StringBuilder serial = new StringBuilder();
        String value;
        for (String key : bundle.keySet()) {
            // A null value in the bundle stays null and is caught by the null check below.
            value = bundle.get(key) == null ? null : bundle.get(key).toString();
            if (value != null && Uri.parse(value).getScheme() != null) {
                try {
                    value = URLEncoder.encode(value, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    // If encoding fails, the raw value is kept and written.
                    AliUserLog.e("BundleUtil",e);
                }
            }
            // A null value is written as the text "null" by string concatenation.
            serial.append(key + "=" + value + "&");
        }
        // Drops the trailing &. An empty bundle gives null rather than an empty string.
        if (serial.length() > 0) {
            return serial.substring(0, serial.length() - 1);
        }
        return null;
    }

    /**
     * 将key=value&key=value格式的字符串转为Bundle
     * @param chargeInfo
     * @return
     */
    public static Bundle serialBundle(String chargeInfo) {
        Bundle bundle = new Bundle();
        if (chargeInfo != null && chargeInfo.length() > 0) {
            String[] items = chargeInfo.split("&");
            int seperate = -1;
            for (String string : items) {
                seperate = string.indexOf("=");
                // Requires = after the first character and before the last. "a=" and "=b" are
                // dropped, while "a=b=c" gives key a and value "b=c".
                if (seperate > 0 && seperate < string.length() - 1) {
                    bundle.putString(string.substring(0, seperate), string.substring(seperate + 1));
                }
            }
        }
        // Never null: null or empty input gives an empty Bundle.
        return bundle;
    }
}
