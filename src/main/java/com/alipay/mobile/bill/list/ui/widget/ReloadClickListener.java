package com.alipay.mobile.bill.list.ui.widget;

import android.view.View;

/**
 * The small tally error view's reload action.
 */
final class ReloadClickListener implements View.OnClickListener {
    final BillSmallTallyFragment fragment;

    ReloadClickListener(BillSmallTallyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.loadH5Page();
    }
}
