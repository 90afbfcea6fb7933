package com.alipay.mobile.bill.list.ui;

import android.widget.PopupWindow;

/** The filter groups are no longer marked once the filter window closes. */
final class FilterDismissListener implements PopupWindow.OnDismissListener {
    final BillListActivity activity;

    FilterDismissListener(BillListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        activity.setFilterSelected(false);
    }
}
