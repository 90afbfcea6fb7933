/*
 * Long-press handler for tag detail rows that opens the same more-functions menu as a tap, without
 * the tap's tracking call.
 */
package com.alipay.mobile.bill.list.ui;

import android.view.View;

import com.alipay.mobile.bill.list.common.newList.BillListItemModel;

final class TagDetailItemLongClickListener implements View.OnLongClickListener {
    final BillTagDetailActivity.BillListAdapter2 item;
    final BillListItemModel model;

    TagDetailItemLongClickListener(BillTagDetailActivity.BillListAdapter2 billListAdapter2, BillListItemModel billListItemModel) {
        this.item = billListAdapter2;
        this.model = billListItemModel;
    }

    @Override
    public final boolean onLongClick(View v) {
        BillTagDetailActivity.showMoreFunction(this.item.activity, this.model);
        // Returning false leaves the long press unconsumed, so the view can still deliver a normal
        // click on release.
        return false;
    }
}
