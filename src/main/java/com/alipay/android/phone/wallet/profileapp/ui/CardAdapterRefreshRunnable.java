/*
 * Tells the activity's card adapter that its data has changed, so the card list redraws.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

final class CardAdapterRefreshRunnable implements Runnable {
    final ProfileActivity activity;

    CardAdapterRefreshRunnable(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }

    @Override
    public final void run() {
        // Android expects adapter notifications on the main thread, so post this runnable there.
        this.activity.cardAdapter.notifyDataSetChanged();
    }
}
