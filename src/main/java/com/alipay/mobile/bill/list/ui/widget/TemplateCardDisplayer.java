package com.alipay.mobile.bill.list.ui.widget;

import android.view.View;

/**
 * The overview title bar's right (settings) button: the H5 page shows its settings, told by the
 * container's option menu event.
 */
final class TemplateCardDisplayer implements View.OnClickListener {
    final BillOverviewFragment fragment;

    TemplateCardDisplayer(BillOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (this.fragment.h5Page != null && this.fragment.h5Page.getBridge() != null) {
            this.fragment.h5Page.getBridge().sendToWeb("optionMenu", null, null);
        }
    }
}
