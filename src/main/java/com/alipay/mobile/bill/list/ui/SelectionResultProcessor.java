/*
 * Judges the select-bills RPC response: only a non-null SelectBillListRPCRes whose succ flag is
 * true counts as success, so a null response returns false.
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.mobile.beehive.rpc.BaseRpcResultProcessor;
import com.alipay.mobilebill.common.service.model.resp.SelectBillListRPCRes;

final class SelectionResultProcessor extends BaseRpcResultProcessor {
    final BillListSelectionActivity activity;

    SelectionResultProcessor(BillListSelectionActivity billListSelectionActivity) {
        this.activity = billListSelectionActivity;
    }

    @Override
    public final boolean isSuccess(Object obj) {
        SelectBillListRPCRes selectBillListRPCRes = (SelectBillListRPCRes) obj;
        return selectBillListRPCRes != null && selectBillListRPCRes.succ;
    }
}
