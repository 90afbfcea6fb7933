/*
 * Reads, writes and removes strings in named preference files from the storage library, with
 * optional value encryption and optional per-user scoping. Every key is hashed with
 * MD5Util.encrypt before use, so stored entry names are digests. The ...WithUserId variants prefix
 * the current login user id to the key before hashing. A value written with encrypt=true has to be
 * read with encrypt=true to get the plain text back. Errors are logged and turned into "" for
 * reads, false for writes and no effect for removes.
 */
package com.alipay.mobile.security.util;

import android.app.Application;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.AccountService;

public class SecuritySharedPreferences {

    private static final String logTag = SecuritySharedPreferences.class
            .getSimpleName();

    /**
     * A missing account service and a missing user id both map to "", which the per-user methods
     * treat as "not logged in" and return early on.
     */
    private static String getCurrentUserId() {
        AccountService accountService = (AccountService) LauncherApplicationAgent
                .getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(AccountService.class.getName());
        if (accountService != null) {
            String currentUserId = accountService.getCurrentLoginUserId();
            return currentUserId == null? "" : currentUserId;
        }
        return "";
    }


    public static String getString(String spName, String key, boolean encrypt) {
        String strVal = "";
        try {
            Application application = LauncherApplicationAgent.getInstance()
                    .getApplicationContext();
            APSharedPreferences sp = SharedPreferencesManager.getInstance(
                    application, spName);
            // An empty key or a null preferences object skips the read, so the result stays "".
            if (sp != null && !TextUtils.isEmpty(key)) {
                // putString and remove hash the key the same way, so all three methods reach the
                // same entry for a given key; an absent entry reads as "".
                strVal = sp.getString(MD5Util.encrypt(key), "");
                if (encrypt) {
                    strVal = TaobaoSecurityEncryptor.decrypt(application,
                            strVal);
                }
            }
        } catch (Exception exp) {
            LoggerFactory.getTraceLogger().error(logTag, exp);
            strVal = "";
        }
        return strVal;
    }

    public static String getStringWithUserId(String spName, String key, boolean encrypt) {
        String currentUserId = getCurrentUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            return "";
        }
        // Example: user id "2088" and key "pwd" give "2088pwd", which is then hashed, so each user
        // gets a separate entry under the same logical key.
        return getString(spName, currentUserId + key, encrypt);
    }


    public static boolean putString(String spName, String key, String value,
            boolean encrypt) {
        boolean flag = false;
        try {
            Application application = LauncherApplicationAgent.getInstance()
                    .getApplicationContext();
            APSharedPreferences sp = SharedPreferencesManager.getInstance(
                    application, spName);
            if (sp != null && !TextUtils.isEmpty(key)) {
                sp.putString(MD5Util.encrypt(key), (encrypt ? TaobaoSecurityEncryptor
                        .encrypt(application, value) : value));
                // The result of commit is returned, so true means the write was committed; an
                // empty key or null preferences leave flag false.
                flag = sp.commit();
            }
        } catch (Exception exp) {
            LoggerFactory.getTraceLogger().error(logTag, exp);
        }
        return flag;
    }

    public static boolean putStringWithUserId(String spName, String key, String value,boolean encrypt) {
        String currentUserId = getCurrentUserId();
        // Without a logged-in user nothing is written, rather than falling back to the unprefixed
        // key.
        if (TextUtils.isEmpty(currentUserId)) {
            return false;
        }
        return putString(spName, currentUserId + key, value, encrypt);
    }

    public static void remove(String spName, String key) {
        try {
            Application application = LauncherApplicationAgent.getInstance()
                    .getApplicationContext();
            APSharedPreferences sp = SharedPreferencesManager.getInstance(
                    application, spName);
            if (sp != null && !TextUtils.isEmpty(key))
                sp.remove(MD5Util.encrypt(key));
        } catch (Exception exp) {
            LoggerFactory.getTraceLogger().error(logTag, exp);
        }
    }

    public static void removeWithUserId(String spName, String key) {
        String currentUserId = getCurrentUserId();
        // With no logged-in user the call does nothing, so the unprefixed key is not removed in
        // its place.
        if (!TextUtils.isEmpty(currentUserId)) {
            remove(spName, currentUserId + key);
        }
    }
}
