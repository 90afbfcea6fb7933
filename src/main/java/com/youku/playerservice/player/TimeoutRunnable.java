/*
 * Fires the player's timeout callback, if a listener is set; the heartbeat posts it after 20
 * stalled ticks.
 */
package com.youku.playerservice.player;

final class TimeoutRunnable implements Runnable {

    final BaseMediaPlayer player;

    TimeoutRunnable(BaseMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (player.timeoutListener != null) {
            player.timeoutListener.onTimeOut();

        }
    }
}
