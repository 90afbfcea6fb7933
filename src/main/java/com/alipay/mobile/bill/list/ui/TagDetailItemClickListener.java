/*
 * Row click handler in the tag detail list. It logs a click with a fixed tracking id under BILL,
 * then opens the more-functions menu for the row's bill through the adapter's activity.
 */
package com.alipay.mobile.bill.list.ui;

import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.bill.list.common.newList.BillListItemModel;

final class TagDetailItemClickListener implements View.OnClickListener {
    final BillTagDetailActivity.BillListAdapter2 item;
    final BillListItemModel model;

    TagDetailItemClickListener(BillTagDetailActivity.BillListAdapter2 billListAdapter2, BillListItemModel billListItemModel) {
        this.item = billListAdapter2;
        this.model = billListItemModel;
    }

    @Override
    public final void onClick(View v) {
        // Logging comes before the menu opens.
        SpmTracker.click(this.item.activity, "a113.b8823.c21455.d39236", "BILL");
        BillTagDetailActivity.showMoreFunction(this.item.activity, this.model);
    }
}
