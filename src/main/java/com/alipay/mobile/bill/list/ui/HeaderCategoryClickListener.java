package com.alipay.mobile.bill.list.ui;

import android.view.View;

/** A tap on the category group of the list header's filter bar opens (or closes) the category window below it. */
final class HeaderCategoryClickListener implements View.OnClickListener {
    final BillListActivity activity;

    HeaderCategoryClickListener(BillListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showCategoryPopUp(v);
    }
}
