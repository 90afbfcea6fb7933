/*
 * Handles the cancel button of the unsubscribe confirmation dialog opened by RemindUiProcessor. It
 * only reports a tracking event with the stored message and dialog row position and makes no
 * subscription change.
 */
package com.alipay.mmmbbbxxx.billmenu;

import com.alipay.android.phone.messageboxstatic.api.model.MessageInfo;
import com.alipay.mmmbbbxxx.tracking.MessageTracker;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;

/**
 * 处理提醒取消逻辑.
 *
 */
final class UnsubscribeCancelListener implements AUNoticeDialog.OnClickNegativeListener {
    final RemindUiProcessor processor;
    final MessageInfo messageInfo;
    final int position;

    UnsubscribeCancelListener(RemindUiProcessor processor, MessageInfo messageInfo, int position) {
        this.processor = processor;
        this.messageInfo = messageInfo;
        this.position = position;
    }

    @Override
    public void onClick() {
        // 业务监控
        MessageTracker.clickMessageItem(processor.activity, messageInfo, processor.bizType, position);
    }
}
