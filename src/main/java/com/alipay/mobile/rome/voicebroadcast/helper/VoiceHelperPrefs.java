package com.alipay.mobile.rome.voicebroadcast.helper;

import android.content.SharedPreferences;

import com.alipay.mobile.rome.voicebroadcast.util.AppEnv;
import com.alipay.mobile.rome.voicebroadcast.util.DeviceCapability;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The voice helper's preferences: its switches, the last receipt, the payee mode's state and the
 * per-day records of the payee mode report (keys that end in that day's midnight millis).
 */
public class VoiceHelperPrefs extends DeviceCapability {

    private static final String[] DAY_RECORDS = {"PAYEE_START_", "PAYEE_STOP_", "SCREEN_OFF_", "MOVE_TO_BG_", "HAS_REPORTED_"};

    public VoiceHelperPrefs() {
        super(AppEnv.getContext(), "voice_helper");
    }

    /** The helper's switches, for the log. */
    public String getState() {
        SharedPreferences prefs = getPreferences();
        return "VoiceHelperPrefs{helperEnabled=" + prefs.getBoolean("HELPER_ENABLED", false)
                + ", nougatFgSrvEnabled=" + prefs.getBoolean("NOUGAT_FG_SRV_ENABLED", false)
                + ", payeeModeEnabled=" + prefs.getBoolean(PayeeModeController.KEY_ENABLED, false) + "}";
    }

    /** A set that can be read: a copy of the given one without nulls, empty for null. */
    public static Set<String> sanitize(Set<String> set) {
        Set<String> result = new HashSet<String>();
        if (set != null) {
            for (String value : set) {
                if (value != null) {
                    result.add(value);
                }
            }
        }
        return result;
    }

    /** Removes the day records of the days before the given midnight. */
    public void clearExpiredRecords(long beforeDayStartMillis) {
        SharedPreferences.Editor editor = getPreferences().edit();
        for (Map.Entry<String, ?> entry : getPreferences().getAll().entrySet()) {
            String key = entry.getKey();
            for (String prefix : DAY_RECORDS) {
                if (key.startsWith(prefix)) {
                    try {
                        if (Long.parseLong(key.substring(prefix.length())) < beforeDayStartMillis) {
                            editor.remove(key);
                        }
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        editor.commit();
    }
}
