package com.alipay.mobile.bill.list.ui.adapter;

import android.view.View;

import com.alipay.mobilebill.common.service.model.pb.SingleListItem;

/** A long press on a bill row opens its more-functions menu. */
final class ItemLongClickListener implements View.OnLongClickListener {
    final BillListAdapter adapter;
    final SingleListItem item;

    ItemLongClickListener(BillListAdapter adapter, SingleListItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View v) {
        BillListAdapter.openMoreFunctions(adapter, item);
        return true;
    }
}
