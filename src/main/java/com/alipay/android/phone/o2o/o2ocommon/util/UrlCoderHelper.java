/*
 * Thin URL decode and encode wrappers that never throw: on any exception they log it and return
 * the input unchanged.
 */
package com.alipay.android.phone.o2o.o2ocommon.util;

import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Url编码辅助类
 */
public class UrlCoderHelper {

    /**
     * 解码编码字符串
     * @param str 字符串
     * @param enc 编码
     * @return
     */
    public static String decoder(String str, String enc) {
        // Decoding "%zz", for example, raises IllegalArgumentException, so "%zz" comes back as is,
        // and a null str comes back as null.
        try {
            str = URLDecoder.decode(str, enc);
        } catch (UnsupportedEncodingException e) {
            O2OLog.getInstance().error("StackTrace", e);

        } catch(IllegalArgumentException e) {
            O2OLog.getInstance().error("StackTrace", e);
        } catch (Exception e) {
            O2OLog.getInstance().error("StackTrace", e);
        }
        return str;
    }

    public static String decoderUtf8(String str) {
        return decoder(str, "UTF-8");
    }

    /**
     * 编码字符串
     * @param str 字符串
     * @param enc 编码
     * @return
     */
    public static String encoder(String str, String enc) {
        // An unsupported encoding name also returns str unencoded, so the result alone doesn't
        // show whether encoding succeeded.
        try {
            str = URLEncoder.encode(str, enc);
        } catch (UnsupportedEncodingException e) {
            O2OLog.getInstance().error("StackTrace", e);
        } catch (IllegalArgumentException e) {
            O2OLog.getInstance().error("StackTrace", e);
        } catch (Exception e) {
            O2OLog.getInstance().error("StackTrace", e);
        }
        return str;
    }

    public static String encoderUtf8(String str) {
        return encoder(str, "UTF-8");
    }

}
