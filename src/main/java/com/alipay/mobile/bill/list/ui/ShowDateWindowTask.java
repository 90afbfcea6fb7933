package com.alipay.mobile.bill.list.ui;

import android.view.Gravity;

import com.alipay.mobile.bill.list.utils.BillListUtils;

/** Shows the page's date window at its top once the page is laid out. */
final class ShowDateWindowTask implements Runnable {
    final BillDateSelectionActivity activity;

    ShowDateWindowTask(BillDateSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            activity.dateWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0,
                    BillListUtils.getStatusBarHeight(activity));
        }
    }
}
