package com.alipay.mobile.pubsvc.life.view.fragment;

/**
 * Posted by the page when its refresh ends: the footer's loading state goes away.
 */
public final class HideFooterRunnable implements Runnable {
    final LifeServiceView view;

    public HideFooterRunnable(LifeServiceView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.footerView.hideAll();
    }
}
