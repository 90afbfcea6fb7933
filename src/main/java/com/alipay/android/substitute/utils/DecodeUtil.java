/*
 * Decodes URL-encoded extras, so a%20b becomes "a b". It returns "" for null or empty input, and
 * returns the input unchanged if decoding throws.
 */
package com.alipay.android.substitute.utils;

import android.text.TextUtils;

import java.net.URLDecoder;

public class DecodeUtil {
    public static String decodeUrl(String url){
        if (!TextUtils.isEmpty(url)){
            try {
                return URLDecoder.decode(url);
            }catch (Throwable ignored){
            }
            return url;
        }
        return "";
    }
}
