package com.alipay.mobile.citycard.activity.routing;

import com.alipay.mobile.citycard.CityCardResources;

/**
 * Shows the routing progress (on the UI thread).
 */
final class ShowRouteCardProgress implements Runnable {
    final RouteCardTask task;

    ShowRouteCardProgress(RouteCardTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.dialogHelper.showProgressDialog(task.activity.getString(CityCardResources.loading));
    }
}
