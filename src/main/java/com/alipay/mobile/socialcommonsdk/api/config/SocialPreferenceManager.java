package com.alipay.mobile.socialcommonsdk.api.config;

import android.content.Context;

import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * The social modules' preference stores. Calls without a store number use the device store
 * (the one every key lived in before the stores were split); the numbered stores are
 * 1 the contacts/relation data of the login user, 2 global flags, 3 important data that must
 * survive clean-ups, 5 timeline, 6 home cards. Keys carry the user id themselves where needed.
 */
public class SocialPreferenceManager {
    public static final int STORE_DEVICE = 0;
    public static final int STORE_DOMINATOR = 1;
    public static final int STORE_GLOBAL = 2;
    public static final int STORE_IMPORTANT = 3;
    public static final int STORE_TIMELINE = 5;
    public static final int STORE_HOMECARD = 6;

    private static final String DEVICE_GROUP = "com.alipay.android.phone.social";

    /**
     * Keys (by prefix) that moved out of the device store, with their switch code: the tens
     * digit is the store (1, 2 or 3), the units digit the type (1 String, 2 int, 3 boolean, 4 long).
     */
    private static final String[][] MOVED_KEYS = {
            {"myaccountinfo_", "11"}, {"TA_reconmment_data", "11"}, {"upload_contact_forbid_", "11"},
            {"last_uploaded_time_", "11"}, {"upload_device_id", "11"}, {"EXPOSED_LOGIN_ID_SWITCH_PREFIX_", "11"},
            {"contact_per_ok_", "12"},
            {"friend_forcepulllist", "13"}, {"need_pull_all_sync", "13"}, {"need_upload_all", "13"},
            {"system_mo_changed", "13"}, {"upload_fail", "13"},
            {"friend_deleteverion", "14"}, {"friend_extversion_v2", "14"}, {"friend_lastdatestime", "14"},
            {"friend_update_v2", "14"}, {"friend_version_v2", "14"}, {"recommend_msg_box_show_time", "14"},
            {"nickavator_had_show_times_", "22"},
            {"ENTER_DISS_GROUP_PRE", "23"}, {"KEY_GROUP_MANAGE_NEW_SHOWED_", "23"}, {"KEY_GROUP_SETTING_NEW_SHOWED_", "23"},
            {"show_nickavatar_dialog_time_", "24"},
    };

    public static APSharedPreferences getSocialSharedPreferences(int store) {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        String group;
        switch (store) {
            case STORE_DOMINATOR:
                group = "social_dominator";
                break;
            case STORE_GLOBAL:
                group = "social_global";
                break;
            case STORE_IMPORTANT:
                group = "social_important";
                break;
            case STORE_TIMELINE:
                group = "social_timeline";
                break;
            case STORE_HOMECARD:
                group = "social_homecard";
                break;
            default:
                group = DEVICE_GROUP;
                break;
        }
        return SharedPreferencesManager.getInstance(context, group);
    }

    private static APSharedPreferences device() {
        return getSocialSharedPreferences(STORE_DEVICE);
    }

    /** The switch code of a device-store key (see MOVED_KEYS), 0 for a key that stays. */
    public static int switchPreKeys(String key) {
        if (key == null) {
            return 0;
        }
        for (String[] moved : MOVED_KEYS) {
            if (key.startsWith(moved[0])) {
                return Integer.parseInt(moved[1]);
            }
        }
        return 0;
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return device().getBoolean(key, defValue);
    }

    public static boolean getBoolean(int store, String key, boolean defValue) {
        return getSocialSharedPreferences(store).getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return device().getInt(key, defValue);
    }

    public static int getInt(int store, String key, int defValue) {
        return getSocialSharedPreferences(store).getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return device().getLong(key, defValue);
    }

    public static long getLong(int store, String key, long defValue) {
        return getSocialSharedPreferences(store).getLong(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return device().getString(key, defValue);
    }

    public static String getString(int store, String key, String defValue) {
        return getSocialSharedPreferences(store).getString(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        APSharedPreferences sp = device();
        sp.putBoolean(key, value);
        sp.commit();
    }

    public static void putBoolean(int store, String key, boolean value) {
        APSharedPreferences sp = getSocialSharedPreferences(store);
        sp.putBoolean(key, value);
        sp.commit();
    }

    public static void putInt(String key, int value) {
        APSharedPreferences sp = device();
        sp.putInt(key, value);
        sp.commit();
    }

    public static void putInt(int store, String key, int value) {
        APSharedPreferences sp = getSocialSharedPreferences(store);
        sp.putInt(key, value);
        sp.commit();
    }

    public static void putLong(String key, long value) {
        APSharedPreferences sp = device();
        sp.putLong(key, value);
        sp.commit();
    }

    public static void putLong(int store, String key, long value) {
        APSharedPreferences sp = getSocialSharedPreferences(store);
        sp.putLong(key, value);
        sp.commit();
    }

    public static void putString(String key, String value) {
        APSharedPreferences sp = device();
        sp.putString(key, value);
        sp.commit();
    }

    public static void putString(int store, String key, String value) {
        APSharedPreferences sp = getSocialSharedPreferences(store);
        sp.putString(key, value);
        sp.commit();
    }

    /** Like putBoolean, written in the background (apply). */
    public static void applyBoolean(int store, String key, boolean value) {
        APSharedPreferences sp = getSocialSharedPreferences(store);
        sp.putBoolean(key, value);
        sp.apply();
    }

    public static void applyInt(int store, String key, int value) {
        APSharedPreferences sp = getSocialSharedPreferences(store);
        sp.putInt(key, value);
        sp.apply();
    }

    public static void applyLong(int store, String key, long value) {
        APSharedPreferences sp = getSocialSharedPreferences(store);
        sp.putLong(key, value);
        sp.apply();
    }

    public static void applyString(int store, String key, String value) {
        APSharedPreferences sp = getSocialSharedPreferences(store);
        sp.putString(key, value);
        sp.apply();
    }

    public static void remove(int store, String key) {
        APSharedPreferences sp = getSocialSharedPreferences(store);
        sp.remove(key);
        sp.commit();
    }
}
