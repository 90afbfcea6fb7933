/*
 * Confirms the selection. It builds a JSON result with success true, resultCode 0 and, when there
 * are status-101 items, their JSON from BillListUtils.billListToJson. It passes that result to the
 * static selectionHandler if one is set, then finishes the activity and logs the click.
 */
package com.alipay.mobile.bill.list.ui;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.bill.list.common.newList.BillListItemModel;
import com.alipay.mobile.bill.list.utils.BillListUtils;

import java.util.List;

final class SelectionConfirmClickListener2 implements View.OnClickListener {
    final BillListCommonSelectionActivity activity;

    SelectionConfirmClickListener2(BillListCommonSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        List<BillListItemModel> selectedItems = this.activity.adapter.getItemsWithStatus(101);
        BillListCommonSelectionActivity billListCommonSelectionActivity = this.activity;
        JSONObject jsonResults = new JSONObject();
        jsonResults.put("success", Boolean.valueOf(true));
        jsonResults.put("resultCode", Integer.valueOf(0));
        // With nothing selected, the result still reports success but has no data key.
        if (!selectedItems.isEmpty()) {
            jsonResults.put("data", BillListUtils.billListToJson(selectedItems));
        }
        // Hand the selection back to the caller before closing
        if (BillListCommonSelectionActivity.selectionHandler != null) {
            BillListCommonSelectionActivity.selectionHandler.onSelectionResult(jsonResults);
        }
        // The activity finishes even without a handler, and in that case the result is not
        // delivered anywhere.
        billListCommonSelectionActivity.finish();
        SpmTracker.click(this.activity, "a113.b8823.c21161.d38680", "BILL");
    }
}
