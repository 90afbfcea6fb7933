package com.alipay.mobile.security.faceauth.ui.bank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Stops the detection when the screen goes off. */
final class ScreenOffReceiver extends BroadcastReceiver {
    final SimpleFaceDetectActivity activity;

    ScreenOffReceiver(SimpleFaceDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.mFaceDetectWorkspace.stopDetect();
    }
}
