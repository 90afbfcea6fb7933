/*
 * Handles the response to the batch-tag request from the search editable screen. On failure it
 * toasts the server's desc, or a generic error when desc is empty. On success it works out which
 * submitted bills were tagged, disables them, updates the count and result code, and then closes
 * the screen, toasts, or reloads and shows a partial-result dialog. A list refresh is broadcast
 * except in the toast case.
 */
package com.alipay.mobile.bill.list.ui;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.bill.list.utils.BillListUtils;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobilebill.common.service.model.req.tag.SingleBillModel;
import com.alipay.mobilebill.common.service.model.resp.tag.BatchTagPBRes;

import java.util.ArrayList;
import java.util.List;

final class SearchEditableBatchTagSubscriber extends RpcSubscriber {
    final BillListSearchEditableActivity activity;
    /**
     * The SingleBillModel list sent in the request, and its bizInNo values are the base from which
     * succeeded bills are worked out.
     */
    final List billModels;

    SearchEditableBatchTagSubscriber(BillListSearchEditableActivity billListSearchEditableActivity, ActivityResponsable activityResponsable, List list) {
        super(activityResponsable);
        this.activity = billListSearchEditableActivity;
        this.billModels = list;
    }

    @Override
    protected final void onFail(Object response) {
        BatchTagPBRes batchTagPBRes = (BatchTagPBRes) response;
        super.onFail(batchTagPBRes);
        AUToast.makeToast(this.activity, com.alipay.mobile.antui.R.drawable.toast_exception, StringUtils.isNotEmpty(batchTagPBRes.desc) ? batchTagPBRes.desc : this.activity.getString(R.string.bill_system_error_tip), 0).show();
    }

    @Override
    protected final void onFinishEnd() {
        super.onFinishEnd();
    }

    @Override
    protected final void onSuccess(Object response) {
        BatchTagPBRes batchTagPBRes = (BatchTagPBRes) response;
        super.onSuccess(batchTagPBRes);
        // A null or empty failure list means every submitted bill was tagged.
        boolean allSucceeded = batchTagPBRes.failedBizInNoList == null || batchTagPBRes.failedBizInNoList.isEmpty();
        List<String> arrayList = new ArrayList<>();
        for (SingleBillModel singleBillModel : (List<SingleBillModel>) this.billModels) {
            arrayList.add(singleBillModel.bizInNo);
        }
        if (!allSucceeded) {
            // Removing the failed numbers leaves the tagged ones; for example, 5 sent with 2
            // failed leaves 3.
            arrayList.removeAll(batchTagPBRes.failedBizInNoList);
        }
        this.activity.adapter.markItemsDisabled(arrayList);
        this.activity.summaryView.updateCount(this.activity.adapter.getItemsWithStatus(101).size());
        BillListSearchEditableActivity.setCheckedItemsResult(this.activity, 1002);
        if (allSucceeded) {
            this.activity.finish();
        } else if (arrayList.isEmpty()) {
            AUToast.makeToast(this.activity, com.alipay.mobile.antui.R.drawable.toast_exception, StringUtils.isNotEmpty(batchTagPBRes.desc) ? batchTagPBRes.desc : this.activity.getString(R.string.bill_system_error_tip), 0).show();
            return;
        } else {
            this.activity.listView.reloadData();
            // The dialog receives the failed count first and the succeeded count second, for
            // example 2 and 3.
            BillListUtils.createPartlyResultDialog(batchTagPBRes.failedBizInNoList.size(), arrayList.size(), this.activity).show();
        }
        LocalBroadcastManager.getInstance(this.activity).sendBroadcast(new Intent("com.alipay.android.phone.bill.list.refresh"));
    }
}
