package com.alipay.mobile.citycard.activity.routing;

/**
 * Hides the routing progress (on the UI thread).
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
