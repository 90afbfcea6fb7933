package com.alipay.mobile.bill.list.ui;

import android.widget.PopupWindow;

/**
 * Forwards popup dismissal to the activity's static handler for the owning activity.
 */
final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final BillListActivity activity;

    PopupDismissListener(BillListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        BillListActivity.onPopupDismissed(activity);
    }
}
