/*
 * Counts a screen-off event for today and may play the bundled voice alert once, coordinating
 * through the shared PlayerHolder. It checks the restricted state, do-not-disturb and a repeat
 * interval, then builds a MediaPlayer from the asset. It records the play time that later runs
 * compare against, and it leaves release to VoiceAlertCompletionListener when playback ends or is
 * skipped. On an error it releases the player and clears the holder so that a later run can try
 * again.
 */
package com.alipay.mobile.rome.voicebroadcast.helper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.alipay.mobile.common.fgbg.ProcessFgBgWatcher;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.rome.voicebroadcast.util.AppEnv;
import com.alipay.mobile.rome.voicebroadcast.util.DeviceCapability;

final class PayeeVoiceAlertTask implements Runnable {
    /**
     * This holder is shared with the completion listener. A non-null player means an alert is in
     * progress, and new runs skip playback.
     */
    private final PayeeModeController.PlayerHolder playerHolder;
    private final Context context;
    private final Intent intent;

    @Override
    public final void run() {
        PayeeModeController.PlayerHolder playerHolder = this.playerHolder;
        Context context = this.context;
        Intent intent = this.intent;
        // Count today's screen-off events for the daily report
        if (context != null || intent != null) {
            VoiceHelperPrefs voiceHelperPrefs = new VoiceHelperPrefs();
            long dayStartMillis = PayeeModeReport.getDayStartMillis(0);
            SharedPreferences preferences = voiceHelperPrefs.getPreferences();
            int i = preferences.getInt("SCREEN_OFF_" + dayStartMillis, 0);
            preferences.edit().putInt("SCREEN_OFF_" + dayStartMillis, i + 1).commit();
        }
        // -1 allows every alert and a positive value is the minimum gap in seconds. 0 or any other
        // negative value disables alerts.
        int repeatIntervalSeconds = DeviceCapability.getRepeatIntervalSeconds();
        boolean allowAlert = true;
        if (AppEnv.isRestricted() || DoNotDisturbChecker.isInDoNotDisturb()) {
            allowAlert = false;
        } else if (repeatIntervalSeconds == -1) {
            allowAlert = true;
        } else if (repeatIntervalSeconds > 0) {
            long lastVoiceTimestamp = new VoiceHelperPrefs().getPreferences().getLong("LAST_PAYEE_MODE_VOICE_TIMESTAMP", 0L);
            // Example: with an interval of 60 and a last alert 30 s ago, 30000 <= 60000, so the
            // alert is blocked. A stored 0 means no alert has played yet.
            if (lastVoiceTimestamp != 0 && System.currentTimeMillis() - lastVoiceTimestamp <= repeatIntervalSeconds * 1000) {
                allowAlert = false;
            }
        } else {
            allowAlert = false;
        }
        if (allowAlert && playerHolder.player == null) {
            // This returns before the asset is opened, so there is no descriptor to close.
            if (PayeeModeController.shouldSilenceRingtone()) {
                return;
            }
            AssetFileDescriptor descriptor = null;
            try {
                descriptor = AppEnv.getContext().getAssets().openFd("payee_mode/voice_alert.mp3");
                MediaPlayer mediaPlayer = new MediaPlayer();
                // The player is assigned before the one-second pause, so a run that sees the
                // holder during the pause treats it as busy.
                playerHolder.player = mediaPlayer;
                Thread.sleep(1000L);
                long declaredLength = descriptor.getDeclaredLength();
                // A negative declared length means the asset length is unknown, so the whole
                // descriptor is passed.
                if (declaredLength < 0L) {
                    mediaPlayer.setDataSource(descriptor.getFileDescriptor());
                } else {
                    mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), declaredLength);
                }
                mediaPlayer.prepare();
                MediaPlayer.OnCompletionListener voiceAlertCompletionListener = new VoiceAlertCompletionListener(playerHolder);
                mediaPlayer.setOnCompletionListener(voiceAlertCompletionListener);
                boolean shouldPlay = true;
                // On Oppo devices the alert plays only while the process is in the background. On
                // legacy devices it never plays.
                if (LoggerFactory.getDeviceProperty().isOppoDevice()) {
                    shouldPlay = ProcessFgBgWatcher.getInstance().isProcessBackground(AppEnv.getContext());
                } else if (AppEnv.isLegacyDevice()) {
                    shouldPlay = false;
                }
                if (shouldPlay) {
                    mediaPlayer.start();
                    VoiceHelperPrefs timestampPrefs = new VoiceHelperPrefs();
                    long currentTimeMillis = System.currentTimeMillis();
                    // The timestamp is written only when playback starts, so skipped alerts do not
                    // delay the next one.
                    timestampPrefs.getPreferences().edit().putLong("LAST_PAYEE_MODE_VOICE_TIMESTAMP", currentTimeMillis).commit();
                    LoggerFactory.getTraceLogger().info("AlipayPush_PayeeModeService", "Start playing payee mode voice alert: " + intent);
                    return;
                }
                LoggerFactory.getTraceLogger().info("AlipayPush_PayeeModeService", "Double check for playing payee mode voice alert failed: " + intent);
                // Calling the listener directly releases the unused player and clears the holder.
                voiceAlertCompletionListener.onCompletion(mediaPlayer);
            } catch (Throwable e) {
                MediaPlayer currentPlayer = playerHolder.player;
                if (currentPlayer != null) {
                    try {
                        currentPlayer.release();
                    } catch (Throwable ignored) {
                    }
                }
                playerHolder.player = null;
                LoggerFactory.getTraceLogger().error("AlipayPush_PayeeModeService", e);
            } finally {
                // The descriptor is closed on every path after the player has finished with it.
                // MediaPlayer does not need the caller's descriptor once setDataSource returns.
                if (descriptor != null) {
                    try {
                        descriptor.close();
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
    }

    PayeeVoiceAlertTask(PayeeModeController.PlayerHolder playerHolder, Context context, Intent intent) {
        this.playerHolder = playerHolder;
        this.context = context;
        this.intent = intent;
    }
}
