package com.alipay.mobile.bill.list.ui.widget;

import android.view.View;

/** The sort bar's tap: opens the sort choices. */
final class BounceAnimationHelper implements View.OnClickListener {
    final BillListSortBar sortBar;

    BounceAnimationHelper(BillListSortBar sortBar) {
        this.sortBar = sortBar;
    }

    @Override
    public void onClick(View v) {
        sortBar.showDialog();
    }
}
