/*
 * Dialog button handler for the camera permission alert; it closes the capture activity, which it
 * reaches through the runnable that built the alert.
 */
package com.alipay.android.phone.emotionmaker.activity;

import android.content.DialogInterface;

final class AlertFinishClickListener implements DialogInterface.OnClickListener {
    final PermissionAlertRunnable parent;

    AlertFinishClickListener(PermissionAlertRunnable pa) {
        parent = pa;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        parent.activity.finish();
    }
}
