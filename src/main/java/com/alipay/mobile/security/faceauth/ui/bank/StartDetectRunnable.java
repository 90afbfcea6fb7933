package com.alipay.mobile.security.faceauth.ui.bank;

/** Starts over after a dialog's retry: the page as at its start, waiting for the face again. */
final class StartDetectRunnable implements Runnable {
    final SimpleFaceDetectActivity activity;

    StartDetectRunnable(SimpleFaceDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.frameState = 0;
        activity.actionStarted = false;
        activity.mSimpleFaceDetectPattern.reset(activity.mFaceDetectWorkspace.getMotionCount());
        activity.mFaceDetectWorkspace.startFaceDetect();
    }
}
