/*
 * Shows an alert saying the camera could not be opened; its positive button, through
 * AlertFinishClickListener, closes the capture activity.
 */
package com.alipay.android.phone.emotionmaker.activity;

import com.alipay.android.phone.emotionmaker.R;
import com.alipay.mobile.common.logging.LogCatLog;

final class PermissionAlertRunnable implements Runnable {
    final EmotionCaptureActivity activity;

    PermissionAlertRunnable(EmotionCaptureActivity captureActivity) {
        activity = captureActivity;
    }

    @Override
    public final void run() {
        try {
            activity.alert(activity.getString(R.string.permission_tips),
                    activity.getString(R.string.open_camera_faild),
                    activity.getString(R.string.OK),
                    new AlertFinishClickListener(this), "", null);
        } catch (Throwable e) {
            LogCatLog.printStackTraceAndMore(e);
        }
    }
}
