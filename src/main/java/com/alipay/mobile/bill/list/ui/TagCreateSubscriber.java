/*
 * Receives the create-tag RPC result for the tag edit screen. Failures show the server's desc
 * text, exceptions a generic system error, and success a confirmation toast. On success the first
 * returned tag's desc and id are then handed to finishWithCreatedTag.
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobilebill.common.service.model.resp.tag.BillTagInfoModel;
import com.alipay.mobilebill.common.service.model.resp.tag.CreateTagInfoRes;

final class TagCreateSubscriber extends RpcSubscriber<CreateTagInfoRes> {
    final BillTagEditActivity activity;

    TagCreateSubscriber(BillTagEditActivity activityVar, ActivityResponsable activityResponsable) {
        super(activityResponsable);
        this.activity = activityVar;
    }

    @Override
    protected final void onFail(CreateTagInfoRes res) {
        super.onFail(res);
        // The message is res.desc exactly as the server returned it.
        AUToast.makeToast(this.activity, com.alipay.mobile.antui.R.drawable.toast_false, res.desc, 0).show();
    }

    @Override
    protected final void onException(Exception exception, RpcTask task) {
        super.onException(exception, task);
        // The run config turns off the built-in warnings, so the failure shows its own toast.
        AUToast.makeToast(this.activity, com.alipay.mobile.antui.R.drawable.toast_false, this.activity.getString(R.string.bill_system_error_tip), 0).show();
    }

    @Override
    protected final void onSuccess(CreateTagInfoRes res) {
        super.onSuccess(res);
        AUToast.makeToast(this.activity, com.alipay.mobile.antui.R.drawable.toast_ok, this.activity.getString(R.string.bill_tags_add_tags_succ), 0).show();
        // The success toast has already shown by this point. If tagInfoList is null or empty,
        // finishWithCreatedTag is not called; if it holds several tags, only the first is used.
        if (res.tagInfoList != null && !res.tagInfoList.isEmpty()) {
            BillTagInfoModel tagInfoModel = res.tagInfoList.get(0);
            BillTagEditActivity.finishWithCreatedTag(this.activity, tagInfoModel.desc, tagInfoModel.id);
        }
    }
}
