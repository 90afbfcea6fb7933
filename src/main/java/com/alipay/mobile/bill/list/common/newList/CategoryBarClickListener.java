/*
 * Handles taps on the filter bar's category entry. It builds the category popup on the first tap
 * and reuses it after that, closes the filter popup, then opens or closes the category popup. The
 * status and dismiss listeners are built around this listener so they can reach the same bar.
 */
package com.alipay.mobile.bill.list.common.newList;

import android.view.View;

final class CategoryBarClickListener implements View.OnClickListener {
    final BillListFilterBar bar;

    CategoryBarClickListener(BillListFilterBar billListFilterBar) {
        this.bar = billListFilterBar;
    }

    public final void onClick(View view) {
        if (this.bar.filterClickEnabled && this.bar.isContextValid()) {
            // The popup is built only on the first tap. Later taps reuse it, so its selection
            // survives between openings.
            if (this.bar.categoryWindow == null) {
                this.bar.categoryWindow = new NewCategoryFilterPopUpWindow(this.bar.getContext(), this.bar.categoryData.lifeCategoryList);
                this.bar.categoryWindow.statusListener = new CategoryStatusChangeListener(this);
                this.bar.categoryWindow.setOnDismissListener(new ProgressResultCallback(this));
            }
            // The filter popup is closed first so the two dropdowns are not shown together. A tap
            // while the category popup is showing only closes it and returns.
            this.bar.tryDismissWindow(this.bar.filterWindow);
            if (this.bar.categoryWindow.isShowing()) {
                this.bar.tryDismissWindow(this.bar.categoryWindow);
                return;
            }

            this.bar.mCategoryTextView.setSelected(true);
            this.bar.mCategoryImageView.setSelected(true);
            if (this.bar.filterBarListener != null) {
                this.bar.filterBarListener.onCategoryWindowChanged(this.bar.categoryWindow);
            }
            // In post mode, showing the popup is posted to the label view's queue instead of
            // happening inside this click.
            if (this.bar.isPostModeShow) {
                this.bar.mCategoryTextView.post(new CategoryPostShowRunnable(this));
            } else {
                this.bar.categoryWindow.showAsDropDown(this.bar.mCategoryGroup);
            }
        }
    }
}
