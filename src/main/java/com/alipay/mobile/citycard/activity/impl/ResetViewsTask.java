package com.alipay.mobile.citycard.activity.impl;

/**
 * After the tip animations are stopped: the tip layers are laid out again at their own places.
 */
final class ResetViewsTask implements Runnable {
    final HomePageActivity activity;

    ResetViewsTask(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.virtualCardTipsLayout.requestLayout();
        activity.attachCardTipsLayout.requestLayout();
    }
}
