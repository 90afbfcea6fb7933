/*
 * Releases a finished or abandoned alert player and clears the shared holder, so a later
 * PayeeVoiceAlertTask run can start a new alert.
 */
package com.alipay.mobile.rome.voicebroadcast.helper;

import android.media.MediaPlayer;

import com.alipay.mobile.common.logging.api.LoggerFactory;

final class VoiceAlertCompletionListener implements MediaPlayer.OnCompletionListener {
    private final PayeeModeController.PlayerHolder playerHolder;

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        PayeeModeController.PlayerHolder playerHolder = this.playerHolder;
        try {
            // The holder is cleared before release, so it stops pointing at the player even if
            // release throws. Errors are logged and not rethrown.
            playerHolder.player = null;
            mediaPlayer.release();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("AlipayPush_PayeeModeService", e);
        }
    }

    VoiceAlertCompletionListener(PayeeModeController.PlayerHolder playerHolder) {
        this.playerHolder = playerHolder;
    }
}
