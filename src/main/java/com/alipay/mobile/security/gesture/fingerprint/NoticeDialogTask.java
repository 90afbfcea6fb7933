package com.alipay.mobile.security.gesture.fingerprint;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;

/**
 * Shows the notice that ends an attempt (its message and one or two buttons) in place of the
 * fingerprint dialog and the progress dialog.
 */
final class NoticeDialogTask implements Runnable {

    final FingerprintServiceImpl owner;
    final String message;
    final String positiveText;
    final String negativeText;
    final AUNoticeDialog.OnClickPositiveListener positiveListener;
    final AUNoticeDialog.OnClickNegativeListener negativeListener;

    NoticeDialogTask(FingerprintServiceImpl owner, String message, String positiveText, String negativeText,
                     AUNoticeDialog.OnClickPositiveListener positiveListener,
                     AUNoticeDialog.OnClickNegativeListener negativeListener) {
        this.owner = owner;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
    }

    @Override
    public void run() {
        if (owner.isContextGone()) {
            return;
        }
        owner.activity.dismissProgressDialog();
        if (owner.fingerprintDialog != null) {
            owner.fingerprintDialog.dismiss();
        }
        owner.noticeDialog = new AUNoticeDialog(owner.activity, null, message, positiveText, negativeText, false);
        owner.noticeDialog.setPositiveListener(positiveListener);
        owner.noticeDialog.setNegativeListener(negativeListener);
        owner.noticeDialog.setCancelable(false);
        owner.noticeDialog.show();
    }
}
