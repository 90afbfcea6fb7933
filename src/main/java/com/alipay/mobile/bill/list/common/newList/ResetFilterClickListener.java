/*
 * Click handler that resets the popup's selections through FilterPopUpWindow.resetFilter and logs
 * the click; unlike confirm, it neither builds nor reports a status and leaves the popup open.
 */
package com.alipay.mobile.bill.list.common.newList;

import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

final class ResetFilterClickListener implements View.OnClickListener {
    final FilterPopUpWindow window;

    ResetFilterClickListener(FilterPopUpWindow paramFilterPopUpWindow) {
        this.window = paramFilterPopUpWindow;
    }

    @Override
    public final void onClick(View paramView) {
        FilterPopUpWindow.resetFilter(this.window);
        SpmTracker.click(this.window, "a113.b566.c9732.d17502", "BILL");
    }
}
