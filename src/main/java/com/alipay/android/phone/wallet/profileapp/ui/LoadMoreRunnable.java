/*
 * Runnable that asks the activity's feed controller to load more feed data.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

final class LoadMoreRunnable implements Runnable {


    final ProfileActivity activity;

    LoadMoreRunnable(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }

    @Override
    public final void run() {
        this.activity.feedController.loadMoreData();
    }
}
