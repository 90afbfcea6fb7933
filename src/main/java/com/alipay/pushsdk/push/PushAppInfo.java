package com.alipay.pushsdk.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the push SDK keeps of the app in its preferences: the user the device last registered
 * for, the cashier's device id (mspTid) and the device's utdid.
 */
public class PushAppInfo {

    private static final String PREFS_NAME = "push_app_info";

    private final SharedPreferences prefs;

    public PushAppInfo(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getUserId() {
        return prefs.getString("userId", null);
    }

    public String getMspTid() {
        return prefs.getString("mspTid", null);
    }

    public void setUtdid(String utdid) {
        prefs.edit().putString("utdid", utdid).apply();
    }
}
