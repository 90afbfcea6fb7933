package com.alipay.mobile.citycard.activity.routing;

/**
 * Takes the progress dialog of a RouteTask away once the card is routed (on the UI thread).
 */
final class DismissRouteProgress implements Runnable {
    final RouteTask task;

    DismissRouteProgress(RouteTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.dialogHelper.dismissProgressDialog();
    }
}
