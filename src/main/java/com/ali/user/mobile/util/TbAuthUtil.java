/*
 * Stores one status flag in the "secuitySharedDataStore" preferences, with both key and value
 * encrypted by DataEncryptor using the launcher application context. The passed context only
 * supplies the preferences. Reads look up the encrypted key and decrypt the value, and any absent
 * value or exception gives an empty string.
 */
package com.ali.user.mobile.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ali.user.mobile.db.DataEncryptor;
import com.ali.user.mobile.log.AliUserLog;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class TbAuthUtil {
    /**
     * An empty stored value is returned as "" without decrypting. Exceptions are logged and also
     * give "".
     */
    private static String readEncryptedPref(Context context, String str) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("secuitySharedDataStore", 0);
        Application applicationContext = LauncherApplicationAgent.getInstance().getApplicationContext();
        String str2 = "";
        try {
            String string = sharedPreferences.getString(DataEncryptor.encrypt(applicationContext, str), str2);
            return !TextUtils.isEmpty(string) ? DataEncryptor.decrypt(applicationContext, string) : str2;
        } catch (Exception e) {
            AliUserLog.e("TaobaoAuthUtil", (Throwable) e);
            return str2;
        }
    }

    public static boolean getTaobaoAuthStatus(Context context) {
        String readEncryptedPref = readEncryptedPref(context, "taobaoAuthStatus");
        AliUserLog.i("TaobaoAuthUtil", "getTaobaoAuthStatus: " + readEncryptedPref);
        // Only a case-insensitive "false" gives false: "FALSE" gives false, while "", "true" and
        // "abc" all give true.
        return !"false".equalsIgnoreCase(readEncryptedPref);
    }

    /**
     * commit writes synchronously on the calling thread and its result is ignored. An exception
     * from encryption is logged and nothing is saved.
     */
    public static void setTaobaoAuthStatus(Context context, String str) {
        SharedPreferences.Editor edit = context.getSharedPreferences("secuitySharedDataStore", 0).edit();
        Application applicationContext = LauncherApplicationAgent.getInstance().getApplicationContext();
        try {
            edit.putString(DataEncryptor.encrypt(applicationContext, "taobaoAuthStatus"), DataEncryptor.encrypt(applicationContext, str));
            edit.commit();
        } catch (Exception e) {
            AliUserLog.e("TaobaoAuthUtil", (Throwable) e);
        }
    }
}
