/*
 * Adapts AlipayDetectTask.runDetectStage to Runnable, binding the task at construction so the
 * stage call can be queued and run later.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

final class DetectTaskStageRunnable implements Runnable {
    final AlipayDetectTask detectTask;

    DetectTaskStageRunnable(AlipayDetectTask task) {
        detectTask = task;
    }

    @Override
    public final void run() {
        AlipayDetectTask.runDetectStage(detectTask);
    }
}
