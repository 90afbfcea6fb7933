package com.alipay.mobile.scan.arplatform.app.camera;

import com.alipay.mobile.scan.arplatform.Logger;

/**
 * Ends the manager's camera thread, from inside it (what is still queued is dropped), and lets go
 * of the scan controller, the focus manager and the parameters. It does not close the camera:
 * closeCamera (or release) goes first.
 */
final class CleanupTask implements Runnable {

    final CameraManager manager;

    CleanupTask(CameraManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        Logger.d(CameraManager.TAG, "Shutdown HandlerThread");
        manager.mCameraHandlerThread.quit();
        if (manager.mScanController != null) {
            manager.mScanController.destroy();
            manager.mScanController = null;
        }
        manager.mAutoFocusManager = null;
        manager.mParameters = null;
    }
}
