package com.ut.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the vendor's device-id SDK (UTDID; no public registry serves it): the device id
 * is a random id made on the first call and kept in the app's private preferences.
 */
public class UTDevice {

    private static String utdid;

    public static synchronized String getUtdid(Context context) {
        if (utdid != null || context == null) {
            return utdid;
        }
        SharedPreferences prefs = context.getSharedPreferences("ut_device", Context.MODE_PRIVATE);
        utdid = prefs.getString("utdid", null);
        if (utdid == null) {
            utdid = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
            prefs.edit().putString("utdid", utdid).apply();
        }
        return utdid;
    }
}
