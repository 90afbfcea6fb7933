package com.alipay.mobile.security.faceauth.ui.bank;

/** Starts the action detection, 500 ms after the face came into the frame. */
final class ActionStartRunnable implements Runnable {
    final SimpleFaceDetectActivity activity;

    ActionStartRunnable(SimpleFaceDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.mFaceDetectWorkspace.startDetect();
    }
}
