/*
 * Sends the editable activity's status-101 bills to the server in one batch request that tags them
 * with the activity's tagId. It copies each adapter item into a SingleBillModel and builds a
 * BatchTagPBReq. It then sets up an RpcRunner with blocking loading and with the warning,
 * network-error and empty tips turned off. The result goes to a BatchTagRpcSubscriber that holds
 * the same bill list, and the runner is kept on the activity so a later click can cancel it.
 */
package com.alipay.mobile.bill.list.ui;

import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.bill.rpc.beehive.ModifyTagForBillListProcessor;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.bill.list.common.newList.BillListItemModel;
import com.alipay.mobile.bill.list.ui.rpc.ModifytagForBillListRunnable;
import com.alipay.mobile.bill.list.utils.BillListUtils;
import com.alipay.mobilebill.common.service.model.req.tag.BatchTagPBReq;
import com.alipay.mobilebill.common.service.model.req.tag.SingleBillModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class BatchTagClickListener implements View.OnClickListener {
    final BillListEditableActivity activity;

    BatchTagClickListener(BillListEditableActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        RpcRunConfig config;
        BillListEditableActivity billListEditableActivity = this.activity;
        // Only adapter items with status 101 are sent; if none match, the request still goes out
        // with an empty bill list.
        List<BillListItemModel> billList = this.activity.adapter.getItemsWithStatus(101);
        BatchTagPBReq req = new BatchTagPBReq();
        List<SingleBillModel> billModelList = new ArrayList();
        for (BillListItemModel item : billList) {
            SingleBillModel model = new SingleBillModel();
            model.bizType = item.bizType;
            model.bizInNo = item.bizInNo;
            model.gmtBizCreate = item.gmtCreate;
            billModelList.add(model);
        }
        req.billList = billModelList;
        // Every bill gets the same single tag, the activity's tagId; Arrays.asList returns a
        // fixed-size list.
        req.tagIdList = Arrays.asList(new String[]{billListEditableActivity.tagId});
        req.operation = 1;
        config = new RpcRunConfig();
        config.showFlowTipOnEmpty = false;
        config.showWarn = false;
        config.showNetError = false;
        config.loadingMode = LoadingMode.BLOCK_LOADING;
        // The subscriber receives billModelList itself, so it can later take the failed bizInNo
        // values out of the sent ones.
        BatchTagRpcSubscriber subscriber = new BatchTagRpcSubscriber(billListEditableActivity, billListEditableActivity, billModelList);
        // Cancel any request still running before starting a new one
        BillListUtils.cancelRpc(billListEditableActivity.runner);
        // The new runner replaces the old one on the activity, and that field is what the next
        // click cancels.
        billListEditableActivity.runner = new RpcRunner(config, new ModifytagForBillListRunnable(), subscriber, new ModifyTagForBillListProcessor());
        billListEditableActivity.runner.start(req);
        // The click is logged only after the request has been started.
        SpmTracker.click(this.activity, "a113.b4128.c9736.d17512", "BILL");
    }
}
