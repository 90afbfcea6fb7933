/*
 * Closes whichever of the filter and category pop-ups is open, clears the selected state on both
 * filter bars and logs the dismissal.
 */
package com.alipay.mobile.bill.list.ui;

import android.view.View;

import com.alipay.mobile.bill.list.utils.SpmLogUtil;

final class DismissDialogsClickListener implements View.OnClickListener {
    final BillListActivity activity;

    DismissDialogsClickListener(BillListActivity aActivity) {
        this.activity = aActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Each pop-up is checked for null and visibility on its own, so a tap works whether
        // either, both or neither is open.
        if (this.activity.filterPopUp != null && this.activity.filterPopUp.isShowing()) {
            this.activity.filterPopUp.dismiss();
        }
        if (this.activity.categoryPopUp != null && this.activity.categoryPopUp.isShowing()) {
            this.activity.categoryPopUp.dismiss();
        }
        // The bars' groups are unmarked and the click logged regardless.
        this.activity.setFilterSelected(false);
        this.activity.setCategorySelected(false);
        SpmLogUtil.logPopupDismissClick();
    }
}
