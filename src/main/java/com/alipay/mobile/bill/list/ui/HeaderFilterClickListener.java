package com.alipay.mobile.bill.list.ui;

import android.view.View;

/** A tap on the filter group of the list header's filter bar opens (or closes) the filter window below it. */
final class HeaderFilterClickListener implements View.OnClickListener {
    final BillListActivity activity;

    HeaderFilterClickListener(BillListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showFilterPopUp(v);
    }
}
