/*
 * Switches the play button to its playing look: it marks the listener as playing, then swaps the
 * button to the stop drawable and the stop-play content description.
 */
package com.alipay.android.phone.personalapp.favorite.activity;

import com.alipay.android.phone.personalapp.favorite.R;

final class PlayStartRunnable implements Runnable {
    final FavoriteVocItemActivity.PlayListener listener;

    PlayStartRunnable(FavoriteVocItemActivity.PlayListener listener) {
        this.listener = listener;
    }

    public final void run() {
        this.listener.playing = true;
        this.listener.activity.playButton.setBackgroundDrawable(this.listener.activity.getResources().getDrawable(R.drawable.stop));
        this.listener.activity.playButton.setContentDescription(this.listener.activity.getString(R.string.stop_play));
    }
}
