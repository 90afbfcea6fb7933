package com.alipay.mobile.pubsvc.life.view.fragment;

/**
 * Posted by the page after the last shown row was updated: the footer is set again for the list.
 */
public final class UpdateListStateRunnable implements Runnable {
    final LifeServiceView view;

    public UpdateListStateRunnable(LifeServiceView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.updateListState();
    }
}
