package com.alipay.mobile.bill.list.ui.widget;

/**
 * Posted on resume after another page changed the bills: reloads the first page silently.
 */
final class ConnectionBssidClosure implements Runnable {
    final BillMainListFragment fragment;

    ConnectionBssidClosure(BillMainListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        BillMainListFragment.access$9000(this.fragment);
        this.fragment.onLoadStateChanged(false);
    }
}
