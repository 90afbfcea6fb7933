package com.alipay.mobile.bill.list.ui.widget;

import android.view.View;

/**
 * The title bar's right ("more") button: opens the entrance menu.
 */
final class TitleRightButtonClickListener implements View.OnClickListener {
    final BillMainListFragment fragment;

    TitleRightButtonClickListener(BillMainListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        BillMainListFragment.access$10800(this.fragment);
    }
}
