package com.alipay.mobile.citycard.activity.routing;

import com.alipay.mobile.citycard.CityCardResources;

/**
 * Shows the routing progress (on the UI thread).
 */
final class ShowRouteProgress implements Runnable {
    final RouteTask task;

    ShowRouteProgress(RouteTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.dialogHelper.showProgressDialog(task.activity.getString(CityCardResources.loading));
    }
}
