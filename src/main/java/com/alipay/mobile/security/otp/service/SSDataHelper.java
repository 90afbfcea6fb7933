package com.alipay.mobile.security.otp.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.framework.AlipayApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the user's OTP data (the seed in Base64, the index, the server time offset and the code
 * period, and for the code modes the algorithm flag, expiry and mode) in memory and in a private
 * preferences file, written as one batch.
 */
public class SSDataHelper {

    private static final String FILE = "otpSSData";
    private static final Map<String, String> DATA = new HashMap<>();

    private static final String[] KEYS = {"seed", "index", "timeDiff", "period", "algorithm", "expiryTime"};

    public static void writeBatch(String seed, String index, String timeDiff, String period) {
        writeBatch(seed, index, timeDiff, period, null, null);
    }

    public static void writeBatch(String seed, String index, String timeDiff, String period, String algorithm) {
        writeBatch(seed, index, timeDiff, period, algorithm, null);
    }

    /** The algorithm flag ("1" GM, "0" not) and the expiry time are written when given. */
    public static synchronized void writeBatch(String seed, String index, String timeDiff, String period,
                                               String algorithm, String expiryTime) {
        String[] values = {seed, index, timeDiff, period, algorithm, expiryTime};
        SharedPreferences.Editor editor = prefs().edit();
        for (int i = 0; i < KEYS.length; i++) {
            if (i < 4 || values[i] != null) {
                DATA.put(KEYS[i], values[i]);
                editor.putString(KEYS[i], values[i]);
            }
        }
        editor.commit();
    }

    /** One value (the user's code mode, "m_cm" ...). */
    public static synchronized void writeSingle(String key, String value) {
        DATA.put(key, value);
        prefs().edit().putString(key, value).commit();
    }

    /** Removes the seed, index, time offset, period, algorithm and expiry. */
    public static synchronized void clearKeyValues() {
        SharedPreferences.Editor editor = prefs().edit();
        for (String key : KEYS) {
            DATA.remove(key);
            editor.remove(key);
        }
        editor.commit();
    }

    /** Removes the code mode written by writeSingle("m_cm", ...). */
    public static synchronized void clearMode() {
        DATA.remove("m_cm");
        prefs().edit().remove("m_cm").commit();
    }

    private static SharedPreferences prefs() {
        return AlipayApplication.getInstance().getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

}
