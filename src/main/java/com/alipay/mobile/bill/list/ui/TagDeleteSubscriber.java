/*
 * Handles the delete-tag RPC for the tag management screen. Success shows a confirmation,
 * broadcasts a tag refresh to other listeners, then resets the view and queries the tag list
 * again.
 */
package com.alipay.mobile.bill.list.ui;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobilebill.common.service.model.resp.OperateRes;

final class TagDeleteSubscriber extends RpcSubscriber<OperateRes> {
    final BillTagsManageActivity activity;

    TagDeleteSubscriber(BillTagsManageActivity activityVar, ActivityResponsable activityResponsable) {
        super(activityResponsable);
        this.activity = activityVar;
    }

    @Override
    protected final void onFail(OperateRes res) {
        super.onFail(res);
        // Falls back to the generic system error text when the server desc is null or empty.
        String desc = StringUtils.isEmpty(res.desc) ? this.activity.getString(R.string.bill_system_error_tip) : res.desc;
        AUToast.makeToast(this.activity, com.alipay.mobile.antui.R.drawable.toast_exception, desc, 0).show();
    }

    @Override
    protected final void onSuccess(OperateRes res) {
        super.onSuccess(res);
        AUToast.makeToast(this.activity, com.alipay.mobile.antui.R.drawable.toast_ok, this.activity.getResources().getString(R.string.bill_tags_delete_success), 0).show();
        LocalBroadcastManager.getInstance(this.activity).sendBroadcast(new Intent("com.alipay.android.phone.bill.list.refresh.tag"));
        // resetView runs before loadTags. The query handler appends results with addAll onto
        // adapter.tagList, so this order shapes what the list holds after the reload.
        this.activity.resetView();
        this.activity.loadTags();
    }
}
