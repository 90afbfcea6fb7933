package com.alipay.android.msp.framework.tid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.android.msp.utils.MspAssistUtil;

/**
 * The cashier's store of the device's tid (the id the server gives this install), with its seed
 * (the client key) and the time it was stored, kept in the app's preferences.
 */
public class TidStorage {

    private static final String PREFS = "msp_tid_storage";
    private static final String KEY_TID = "tid";
    private static final String KEY_SEED = "client_key";
    private static final String KEY_TIME = "timestamp";

    private static TidStorage instance;

    private TidStorage() {
    }

    public static synchronized TidStorage getInstance() {
        if (instance == null) {
            instance = new TidStorage();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        Context context = MspAssistUtil.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The stored tid, "" when none is stored. */
    public String getTid() {
        SharedPreferences sp = prefs();
        return sp == null ? "" : sp.getString(KEY_TID, "");
    }

    /** The stored tid's seed, "" when none is stored. */
    public String getTidSeed() {
        SharedPreferences sp = prefs();
        return sp == null ? "" : sp.getString(KEY_SEED, "");
    }

    /** When the tid was stored, 0 when none is stored. */
    public long getTimestamp() {
        SharedPreferences sp = prefs();
        return sp == null ? 0L : sp.getLong(KEY_TIME, 0L);
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(getTid());
    }

    /** Drops the stored tid; true when the store took the change. */
    public boolean delete() {
        SharedPreferences sp = prefs();
        return sp != null && sp.edit().remove(KEY_TID).remove(KEY_SEED).remove(KEY_TIME).commit();
    }
}
