/*
 * Runnable that, when run, makes the first cell of the category popup's first sub-grid send
 * accessibility event type 8.
 */
package com.alipay.mobile.bill.list.common.newList;

final class CategoryAccessibilityRunnable implements Runnable {
    final NewCategoryFilterPopUpWindow window;

    CategoryAccessibilityRunnable(NewCategoryFilterPopUpWindow window) {
        this.window = window;
    }

    public final void run() {
        if (this.window.subGridViews != null && !this.window.subGridViews.isEmpty()) {
            NewCategorySubGridView categorySubGridView = (NewCategorySubGridView) this.window.subGridViews.get(0);
            // Nothing is sent when the sub-grid list is empty, when the first sub-grid or its grid
            // is null, or when the grid has no child views yet.
            if (!(categorySubGridView == null || categorySubGridView.mContentGrid == null || categorySubGridView.mContentGrid.getChildCount() <= 0)) {
                categorySubGridView.mContentGrid.getChildAt(0).sendAccessibilityEvent(8);
            }
        }
    }
}
