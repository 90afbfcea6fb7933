/*
 * Re-enables the activity's action button, doing nothing once the activity is finishing, so a late
 * run leaves a closing screen alone.
 */
package com.alipay.android.phone.personalapp.favorite.activity;

final class EnableButtonRunnable implements Runnable {
    final FavoriteVocItemActivity activity;

    EnableButtonRunnable(FavoriteVocItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!this.activity.isFinishing()) {
            this.activity.actionButton.setEnabled(true);
        }

    }
}
