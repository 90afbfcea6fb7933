/*
 * Handles the confirm button of the unsubscribe dialog opened by RemindUiProcessor. It sends the
 * message's templateCode to SubscribeMessageOperator and, when the request succeeds, lets the data
 * source unsubscribe the message locally. The tracking event is logged right after the request is
 * issued, before any result arrives.
 */
package com.alipay.mmmbbbxxx.billmenu;

import android.text.TextUtils;

import com.alipay.android.phone.messageboxapp.R;
import com.alipay.android.phone.messageboxstatic.api.model.MessageInfo;
import com.alipay.gotone.biz.service.rpc.result.CommonResult;
import com.alipay.mmmbbbxxx.operation.SubscribeMessageOperator;
import com.alipay.mmmbbbxxx.tracking.MessageTracker;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;

/**
 * 处理退订操作.
 *
 */
final class UnsubscribeConfirmListener implements AUNoticeDialog.OnClickPositiveListener {
    final RemindUiProcessor processor;
    final MessageInfo messageInfo;
    final int position;

    UnsubscribeConfirmListener(RemindUiProcessor processor, MessageInfo messageInfo, int position) {
        this.processor = processor;
        this.messageInfo = messageInfo;
        this.position = position;
    }

    @Override
    public void onClick() {
        final String scCode = messageInfo.templateCode;
        SubscribeMessageOperator.getInstance().subscribeMessage(scCode, 1, new RpcSubscriber(processor.activity) {
            @Override
            protected void onSuccess(Object result) {
                // The data source is told to unsubscribe only once the server call succeeds; on
                // failure it is not involved.
                BaseDataSource2 dataSource = processor.getDataSource();
                dataSource.unSubscribe(messageInfo);
            }

            @Override
            protected void onFail(Object result) {
                // A failure result with an empty description gets the generic error text first, so
                // the base handler receives a non-empty description. A null result is passed
                // through unchanged.
                CommonResult msgResult = (CommonResult) result;
                if (msgResult != null && TextUtils.isEmpty(msgResult.resultDesc)) {
                    msgResult.resultDesc = processor.activity.getString(R.string.error_tips);
                }
                super.onFail(result);
            }
        });

        // 业务监控
        MessageTracker.clickMessageSecondary(processor.activity, messageInfo, processor.bizType, position);
    }
}
