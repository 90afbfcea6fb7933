package com.alipay.mobile.bill.list.ui.adapter;

import android.view.View;

import com.alipay.mobilebill.common.service.model.pb.SingleListItem;

/** A tap on a row's more icon opens its more-functions menu. */
final class MoreIconClickListener implements View.OnClickListener {
    final BillListAdapter adapter;
    final SingleListItem item;

    MoreIconClickListener(BillListAdapter adapter, SingleListItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        BillListAdapter.openMoreFunctions(adapter, item);
    }
}
