/*
 * Callbacks for the select-bills RPC sent from the selection screen. An exception shows a generic
 * system-error toast. A failure passes any non-null response to the activity's
 * handleSelectionResult, and a success does the same and then closes the screen.
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobilebill.common.service.model.resp.SelectBillListRPCRes;

final class SelectionRpcSubscriber extends RpcSubscriber {
    final BillListSelectionActivity activity;

    SelectionRpcSubscriber(BillListSelectionActivity billListSelectionActivity, ActivityResponsable activityResponsable) {
        super(activityResponsable);
        this.activity = billListSelectionActivity;
    }

    @Override
    protected final void onException(Exception e, RpcTask rpcTask) {
        super.onException(e, rpcTask);
        AUToast.makeToast(this.activity, R.string.bill_system_error_tip, 0).show();
    }

    @Override
    protected final void onFail(Object response) {
        SelectBillListRPCRes selectBillListRPCRes = (SelectBillListRPCRes) response;
        super.onFail(selectBillListRPCRes);
        // A null failure response gets no handling here, and the screen stays open.
        if (selectBillListRPCRes != null) {
            BillListSelectionActivity.handleSelectionResult(this.activity, selectBillListRPCRes);
        }
    }

    @Override
    protected final void onSuccess(Object response) {
        SelectBillListRPCRes selectBillListRPCRes = (SelectBillListRPCRes) response;
        super.onSuccess(selectBillListRPCRes);
        // No null check is needed here, because SelectionResultProcessor reports success only for
        // a non-null response. The result is handled before finish runs.
        BillListSelectionActivity.handleSelectionResult(this.activity, selectBillListRPCRes);
        this.activity.finish();
    }
}
