package com.alipay.android.phone.falcon.common;

import com.alipay.mobile.common.utils.MD5Util;

/**
 * The md5 (lower-case hex) of model data.
 */
public class Md5Util {

    public static String getMd5FromByteArray(byte[] data) {
        return data == null ? null : MD5Util.encrypt(data);
    }
}
