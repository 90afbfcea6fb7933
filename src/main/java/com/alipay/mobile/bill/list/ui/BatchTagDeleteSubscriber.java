/*
 * Handles the result of the batch tag RPC that takes one bill off the tag detail list. A clean
 * success removes that bill model locally, redraws the list, sets the activity result and
 * broadcasts a list refresh. A failure only shows an error toast.
 */
package com.alipay.mobile.bill.list.ui;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.bill.list.common.newList.BillListItemModel;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobilebill.common.service.model.resp.tag.BatchTagPBRes;

final class BatchTagDeleteSubscriber extends RpcSubscriber<BatchTagPBRes> {
    final BillTagDetailActivity activity;
    final BillListItemModel model;

    BatchTagDeleteSubscriber(BillTagDetailActivity activityVar, ActivityResponsable activityResponsable, BillListItemModel billListItemModel) {
        super(activityResponsable);
        this.activity = activityVar;
        this.model = billListItemModel;
    }

    @Override
    protected final void onFail(BatchTagPBRes res) {
        super.onFail(res);
        AUToast.makeToast(this.activity, com.alipay.mobile.antui.R.drawable.toast_exception, this.activity.getString(R.string.bill_system_error_tip), 0).show();
    }

    @Override
    protected final void onSuccess(BatchTagPBRes res) {
        super.onSuccess(res);
        // Any entry in failedBizInNoList ends the method early, with no toast and no local change,
        // so the bill stays in the list. A null list counts as having no entries.
        if (res.failedBizInNoList != null && !res.failedBizInNoList.isEmpty()) {
            return;
        }
        AUToast.makeToast(this.activity, com.alipay.mobile.antui.R.drawable.toast_ok, this.activity.getString(R.string.done), 0).show();
        // Removes the model reference captured at construction, then reloadData so the view
        // matches billItems.
        this.activity.billItems.remove(this.model);
        this.activity.billListView.reloadData();
        this.activity.setResult(101);
        LocalBroadcastManager.getInstance(this.activity).sendBroadcast(new Intent("com.alipay.android.phone.bill.list.refresh"));
    }
}
