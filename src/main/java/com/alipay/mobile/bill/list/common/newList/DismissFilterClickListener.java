/*
 * Click handler that only closes the FilterPopUpWindow it was built with; it builds and reports no
 * filter status.
 */
package com.alipay.mobile.bill.list.common.newList;

import android.view.View;

final class DismissFilterClickListener implements View.OnClickListener {
    final FilterPopUpWindow window;

    DismissFilterClickListener(FilterPopUpWindow paramFilterPopUpWindow) {
        this.window = paramFilterPopUpWindow;
    }

    @Override
    public final void onClick(View paramView) {
        this.window.dismiss();
    }
}
