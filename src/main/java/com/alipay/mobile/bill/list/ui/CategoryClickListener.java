package com.alipay.mobile.bill.list.ui;

import android.view.View;

/** A tap on the category group of the top filter bar opens (or closes) the category window below it. */
final class CategoryClickListener implements View.OnClickListener {
    final BillListActivity activity;

    CategoryClickListener(BillListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showCategoryPopUp(v);
    }
}
