package com.alipay.mobile.security.otp.service;

import android.content.Context;

/**
 * The OTP data store: string values kept in the app's private preferences file of the given
 * store name ("newFacePayOtpSharedDataStore" for the seeds, index, interval and time offset;
 * "facePayOtpSharedDataStore" for what an older version stored). A missing value reads as null.
 */
public class OtpShareStore {

    public static String getString(Context context, String key, String storeName) {
        return context.getSharedPreferences(storeName, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString(Context context, String key, String value, String storeName) {
        context.getSharedPreferences(storeName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
