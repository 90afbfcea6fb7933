/*
 * Deferred task that tells the player view to show the view keyed "buffering_hint", with both
 * trailing flags false.
 */
package com.alipay.mobile.beehive.video.view;

final class BufferingHintRunnable implements Runnable {

    final BeeVideoPlayerView player;

    BufferingHintRunnable(BeeVideoPlayerView player) {
        this.player = player;
    }

    @Override
    public final void run() {
        player.showOrHideView("buffering_hint", true, false, false);
    }
}
