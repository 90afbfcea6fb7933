package com.alipay.mobile.security.faceauth.ui.bank;

/** Shows the face frame's outline animation again while the page waits for the face. */
final class FrameCheckRunnable implements Runnable {
    final SimpleFaceDetectActivity activity;

    FrameCheckRunnable(SimpleFaceDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.mSimpleFaceDetectPattern.startPeopleThin();
    }
}
