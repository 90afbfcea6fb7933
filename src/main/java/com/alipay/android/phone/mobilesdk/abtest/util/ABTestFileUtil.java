package com.alipay.android.phone.mobilesdk.abtest.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * The experiment store on disk: one private preferences file per user id (the key), holding the
 * load time, the config's identification code, the experiments (already encrypted by the caller)
 * and the tracked errors and dimensions.
 */
public class ABTestFileUtil {
    private static final String FILE_PREFIX = "darwin_abtest_";
    private static final String ENCRYPTED_SUFFIX = "_encrypted";
    private static volatile ABTestFileUtil instance;

    public static ABTestFileUtil getInstance() {
        if (instance == null) {
            synchronized (ABTestFileUtil.class) {
                if (instance == null) {
                    instance = new ABTestFileUtil();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs(String key) {
        Context context = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext();
        return context.getSharedPreferences(FILE_PREFIX + key, Context.MODE_PRIVATE);
    }

    public String getString(String key, String name, String defaultValue) {
        return prefs(key).getString(name, defaultValue);
    }

    public void putString(String key, String name, String value) {
        prefs(key).edit().putString(name, value).apply();
    }

    /** The value is stored as given: the caller encrypts it before and decrypts it after. */
    public String getEncryptedString(String key, String name, String defaultValue) {
        return prefs(key).getString(name + ENCRYPTED_SUFFIX, defaultValue);
    }

    public void putEncryptedString(String key, String name, String encryptedValue) {
        prefs(key).edit().putString(name + ENCRYPTED_SUFFIX, encryptedValue).apply();
    }
}
