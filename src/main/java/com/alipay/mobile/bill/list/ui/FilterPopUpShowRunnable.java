package com.alipay.mobile.bill.list.ui;

import android.view.View;

import com.alipay.mobile.bill.list.utils.BillListUtils;

/** Shows the filter window below its bar, while the page is alive. */
final class FilterPopUpShowRunnable implements Runnable {
    final BillListActivity activity;
    final View anchor;

    FilterPopUpShowRunnable(BillListActivity activity, View anchor) {
        this.activity = activity;
        this.anchor = anchor;
    }

    @Override
    public final void run() {
        if (BillListUtils.isActivityAlive(activity)) {
            activity.filterPopUp.showAsDropDown(anchor);
        }
    }
}
