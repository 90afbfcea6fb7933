package com.alipay.mobile.common.transport.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL encoding for the transport's callers: a value encoded as UTF-8 form data, without the
 * checked exception.
 */
public class ZURLEncodedUtil {

    /** The value URL-encoded as UTF-8; null stays null. */
    public static String urlEncode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
