package com.alipay.mobile.bill.list.ui.widget;

import android.view.View;

/**
 * The overview error view's reload action.
 */
final class ReturnTipClickListener implements View.OnClickListener {
    final BillOverviewFragment fragment;

    ReturnTipClickListener(BillOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.loadOverviewPage();
    }
}
