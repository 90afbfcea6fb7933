/*
 * Finishes the activity and then destroys its micro application, whichever dialog button was
 * pressed, because the which argument is ignored.
 */
package com.alipay.android.phone.wallet.goldword.ui;

import android.content.DialogInterface;

/**
 * 退出对话框事件监听。
 *
 */
final class ExitDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
        activity.mApp.destroy(null);
    }
}
