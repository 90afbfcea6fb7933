/*
 * Reports MEDIA_ERROR_UNKNOWN with extra 1 to the player's error listener, when one is set, on
 * run.
 */
package com.youku.playerservice.player;

import android.media.MediaPlayer;

final class ErrorNotifyRunnable implements Runnable {

    final BaseMediaPlayer player;

    ErrorNotifyRunnable(BaseMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (player.errorListener != null) {
            player.errorListener.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 1);
        }
    }
}
