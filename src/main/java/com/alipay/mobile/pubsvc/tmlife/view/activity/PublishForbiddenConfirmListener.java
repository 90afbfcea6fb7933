package com.alipay.mobile.pubsvc.tmlife.view.activity;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;

/**
 * The "publishing is forbidden" dialog's confirm: the dialog dismisses itself after it, nothing else follows.
 */
class PublishForbiddenConfirmListener implements AUNoticeDialog.OnClickPositiveListener {

    PublishForbiddenConfirmListener(TMLifeHomeActivity activity, AUNoticeDialog dialog) {
    }

    @Override
    public void onClick() {
    }
}
