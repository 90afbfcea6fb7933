package com.alipay.mobile.rome.voicebroadcast.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * What this device may do for the voice broadcast, by config (switches of the sounds and the
 * alert, the player type, the keep-alive services); and, for its subclasses, a named store of
 * private preferences.
 */
public class DeviceCapability {

    /** The player the config forces: 1 AMR, 2 MP3; null when the config leaves it open. */
    public static final AppEnv.Lazy<Integer> playerTypeConfig = new AppEnv.Lazy<Integer>(new AppEnv.Factory<Integer>() {
        @Override
        public Integer create() {
            try {
                return Integer.valueOf(AppEnv.getConfigValue("pushservice_voice_player_type"));
            } catch (Throwable t) {
                return Integer.valueOf(0);
            }
        }
    });

    private final SharedPreferences preferences;

    protected DeviceCapability(Context context, String name) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public SharedPreferences getPrefs() {
        return preferences;
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public boolean putLong(String key, long value) {
        return preferences.edit().putLong(key, value).commit();
    }

    /** A switch that is on unless its config is "false". */
    private static boolean isSwitchOn(String key) {
        return !TextUtils.equals("false", AppEnv.getConfigValue(key));
    }

    /** Whether the device can run the voice helper (and so the payee mode). */
    public static boolean isSupported() {
        return AppEnv.isVoiceHelperSupported();
    }

    public static boolean isShopOrderVoiceEnabled() {
        return isSwitchOn("pushservice_shop_order_voice_switch");
    }

    public static boolean isRewardVoiceEnabled() {
        return isSwitchOn("pushservice_reward_voice_switch");
    }

    public static boolean isSoundFileEnabled() {
        return isSwitchOn("pushservice_sound_file_switch");
    }

    /** Keep-alive services start only when the config asks for them. */
    public static boolean shouldStartKeepAliveServices() {
        return TextUtils.equals("true", AppEnv.getConfigValue("pushservice_keep_alive_services"));
    }

    /**
     * Seconds between two payee mode alerts: -1 always alerts, 0 never; 30 without config.
     */
    public static int getRepeatIntervalSeconds() {
        try {
            String value = AppEnv.getConfigValue("pushservice_payee_alert_interval");
            return TextUtils.isEmpty(value) ? 30 : Integer.parseInt(value.trim());
        } catch (Throwable t) {
            return 30;
        }
    }
}
