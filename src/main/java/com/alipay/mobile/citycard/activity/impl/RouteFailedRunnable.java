package com.alipay.mobile.citycard.activity.impl;

/**
 * A card that no function takes and that can't be read: the unsupported card dialog asks the user
 * about it.
 */
final class RouteFailedRunnable implements Runnable {
    final HomePageRouteCallback callback;

    RouteFailedRunnable(HomePageRouteCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (!callback.activity.isFinishing()) {
            callback.activity.virtualCardWidget.show();
        }
    }
}
