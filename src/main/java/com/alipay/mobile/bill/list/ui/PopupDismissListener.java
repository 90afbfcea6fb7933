package com.alipay.mobile.bill.list.ui;

import android.widget.PopupWindow;

/**
 * The category groups are no longer marked once the category window closes.
 */
final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final BillListActivity activity;

    PopupDismissListener(BillListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        activity.setCategorySelected(false);
    }
}
