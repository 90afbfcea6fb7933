package com.alipay.mobile.bill.list.ui;

import android.view.View;

/** Shows the category group in both the header and the top filter bars. */
final class CategoryRefreshRunnable implements Runnable {
    final BillListActivity activity;

    CategoryRefreshRunnable(BillListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.headerFilterBar.mCategoryGroup.setVisibility(View.VISIBLE);
        activity.topFilterBar.mCategoryGroup.setVisibility(View.VISIBLE);
    }
}
