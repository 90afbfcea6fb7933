/*
 * Connects the filter bar's popup events to the selection activity. Dismissing the popups logs a
 * click and opens the search selection. Each changed filter or category window is handed to the
 * data driver through addRequestProcessor.
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.bill.list.common.newList.BillListFilterBar;
import com.alipay.mobile.bill.list.common.newList.FilterPopUpWindow;
import com.alipay.mobile.bill.list.common.newList.NewCategoryFilterPopUpWindow;

final class SelectionFilterPopupListener implements BillListFilterBar.BillListFilterPopupListener {
    final BillListCommonSelectionActivity activity;

    SelectionFilterPopupListener(BillListCommonSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPopupsDismissed() {
        // The click is logged before the search selection is opened.
        SpmTracker.click(this.activity, "a113.b8823.c21161.d38682", "BILL");
        this.activity.openSearchSelection();
    }

    @Override
    public final void onFilterWindowChanged(FilterPopUpWindow window) {
        // Runs on every change of the filter window, so the data driver is given the current
        // window object.
        this.activity.dataDriver.addRequestProcessor(window);
    }

    @Override
    public final void onCategoryWindowChanged(NewCategoryFilterPopUpWindow window) {
        this.activity.dataDriver.addRequestProcessor(window);
    }
}
