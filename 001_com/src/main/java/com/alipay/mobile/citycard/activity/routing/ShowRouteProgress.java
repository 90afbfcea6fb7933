package com.alipay.mobile.citycard.activity.routing;

import com.alipay.mobile.citycard.CityCardResources;

/**
 * Shows the progress dialog while a RouteTask routes the card (on the UI thread).
 */
final class ShowRouteProgress implements Runnable {
    final RouteTask task;

    ShowRouteProgress(RouteTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.dialogHelper.showProgressDialog(task.activity.getString(CityCardResources.recharge_reading_card));
    }
}
