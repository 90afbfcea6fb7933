package com.alipay.mobile.bill.list.ui;

import android.widget.PopupWindow;

/** A date window closed without a choice tells the caller it was cancelled and closes the page. */
final class DateWindowDismissListener implements PopupWindow.OnDismissListener {
    final BillDateSelectionActivity activity;

    DateWindowDismissListener(BillDateSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        if (!activity.isFinishing()) {
            BillDateSelectionActivity.notifyCancelled();
            activity.finish();
        }
    }
}
