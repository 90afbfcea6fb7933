/*
 * Tag-selection callback for the filter popup. It only tracks a click event against the popup
 * window and changes no filter state itself.
 */
package com.alipay.mobile.bill.list.common.newList;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.bill.list.ui.widget.LineWrapLayout;

final class FilterTagCallback implements LineWrapLayout.SelectTagCallBack {
    final FilterPopUpWindow window;

    FilterTagCallback(FilterPopUpWindow window) {
        this.window = window;
    }

    @Override
    public final void onSelected() {
        SpmTracker.click(this.window,"a113.b566.c9732.d17500", "BILL");
    }
}
