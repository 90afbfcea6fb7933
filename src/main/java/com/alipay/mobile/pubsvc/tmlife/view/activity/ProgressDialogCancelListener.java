package com.alipay.mobile.pubsvc.tmlife.view.activity;

import android.content.DialogInterface;

/**
 * Cancelling the first load's progress dialog closes the page instead of leaving it empty.
 */
class ProgressDialogCancelListener implements DialogInterface.OnCancelListener {

    private final TMLifeHomeActivity activity;

    ProgressDialogCancelListener(TMLifeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
