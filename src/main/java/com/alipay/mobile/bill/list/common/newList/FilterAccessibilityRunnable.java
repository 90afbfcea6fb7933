/*
 * Runnable that, when run, makes the filter popup's quick-filter text view send accessibility
 * event type 8.
 */
package com.alipay.mobile.bill.list.common.newList;

final class FilterAccessibilityRunnable implements Runnable {
    final FilterPopUpWindow window;

    FilterAccessibilityRunnable(FilterPopUpWindow window) {
        this.window = window;
    }

    public final void run() {
        this.window.quickFilterText.sendAccessibilityEvent(8);
    }
}
