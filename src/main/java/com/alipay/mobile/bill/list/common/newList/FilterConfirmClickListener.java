/*
 * Click handler that confirms the filter popup: it builds the status from the window's current
 * selections, reports it, logs the click and closes the popup.
 */
package com.alipay.mobile.bill.list.common.newList;

import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

final class FilterConfirmClickListener implements View.OnClickListener {
    final FilterPopUpWindow window;

    FilterConfirmClickListener(FilterPopUpWindow paramFilterPopUpWindow) {
        this.window = paramFilterPopUpWindow;
    }

    @Override
    public final void onClick(View paramView) {
        // The status is stored on the window before the listener is told, so both see the same
        // object; a null statusListener only skips the notification.
        this.window.status = this.window.buildFilterStatus();
        if (this.window.statusListener != null)
            this.window.statusListener.onStatusChanged(this.window.status);
        SpmTracker.click(this.window, "a113.b566.c9732.d17501", "BILL");
        this.window.dismiss();
    }
}
