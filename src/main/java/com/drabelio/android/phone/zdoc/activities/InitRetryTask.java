package com.drabelio.android.phone.zdoc.activities;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.drabelio.android.phone.zdoc.R;

/** The doc service did not start: the camera is closed and opened again, which starts it anew. */
final class InitRetryTask implements Runnable {
    final ZdocCaptureActivity activity;

    InitRetryTask(ZdocCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.isFinishing()) {
            return;
        }
        SurfaceHolder holder = ((SurfaceView) activity.findViewById(R.id.surface)).getHolder();
        activity.surfaceDestroyed(holder);
        activity.surfaceCreated(holder);
    }
}
