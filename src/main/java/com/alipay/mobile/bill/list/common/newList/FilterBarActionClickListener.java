/*
 * Click listener for a filter bar action. When filter clicks are enabled and a bar listener is
 * set, it only tells that listener the popups were dismissed.
 */
package com.alipay.mobile.bill.list.common.newList;

import android.view.View;

final class FilterBarActionClickListener implements View.OnClickListener {
    final BillListFilterBar bar;

    FilterBarActionClickListener(BillListFilterBar billListFilterBar) {
        this.bar = billListFilterBar;
    }

    public final void onClick(View view) {
        if (this.bar.filterClickEnabled && this.bar.filterBarListener != null) {
            this.bar.filterBarListener.onPopupsDismissed();
        }
    }
}
