/*
 * Handles taps on the filter bar's filter entry, following the same steps as the category entry.
 * It builds the filter popup for the bar's user on the first tap, closes the category popup, then
 * opens or closes the filter popup. Its status listener records on the bar whether any filter is
 * active.
 */
package com.alipay.mobile.bill.list.common.newList;

import android.view.View;

final class FilterBarClickListener implements View.OnClickListener {
    final BillListFilterBar filterBar;

    FilterBarClickListener(BillListFilterBar billListFilterBar) {
        this.filterBar = billListFilterBar;
    }

    public final void onClick(View view) {
        if (this.filterBar.filterClickEnabled && this.filterBar.isContextValid()) {
            if (this.filterBar.filterWindow == null) {
                this.filterBar.filterWindow = new FilterPopUpWindow(this.filterBar.getContext(), this.filterBar.userId);
                this.filterBar.filterWindow.setOnDismissListener(new PaymentCallbackAdapter(this));
                this.filterBar.filterWindow.statusListener = new FilterStatusChangeListener(this);
            }
            // The category popup is closed first so only one dropdown is open. If the filter popup
            // is already showing, this tap closes it and returns.
            this.filterBar.tryDismissWindow(this.filterBar.categoryWindow);
            if (this.filterBar.filterWindow.isShowing()) {
                this.filterBar.filterWindow.dismiss();
                return;
            }

            // The label and arrow are marked selected before the bar listener hears about the
            // window and before the window is shown.
            this.filterBar.mFilterTextView.setSelected(true);
            this.filterBar.mFilterImageView.setSelected(true);
            if (this.filterBar.filterBarListener != null) {
                this.filterBar.filterBarListener.onFilterWindowChanged(this.filterBar.filterWindow);
            }
            // In post mode, showing the popup is deferred to the label view's queue. Otherwise the
            // popup drops down under the filter group at once.
            if (this.filterBar.isPostModeShow) {
                this.filterBar.mFilterTextView.post(new UpdateDialogClickListener(this));
            } else {
                this.filterBar.filterWindow.showAsDropDown(this.filterBar.mFilterGroup);
            }
        }
    }
}
