package com.drabelio.android.phone.zdoc.activities;

import com.alipay.mobile.security.faceauth.model.DetectTimerTask;
import com.drabelio.android.phone.zdoc.ui.UIState;

/** The scan's time is up (capture mode 1): the scan ends failed and the retry-exceeded alert shows. */
final class TimerListener implements DetectTimerTask.TimerTaskListener {
    final ZdocCaptureActivity activity;

    TimerListener(ZdocCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimerFinish() {
        if (activity.mDialogHelper == null || activity.mDialogHelper.isDialogShowing()) {
            return;
        }
        ZdocCaptureActivity.sendEndScan(activity, false);
        ZdocCaptureActivity.changeUiState(activity, UIState.ALERT);
        activity.showRetryExceeded();
    }

    @Override
    public void onTimeTicker(long timeMillis) {
    }
}
