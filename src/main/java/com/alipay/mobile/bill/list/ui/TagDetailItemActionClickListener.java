/*
 * Click handler for a row's action view in the tag detail list; it passes the bill bound to that
 * row to the static handleItemClick. The model is captured per row at construction, so each click
 * acts on that row's bill.
 */
package com.alipay.mobile.bill.list.ui;

import android.view.View;

import com.alipay.mobile.bill.list.common.newList.BillListItemModel;

final class TagDetailItemActionClickListener implements View.OnClickListener {
    final BillTagDetailActivity.BillListAdapter2 item;
    final BillListItemModel model;

    TagDetailItemActionClickListener(BillTagDetailActivity.BillListAdapter2 billListAdapter2, BillListItemModel billListItemModel) {
        this.item = billListAdapter2;
        this.model = billListItemModel;
    }

    @Override
    public final void onClick(View v) {
        BillTagDetailActivity.handleItemClick(this.model);
    }
}
