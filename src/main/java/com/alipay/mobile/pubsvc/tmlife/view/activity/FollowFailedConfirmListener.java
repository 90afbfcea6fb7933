package com.alipay.mobile.pubsvc.tmlife.view.activity;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;

/**
 * The follow failure dialog's confirm: the dialog dismisses itself after it, nothing else follows.
 */
class FollowFailedConfirmListener implements AUNoticeDialog.OnClickPositiveListener {

    FollowFailedConfirmListener(TMLifeHomeActivity activity, AUNoticeDialog dialog) {
    }

    @Override
    public void onClick() {
    }
}
