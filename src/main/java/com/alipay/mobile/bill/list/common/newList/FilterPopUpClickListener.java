/*
 * Click listener that makes the filter popup load all of its tags again, whichever view was
 * tapped.
 */
package com.alipay.mobile.bill.list.common.newList;

import android.view.View;

final class FilterPopUpClickListener implements View.OnClickListener {
    final FilterPopUpWindow window;

    FilterPopUpClickListener(FilterPopUpWindow window) {
        this.window = window;
    }

    public final void onClick(View view) {
        this.window.loadAllTags();
    }
}
