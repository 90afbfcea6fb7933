package com.alipay.mobile.bill.list.ui.widget;

/**
 * The empty view's button ("check earlier bills" or "choose date"): opens the custom date window.
 */
final class EmptyViewActionClickListener implements Runnable {
    final BillMainListFragment fragment;

    EmptyViewActionClickListener(BillMainListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        BillMainListFragment.access$10000(this.fragment);
    }
}
