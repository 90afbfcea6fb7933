/*
 * Confirm handler for the bill selection screen. It gathers the trade numbers of items in status
 * 101 and sends them, with the activity's params and sceneCode, as a SelectBillListRPCReq. The
 * request runs through an RpcRunner with cancelable loading, using SelectionRpcSubscriber for
 * callbacks and SelectionResultProcessor to judge success.
 */
package com.alipay.mobile.bill.list.ui;

import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.bill.list.common.newList.BillListItemModel;
import com.alipay.mobile.bill.list.ui.rpc.SelectBillRunnable;
import com.alipay.mobile.bill.list.utils.BillListUtils;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobilebill.common.service.model.req.SelectBillListRPCReq;

import java.util.ArrayList;
import java.util.List;

final class SelectionConfirmClickListener3 implements View.OnClickListener {
    final BillListSelectionActivity activity;

    SelectionConfirmClickListener3(BillListSelectionActivity billListSelectionActivity) {
        this.activity = billListSelectionActivity;
    }

    @Override
    public final void onClick(View v) {
        List<BillListItemModel> itemsWithStatus = this.activity.adapter.getItemsWithStatus(101);
        SelectionRpcSubscriber selectionRpcSubscriber = new SelectionRpcSubscriber(this.activity, this.activity);
        RpcRunConfig rpcRunConfig = new RpcRunConfig();
        rpcRunConfig.showNetError = false;
        rpcRunConfig.showWarn = false;
        rpcRunConfig.loadingMode = LoadingMode.CANCELABLE_LOADING;
        rpcRunConfig.showFlowTipOnEmpty = false;
        List<String> arrayList = new ArrayList<>();
        for (BillListItemModel billListItemModel : itemsWithStatus) {
            // Null items and blank bizInNo values are skipped, so tradeNos can be shorter than the
            // selection; for example, 3 selected with one blank number sends 2.
            if (billListItemModel != null && StringUtils.isNotEmpty(billListItemModel.bizInNo)) {
                arrayList.add(billListItemModel.bizInNo);
            }
        }
        SelectBillListRPCReq selectBillListRPCReq = new SelectBillListRPCReq();
        selectBillListRPCReq.extReq = this.activity.params;
        selectBillListRPCReq.sceneCode = this.activity.sceneCode;
        selectBillListRPCReq.tradeNos = arrayList;
        // Any earlier runner is cancelled before the field is replaced, and the null check covers
        // the first confirm.
        if (this.activity.rpcRunner != null) {
            BillListUtils.cancelRpc(this.activity.rpcRunner);
        }
        this.activity.rpcRunner = new RpcRunner(rpcRunConfig, new SelectBillRunnable(), selectionRpcSubscriber, new SelectionResultProcessor(this.activity));
        this.activity.rpcRunner.start(selectBillListRPCReq);
        // The click is logged right after the request starts, whatever its outcome.
        SpmTracker.click(this.activity, "a113.b4128.c9736.d17512", "BILL");
    }
}
