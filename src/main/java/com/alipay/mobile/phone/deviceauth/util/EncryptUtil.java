/*
 * Derives the fixed 24-character key used by TriDesCBC and computes lowercase hex MD5 digests.
 */
package com.alipay.mobile.phone.deviceauth.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.mobile.phone.deviceauth.log.DeviceLogCat;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @ClassName: EncryptUtil
 * @Description: 加密工具类
 */
public class EncryptUtil {
    private static final String TAG = TriDesCBC.class.getSimpleName();
    private static String cachedKey;
    
    /**
     * @Title: getKey
     * @Description: 初始化key的方法
     * @param context
     * @return String
     */
    public static String getKey(Context context) {
        //缓存一下key
        if (TextUtils.isEmpty(cachedKey)) {
            // Built once per process: the package name in URL-safe Base64, or unknow if that is
            // empty, is padded with zeros and cut to 24 characters. For package a.b this gives
            // YS5i followed by 20 zeros; even unknow plus padding is 34 characters, so substring
            // never fails.
            String key = "";
            try {
                // A null context throws here and is caught, leaving the fallback key cached for
                // all later calls too.
                key = context.getApplicationContext().getPackageName();
                key = Base64.encodeToString(key.getBytes(), Base64.URL_SAFE|Base64.NO_WRAP);
            } catch (Throwable t) {
                DeviceLogCat.errorWithThrowable(TAG, t);
            }
            key = TextUtils.isEmpty(key) ? "unknow" : key;
            key += "0000000000000000000000000000";
            key = key.substring(0, 24);
            cachedKey = key;
        }
        return cachedKey;
    }
    
    public static String md5(String password) {
        String md5Password = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(password.getBytes("UTF-8"));
            byte[] pwd = md5.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < pwd.length; i++) {
                int v = pwd[i] & 0xFF;
                String s = Integer.toHexString(v);
                // toHexString drops a leading zero, so byte 0x0a becomes a and is padded to 0a,
                // keeping two digits per byte and 32 in all.
                if (s.length() == 1) {
                    sb.append("0").append(Integer.toHexString(pwd[i] & 0xFF));
                } else {
                    sb.append(Integer.toHexString(pwd[i] & 0xFF));
                }
            }
            md5Password = sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            DeviceLogCat.error(TAG,"md5加密失败");
        }
        // Empty on failure; a null password throws NullPointerException, which is not caught.
        return md5Password;
    }
}
