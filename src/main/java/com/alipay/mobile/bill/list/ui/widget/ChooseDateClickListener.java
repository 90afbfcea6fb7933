package com.alipay.mobile.bill.list.ui.widget;

/**
 * The empty view's "choose date" button: opens the custom date window.
 */
final class ChooseDateClickListener implements Runnable {
    final BillMainListFragment fragment;

    ChooseDateClickListener(BillMainListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        BillMainListFragment.access$10000(this.fragment);
    }
}
