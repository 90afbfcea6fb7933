package com.alipay.mobile.bill.list.common.newList;

import android.view.View;

/** A tap on the bar outside its groups closes its windows. */
final class BarBodyClickListener implements View.OnClickListener {
    final BillListFilterBar bar;

    BarBodyClickListener(BillListFilterBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onClick(View v) {
        this.bar.dismissAllWindow();
    }
}
