/*
 * Hides the controller's failHeaderView; it touches a view, so it is meant to run on the UI
 * thread.
 */
package com.alipay.android.phone.wallet.profileapp.info;

import android.view.View;

public final class HideFooterRunnable implements Runnable {
    private final ProfileFeedController feedController;

    public HideFooterRunnable(ProfileFeedController profileFeedController) {
        this.feedController = profileFeedController;
    }

    @Override
    public void run() {
        feedController.failHeaderView.setVisibility(View.GONE);
    }
};
