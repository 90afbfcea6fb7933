/*
 * Advances the ticker's elapsed time in 100 ms steps and refreshes the activity's progress each
 * step, until the ticker is stopped or the thread is interrupted.
 */
package com.alipay.android.phone.personalapp.favorite.activity;

import java.util.concurrent.TimeUnit;

final class PositionTickRunnable implements Runnable {
    final FavoriteVocItemActivity.ProgressTicker ticker;

    PositionTickRunnable(FavoriteVocItemActivity.ProgressTicker ticker) {
        this.ticker = ticker;
    }

    public final void run() {
        while(!this.ticker.stopped) {
            try {
                // Counted before the sleep, so the first update already shows 100 ms; ten loops
                // give 1000 ms whatever the real delay.
                this.ticker.elapsedMillis += 100;
                this.ticker.activity.updatePlayProgress();
                TimeUnit.MILLISECONDS.sleep(100L);
            } catch (InterruptedException e) {
                this.ticker.stop();
                break;
            }
        }

    }
}
