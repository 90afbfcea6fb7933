package com.alipay.mobile.citycard.activity.routing;

/**
 * Takes the progress dialog of a RouteCardTask away once the card is routed (on the UI thread).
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
