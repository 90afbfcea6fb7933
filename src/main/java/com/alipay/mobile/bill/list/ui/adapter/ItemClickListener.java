package com.alipay.mobile.bill.list.ui.adapter;

import android.view.View;

import com.alipay.mobilebill.common.service.model.pb.SingleListItem;

/** A tap on a bill row goes to the page. */
final class ItemClickListener implements View.OnClickListener {
    final BillListAdapter adapter;
    final SingleListItem item;

    ItemClickListener(BillListAdapter adapter, SingleListItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        adapter.listener.onItemClick(item);
    }
}
