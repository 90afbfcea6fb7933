package com.drabelio.android.phone.zdoc.activities;

import android.view.SurfaceView;

import com.drabelio.android.phone.zdoc.R;

/** Opens the camera again on the page's surface, after an open that failed. */
final class CameraRetryTask implements Runnable {
    final ZdocCaptureActivity activity;

    CameraRetryTask(ZdocCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            activity.surfaceCreated(((SurfaceView) activity.findViewById(R.id.surface)).getHolder());
        }
    }
}
