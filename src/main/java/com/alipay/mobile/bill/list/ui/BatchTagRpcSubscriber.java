/*
 * Handles the result of the batch tag request and updates the editable bill list to match. On
 * failure it shows the server's desc as a toast, or a generic error string when desc is empty. On
 * success it works out which of the sent bills were tagged, disables them in the adapter,
 * refreshes the count and records the batch result on the activity. It then closes the screen,
 * shows a partial-result dialog, or only toasts when nothing succeeded.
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

final class BatchTagRpcSubscriber extends RpcSubscriber {
    final BillListEditableActivity activity;
    /**
     * Raw list of the SingleBillModel objects that were sent; onSuccess casts it back and reads
     * each bizInNo.
     */
    final List selectedBills;

    BatchTagRpcSubscriber(BillListEditableActivity billListEditableActivity, ActivityResponsable activityResponsable, List list) {
        super(activityResponsable);
        this.activity = billListEditableActivity;
        this.selectedBills = list;
    }

    @Override
    protected final void onFail(Object model) {
        String tip;
        BatchTagPBRes res = (BatchTagPBRes) model;
        super.onFail(res);
        if (StringUtils.isNotEmpty(res.desc)) {
            tip = res.desc;
        } else {
            tip = this.activity.getString(R.string.bill_system_error_tip);
        }
        AUToast.makeToast(this.activity, com.alipay.mobile.antui.R.drawable.toast_exception, tip, 0).show();
    }

    @Override
    protected final void onFinishEnd() {
        super.onFinishEnd();
    }

    @Override
    protected final void onSuccess(Object object) {
        String tip;
        BatchTagPBRes res = (BatchTagPBRes) object;
        super.onSuccess(res);
        // A null or empty failed list means every bill succeeded. Example: with 5 bills sent and 2
        // failed IDs returned, 3 IDs are left to disable.
        boolean allBillSucc = res.failedBizInNoList == null || res.failedBizInNoList.isEmpty();
        List<String> successBillIdList = new ArrayList();
        for (SingleBillModel bill : (List<SingleBillModel>) this.selectedBills) {
            successBillIdList.add(bill.bizInNo);
        }
        // Keep only the bills the server tagged successfully
        if (!allBillSucc) {
            successBillIdList.removeAll(res.failedBizInNoList);
        }
        this.activity.adapter.markItemsDisabled(successBillIdList);
        this.activity.summaryView.updateCount(this.activity.adapter.getItemsWithStatus(101).size());
        this.activity.setBatchAddResult();
        if (!allBillSucc) {
            // When every sent bill failed, only the error toast is shown and the method returns
            // before the refresh broadcast.
            if (successBillIdList.isEmpty()) {
                if (StringUtils.isNotEmpty(res.desc)) {
                    tip = res.desc;
                } else {
                    tip = this.activity.getString(R.string.bill_system_error_tip);
                }
                AUToast.makeToast(this.activity, com.alipay.mobile.antui.R.drawable.toast_exception, tip, 0).show();
                return;
            }
            this.activity.listView.reloadData();
            // The failed count comes from the server list and the success count from the filtered
            // list, for example 2 and 3.
            BillListUtils.createPartlyResultDialog(res.failedBizInNoList.size(), successBillIdList.size(), this.activity).show();
        } else {
            this.activity.finish();
        }
        // Reached after a full or a partial success; the local broadcast tells receivers of this
        // action to refresh.
        LocalBroadcastManager.getInstance(this.activity).sendBroadcast(new Intent("com.alipay.android.phone.bill.list.refresh"));
    }
}
