/*
 * Acts on the entry chosen in a tag detail row's more-functions menu, using the bill captured for
 * that row.
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.bill.list.common.constans.BillItemFunctionType;
import com.alipay.mobile.bill.list.common.newList.BillListItemModel;
import com.alipay.mobile.bill.list.utils.BillItemMoreFunctionController;

final class TagDetailItemMoreListener implements BillItemMoreFunctionController.ItemMoreFunctionListener {
    final BillTagDetailActivity activity;
    final BillListItemModel model;

    TagDetailItemMoreListener(BillTagDetailActivity activityVar, BillListItemModel billListItemModel) {
        this.activity = activityVar;
        this.model = billListItemModel;
    }

    @Override
    public final void onFunctionSelected(BillItemFunctionType functionType) {
        // delete calls modifyBillTag with the activity's current tagId. smallTally logs a tracked
        // click and hands the bill to the activity's moreFunctionController. Any other function
        // type does nothing.
        if (functionType == BillItemFunctionType.delete) {
            BillTagDetailActivity.modifyBillTag(this.activity, this.model, this.activity.tagId);
        } else if (functionType == BillItemFunctionType.smallTally) {
            SpmTracker.click(this.activity, "a113.b8823.c21455.d39235", "BILL");
            this.activity.moreFunctionController.putIntoSmallBill(this.model);
        }
    }

    /**
     * Cancelling the menu needs no cleanup here.
     */
    @Override
    public final void onCancel() {
    }
}
