/*
 * Connects the filter bar's popup events to the editable activity. Dismissing the popups opens the
 * editable search. Each changed filter or category window is handed to the data driver through
 * addRequestProcessor.
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.mobile.bill.list.common.newList.BillListFilterBar;
import com.alipay.mobile.bill.list.common.newList.FilterPopUpWindow;
import com.alipay.mobile.bill.list.common.newList.NewCategoryFilterPopUpWindow;

final class EditableFilterPopupListener implements BillListFilterBar.BillListFilterPopupListener {
    final BillListEditableActivity activity;

    EditableFilterPopupListener(BillListEditableActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPopupsDismissed() {
        this.activity.openSearchEditable();
    }

    @Override
    public final void onFilterWindowChanged(FilterPopUpWindow window) {
        // Runs on every change of the filter window, so the data driver is given the current
        // window object.
        this.activity.dataDriver.addRequestProcessor(window);
    }

    @Override
    public final void onCategoryWindowChanged(NewCategoryFilterPopUpWindow window) {
        // Category windows are registered the same way as filter windows.
        this.activity.dataDriver.addRequestProcessor(window);
    }
}
