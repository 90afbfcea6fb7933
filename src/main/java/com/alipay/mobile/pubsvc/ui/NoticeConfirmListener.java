/*
 * Confirm handler for the notice popup. It shows a progress dialog with the loading text, then
 * calls PPChatActivity.access$9300 with the activity.
 */
package com.alipay.mobile.pubsvc.ui;

import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;

/**
 * 功能描述：通知框确认按钮监听器
 */
final class NoticeConfirmListener implements APNoticePopDialog.OnClickPositiveListener {
    final PPChatActivity activity;

    NoticeConfirmListener(PPChatActivity pPChatActivity) {
        this.activity = pPChatActivity;
    }

    @Override
    public final void onClick() {
        this.activity.showProgressDialog(this.activity.getString(ResourceIds.StringRes2.loading_dot));
        PPChatActivity.access$9300(this.activity);
    }
}
