/*
 * Loads presenter data in three steps: local data first, then the footer set to the activity's
 * current footer state, then a full reload.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

final class ProfileFeedLoadRunnable implements Runnable {
    final ProfileActivity activity;

    ProfileFeedLoadRunnable(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }

    @Override
    public final void run() {
        this.activity.profilePresenter.loadLocalData();
        this.activity.profilePresenter.updateFooter(this.activity.footerState);
        this.activity.profilePresenter.reloadData();
    }
}
