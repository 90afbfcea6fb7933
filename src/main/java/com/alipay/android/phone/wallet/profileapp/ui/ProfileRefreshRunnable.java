/*
 * Full refresh: prepares the activity, resets its refresh state through a static helper, then
 * redraws the UI with true, in that order.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

final class ProfileRefreshRunnable implements Runnable {
    final ProfileActivity activity;

    ProfileRefreshRunnable(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }

    @Override
    public final void run() {
        this.activity.prepareRefresh();
        ProfileActivity.resetRefreshState(this.activity);
        this.activity.refreshUi(true);
    }
}
