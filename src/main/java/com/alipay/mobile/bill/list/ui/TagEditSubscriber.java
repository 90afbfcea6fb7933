/*
 * Handles the rename-tag RPC result for the tag edit screen. The new name is captured when the
 * subscriber is built, because the response is only an OperateRes. Success shows a confirmation
 * toast, then hands that name to finishWithRenamedTag.
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobilebill.common.service.model.resp.OperateRes;

final class TagEditSubscriber extends RpcSubscriber<OperateRes> {
    final BillTagEditActivity activity;
    /**
     * The name sent with this request, kept so that success reports it rather than whatever the
     * input field holds later.
     */
    final String tagName;

    TagEditSubscriber(BillTagEditActivity activityVar, ActivityResponsable activityResponsable, String str) {
        super(activityResponsable);
        this.activity = activityVar;
        this.tagName = str;
    }

    @Override
    protected final void onFail(OperateRes res) {
        super.onFail(res);
        // Shows res.desc directly as the failure message.
        AUToast.makeToast(this.activity, com.alipay.mobile.antui.R.drawable.toast_false, res.desc, 0).show();
    }

    @Override
    protected final void onException(Exception exception, RpcTask task) {
        super.onException(exception, task);
        // The run config turns off the built-in warnings, so the failure shows its own toast.
        AUToast.makeToast(this.activity, com.alipay.mobile.antui.R.drawable.toast_false, this.activity.getString(R.string.bill_system_error_tip), 0).show();
    }

    @Override
    protected final void onSuccess(OperateRes res) {
        super.onSuccess(res);
        AUToast.makeToast(this.activity, com.alipay.mobile.antui.R.drawable.toast_ok, this.activity.getString(R.string.bill_tags_edit_title_succ), 0).show();
        BillTagEditActivity.finishWithRenamedTag(this.activity, this.tagName);
    }
}
