/*
 * Wraps one preferences file, opened in multi-process mode, as the SDK's key-value store. It
 * offers typed getters and setters, plus an encrypted string pair that passes values through
 * SecurityGuard with a caller-supplied key. It also holds process-wide static state: the
 * environment mode used when building client info, and a ttid value. Setters commit with apply,
 * which writes to disk asynchronously.
 */
package com.ali.money.shield.mssdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import mtopsdk.mtop.domain.EnvModeEnum;

public class KGB {
    /**
     * Same value as Context.MODE_MULTI_PROCESS, so each read asks the system to reload the file if
     * another process changed it.
     */
    public static final int MODE_MULTI_PROCESS = 4;

    public static final String MSSDK_PREF_KEY_INIT_B = "mssdk_init";
    public static final String MSSDK_PREF_KEY_LAST_CHECK_TIME = "mssdk_last_check_time";
    public static final String CURRENT_KGB_VERSION = "3.2.0.9";
    public static final String KGB_CONFIG = "kgb.config.ex";
    public static final String HOT_NUMBER_SYNC_TIME = "hotnumber";
    public static final String CFG_SMS_SYNC_TIME = "cfgsmssynctime";
    public static final String SMS_HASH = "smshash";
    public static final String CFG_SYNC_TIME = "cfgsynctime";
    public static final String LATEST_URL_DATE = "urldate";
    public static final String USER_ID = "userid";
    public static final String UMID = "umid";
    public static final String UMID_DURATION_TIME = "umidtime";
    public static final String ALIPAY_MESSAGE_PUSH = "alipay_msg_push";
    public static final String ALIPAY_MESSAGE_PUSH_PKGNAME = "alipay_msg_push_pkgname";
    public static final String ALIPAY_FORM_ID = "alipay_form_id";

    public static final String KEY_LAST_RISK_REPORT_TIME = "last_risk_report_time";
    public static final String KEY_LAST_SMS_SCAN_TIME = "last_sms_scan_time";
    /**
     * Process-wide and initially ONLINE; setEnvMode changes it for every later caller, including
     * getClientInfo and the event upload request.
     */
    public static EnvModeEnum envMode = EnvModeEnum.ONLINE;

    private static String ttid = null;

    public static boolean getKGBConfigBoolean(Context context, String key,
                                              boolean defaultValue) {
        return context.getSharedPreferences(KGB_CONFIG, MODE_MULTI_PROCESS).getBoolean(key, defaultValue);
    }

    public static int getKGBConfigInt(Context context, String key,
                                      int defaultValue) {
        return context.getSharedPreferences(KGB_CONFIG, MODE_MULTI_PROCESS).getInt(key, defaultValue);
    }

    public static long getKGBConfigLong(Context context, String key,
                                        long defaultValue) {
        return context.getSharedPreferences(KGB_CONFIG, MODE_MULTI_PROCESS).getLong(key, defaultValue);
    }

    /**
     * A missing key, a decryption that returns null, or any exception all yield "", so callers
     * must treat empty as absent. The stored value is decrypted again on every read.
     */
    public static String getKGBConfigStringEnc(Context context, String key, String key2) {

        try {
            String tmp = context.getSharedPreferences(KGB_CONFIG, MODE_MULTI_PROCESS).getString(key, "");
            String result = "";

            if (!"".equals(tmp)) {
                result = SecurityGuard.staticDecrypty(context, key2, tmp);

                if (result == null) {
                    result = "";
                }

            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void setEnvMode(EnvModeEnum mode) {
        KGB.envMode = mode;
    }

    public static String getTtid() {
        return ttid;
    }

    public static void setTtid(String kmttid) {
        ttid = kmttid;
    }

    public static void setKGBConfigBoolean(Context context, String key,
                                           boolean value) {
        // A null key is ignored rather than written; the same rule holds for the int and long
        // setters.
        if (key != null) {
            context.getSharedPreferences(KGB_CONFIG, MODE_MULTI_PROCESS).edit()
                    .putBoolean(key, value).apply();
        }
    }

    public static void setKGBConfigInt(Context context, String key, int value) {
        if (key != null) {
            context.getSharedPreferences(KGB_CONFIG, MODE_MULTI_PROCESS).edit().putInt(key, value).apply();
        }
    }

    public static void setKGBConfigLong(Context context, String key, long value) {
        if (key != null) {
            context.getSharedPreferences(KGB_CONFIG, MODE_MULTI_PROCESS).edit().putLong(key, value)
                    .apply();
        }
    }

    /**
     * Only ciphertext is stored, and it can be read back only with the same key2. A null key or
     * value is ignored. An encryption failure leaves any earlier value in place.
     */
    public static void setKGBConfigStringEnc(Context context, String key,
                                             String value, String key2) {
        if (key != null && value != null) {

            try {
                SharedPreferences sp = context.getSharedPreferences(KGB_CONFIG, MODE_MULTI_PROCESS);
                String tmp = SecurityGuard.staticEncrypt(context, key2, value);
                sp.edit().putString(key, tmp).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
