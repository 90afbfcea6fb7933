/*
 * Has the feed controller load locally stored feed data first and then reload, in that order.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

final class ProfileFeedReloadRunnable implements Runnable {
    final ProfileActivity activity;

    ProfileFeedReloadRunnable(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }

    @Override
    public final void run() {
        this.activity.feedController.loadLocalData();
        this.activity.feedController.reloadData();
    }
}
