package com.alipay.mobile.rome.voicebroadcast.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.rome.voicebroadcast.util.AppEnv;

import java.util.HashSet;
import java.util.Set;

/**
 * The payee mode: while it is on, each time the screen goes off a voice alert reminds the payee
 * that payments are spoken (PayeeVoiceAlertTask). Its state, and the times it was started and
 * stopped each day (for PayeeModeReport), are kept in the voice helper's preferences.
 */
public final class PayeeModeController {

    static final String TAG = "AlipayPush_PayeeModeService";
    static final String KEY_ENABLED = "PAYEE_MODE_ENABLED";

    /** The player of the alert that is playing, null when none is. */
    public static final class PlayerHolder {
        volatile MediaPlayer player;
    }

    private static final PlayerHolder PLAYER_HOLDER = new PlayerHolder();
    private static BroadcastReceiver screenOffReceiver;

    private PayeeModeController() {
    }

    public static boolean isPayeeModeEnabled() {
        return new VoiceHelperPrefs().getPreferences().getBoolean(KEY_ENABLED, false);
    }

    /** Turns the payee mode on or off; false when it could not be stored. */
    public static boolean setPayeeMode(boolean enabled) {
        SharedPreferences prefs = new VoiceHelperPrefs().getPreferences();
        String key = (enabled ? "PAYEE_START_" : "PAYEE_STOP_") + PayeeModeReport.getDayStartMillis(0);
        Set<String> times = new HashSet<String>(VoiceHelperPrefs.sanitize(prefs.getStringSet(key, null)));
        times.add(String.valueOf(System.currentTimeMillis()));
        boolean stored = prefs.edit().putBoolean(KEY_ENABLED, enabled).putStringSet(key, times).commit();
        updateReceivers(enabled);
        return stored;
    }

    /** The alert stays silent while the ringer is silent or on vibrate. */
    public static boolean shouldSilenceRingtone() {
        AudioManager audioManager = (AudioManager) AppEnv.getContext().getSystemService(Context.AUDIO_SERVICE);
        return audioManager != null && audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }

    /** Listens for the screen going off while the payee mode is on, and stops otherwise. */
    public static synchronized void updateReceivers(boolean register) {
        Context context = AppEnv.getContext();
        try {
            if (register && screenOffReceiver == null) {
                screenOffReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        new Thread(new PayeeVoiceAlertTask(PLAYER_HOLDER, context, intent)).start();
                    }
                };
                context.registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
            } else if (!register && screenOffReceiver != null) {
                context.unregisterReceiver(screenOffReceiver);
                screenOffReceiver = null;
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, "updateReceivers(" + register + ")", t);
        }
    }
}
