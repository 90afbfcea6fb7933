package com.alipay.mobile.bill.list.ui.widget;

import android.view.View;

/**
 * The empty list's "check earlier bills" action: opens the custom date window.
 */
final class CheckEarlierBillClickListener implements View.OnClickListener {
    final BillMainListFragment fragment;

    CheckEarlierBillClickListener(BillMainListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        BillMainListFragment.access$10000(this.fragment);
    }
}
