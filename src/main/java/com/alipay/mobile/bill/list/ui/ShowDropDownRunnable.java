/*
 * Shows the category popup anchored below the given view when run, and does nothing if
 * BillListUtils reports the activity is no longer alive.
 */
package com.alipay.mobile.bill.list.ui;

import android.view.View;

import com.alipay.mobile.bill.list.utils.BillListUtils;

final class ShowDropDownRunnable implements Runnable {
    final BillListActivity activity;
    final View view;

    ShowDropDownRunnable(BillListActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void run() {
        if (BillListUtils.isActivityAlive(activity)) {
            activity.categoryPopUp.showAsDropDown(view);
        }
    }
}
