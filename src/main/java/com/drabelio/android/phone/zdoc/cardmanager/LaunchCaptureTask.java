package com.drabelio.android.phone.zdoc.cardmanager;

import android.content.Intent;

/** Starts the capture screen from the host screen, if the run still has one. */
public final class LaunchCaptureTask implements Runnable {
    final FalconTaskManager manager;
    final Intent intent;

    public LaunchCaptureTask(FalconTaskManager manager, Intent intent) {
        this.manager = manager;
        this.intent = intent;
    }

    @Override
    public final void run() {
        if (manager.activity != null) {
            manager.activity.startActivity(intent);
        }
    }
}
