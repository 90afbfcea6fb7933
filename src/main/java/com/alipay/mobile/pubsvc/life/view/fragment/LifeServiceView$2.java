package com.alipay.mobile.pubsvc.life.view.fragment;

/**
 * Posted by the page when its refresh ends: the footer's loading state goes away.
 */
public final class LifeServiceView$2 implements Runnable {
    final LifeServiceView view;

    public LifeServiceView$2(LifeServiceView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.footerView.hideAll();
    }
}
