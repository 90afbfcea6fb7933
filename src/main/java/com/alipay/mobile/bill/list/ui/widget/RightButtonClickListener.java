package com.alipay.mobile.bill.list.ui.widget;

import android.view.View;

/**
 * The small tally title bar's "more" button: the H5 page shows its menu, told by the container's
 * option menu event.
 */
final class RightButtonClickListener implements View.OnClickListener {
    final BillSmallTallyFragment fragment;

    RightButtonClickListener(BillSmallTallyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (this.fragment.h5Page != null && this.fragment.h5Page.getBridge() != null) {
            this.fragment.h5Page.getBridge().sendToWeb("optionMenu", null, null);
        }
    }
}
