package com.alipay.mobile.citycard.activity.routing;

/**
 * Hides the routing progress (on the UI thread).
 */
final class DismissRouteCardProgress implements Runnable {
    final RouteCardTask task;

    DismissRouteCardProgress(RouteCardTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.dialogHelper.dismissProgressDialog();
    }
}
