/*
 * Forwards a loading-start notice to the player's loading listener, if set, when run on the main
 * handler.
 */
package com.youku.playerservice.player;

final class LoadingStartRunnable implements Runnable {

    final BaseMediaPlayer player;

    LoadingStartRunnable(BaseMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (player.loadingStatusListener != null) {
            player.loadingStatusListener.onStartLoading();
        }
    }
}
