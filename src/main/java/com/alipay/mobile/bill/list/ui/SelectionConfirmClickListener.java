/*
 * Confirms a multi-item selection. The items with status 101 are packed into a result object and
 * handed to the waiting selection handler. The activity then finishes with those checked items,
 * and the click is logged.
 */
package com.alipay.mobile.bill.list.ui;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.bill.list.common.newList.BillListItemModel;
import com.alipay.mobile.bill.list.utils.BillListUtils;

import java.util.List;

final class SelectionConfirmClickListener implements View.OnClickListener {
    final BillListCommonSearchSelectionActivity activity;

    SelectionConfirmClickListener(BillListCommonSearchSelectionActivity aActivity) {
        this.activity = aActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        List<BillListItemModel> list = this.activity.adapter.getItemsWithStatus(101);
        JSONObject object = new JSONObject();
        object.put("success", true);
        object.put("resultCode", 0);
        object.put("desc", "");
        // With nothing selected, the result still reports success but carries no data key.
        if (!list.isEmpty()) {
            object.put("data", BillListUtils.billListToJson(list));
        }
        // Hand the selection back to the caller waiting on the selection page
        if (BillListCommonSelectionActivity.selectionHandler != null) {
            BillListCommonSelectionActivity.selectionHandler.onSelectionResult(object);
        }
        this.activity.finishWithCheckedItems(1002);
        this.activity.finish();
        SpmTracker.click(this.activity, "a113.b8823.c21161.d38680", "BILL");
    }
}
