/*
 * Runnable that makes the presenter's activity refresh; the activity must be set when it runs.
 */
package com.alipay.mobile.pubsvc.tmlife.presenter;

class RefreshRunnable implements Runnable {
    final PublishDynamicsPersenter presenter;

    RefreshRunnable(PublishDynamicsPersenter publishDynamicsPersenter) {
        this.presenter = publishDynamicsPersenter;
    }

    public final void run() {
        this.presenter.activity.onRefresh();
    }
}
