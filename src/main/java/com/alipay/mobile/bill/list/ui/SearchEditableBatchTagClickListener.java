/*
 * Click handler that applies the search screen's tag to each bill currently in status 101, in one
 * batch request. It copies each item's biz type, biz number and creation time into SingleBillModel
 * entries. It then builds a BatchTagPBReq with the single activity tagId and operation 1 and
 * starts it through a blocking-loading RpcRunner. The same bill list goes to
 * SearchEditableBatchTagSubscriber, so the response can be matched back to the submitted items.
 */
package com.alipay.mobile.bill.list.ui;

import android.view.View;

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

final class SearchEditableBatchTagClickListener implements View.OnClickListener {
    final BillListSearchEditableActivity activity;

    SearchEditableBatchTagClickListener(BillListSearchEditableActivity billListSearchEditableActivity) {
        this.activity = billListSearchEditableActivity;
    }

    @Override
    public final void onClick(View v) {
        BillListSearchEditableActivity billListSearchEditableActivity = this.activity;
        List<BillListItemModel> itemsWithStatus = this.activity.adapter.getItemsWithStatus(101);
        BatchTagPBReq batchTagPBReq = new BatchTagPBReq();
        List<SingleBillModel> arrayList = new ArrayList<>();
        for (BillListItemModel billListItemModel : itemsWithStatus) {
            SingleBillModel singleBillModel = new SingleBillModel();
            singleBillModel.bizType = billListItemModel.bizType;
            singleBillModel.bizInNo = billListItemModel.bizInNo;
            singleBillModel.gmtBizCreate = billListItemModel.gmtCreate;
            arrayList.add(singleBillModel);
        }
        batchTagPBReq.billList = arrayList;
        // The tag list holds exactly one id, the activity's tagId.
        batchTagPBReq.tagIdList = Arrays.asList(new String[]{billListSearchEditableActivity.tagId});
        batchTagPBReq.operation = 1;
        RpcRunConfig rpcRunConfig = new RpcRunConfig();
        // The runner's own empty, warning and network-error tips are turned off, and the
        // subscriber shows its own toast on failure.
        rpcRunConfig.showFlowTipOnEmpty = false;
        rpcRunConfig.showWarn = false;
        rpcRunConfig.showNetError = false;
        rpcRunConfig.loadingMode = LoadingMode.BLOCK_LOADING;
        SearchEditableBatchTagSubscriber searchEditableBatchTagSubscriber = new SearchEditableBatchTagSubscriber(billListSearchEditableActivity, billListSearchEditableActivity, arrayList);
        // The previous runner is passed to cancelRpc before the activity's single runner field is
        // overwritten.
        BillListUtils.cancelRpc(billListSearchEditableActivity.rpcRunner);
        billListSearchEditableActivity.rpcRunner = new RpcRunner(rpcRunConfig, new ModifytagForBillListRunnable(), searchEditableBatchTagSubscriber, new ModifyTagForBillListProcessor());
        billListSearchEditableActivity.rpcRunner.start(batchTagPBReq);
    }
}
