package com.alipay.mobile.bill.list.ui.widget;

import android.view.View;

/**
 * The adapter's header click (the month title): opens the custom date window.
 */
final class ListItemClickListener implements View.OnClickListener {
    final BillMainListFragment fragment;

    ListItemClickListener(BillMainListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        BillMainListFragment.access$10000(this.fragment);
    }
}
