/*
 * Does nothing once blinkDone is true. Until then it shows the tip and its container, refreshes
 * the face status, and schedules a RetryTipRunnable one second later.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import android.view.View;

final class ShowTipRunnable implements Runnable {
    final AlipayDetectTask detectTask;
    ShowTipRunnable(AlipayDetectTask alipaytask) {
        this.detectTask = alipaytask;
    }
    
    @Override
    public final void run() {
        if (!detectTask.blinkDone) {
            if (detectTask.faceCircle != null) {
                detectTask.faceCircle.getTip().setVisibility(View.VISIBLE);
                detectTask.faceCircle.getTipContainer().setVisibility(View.VISIBLE);
                // 行为等待时人脸状态
                detectTask.showFaceStatus();
            }
            // This is posted even when faceCircle is null, so the retry is still queued. The delay
            // is in milliseconds, as Handler.postDelayed expects.
            detectTask.mainHandler.postDelayed(new RetryTipRunnable(this), 1000);
        }
    }
}
