/*
 * Adapts AlipayDetectTask.runDetectStep to Runnable, binding the task at construction so one step
 * can be queued and run later.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

final class DetectTaskStepRunnable implements Runnable {
    final AlipayDetectTask detectTask;

    DetectTaskStepRunnable(AlipayDetectTask detectTask) {
        this.detectTask = detectTask;
    }

    @Override
    public final void run() {
        AlipayDetectTask.runDetectStep(detectTask);
    }
}
