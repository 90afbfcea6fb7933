package com.alipay.mobile.scan.arplatform.app.camera;

import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.bury.AbnormalBuryPoint;

/**
 * Closes the open camera on the camera thread: the preview is stopped and the frame callback
 * detached before the release, so no frame reaches a released camera; the callback hears of it.
 */
final class CloseCameraTask implements Runnable {

    final CameraManager manager;
    final CameraManager.Callback callback;

    CloseCameraTask(CameraManager manager, CameraManager.Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    /** Closes the open camera (SwitchCameraTask closes it the same way, without the callback). */
    static void close(CameraManager manager) {
        Logger.d(CameraManager.TAG, "Closing camera " + manager.mCamera + ", id " + manager.mCameraId);
        manager.isCameraOpened = false;
        manager.mCamera.stopPreview();
        manager.mCamera.setPreviewCallbackWithBuffer(null);
        manager.mCamera.release();
        manager.mCamera = null;
        // Releasing the camera turns the flash off.
        manager.isTorchOn = false;
        Logger.d(CameraManager.TAG, "Camera closed");
    }

    @Override
    public final void run() {
        try {
            if (manager.mCamera != null) {
                close(manager);
                if (callback != null) {
                    callback.onCameraClose();
                }
            }
        } catch (Throwable e) {
            AbnormalBuryPoint.closeCameraError(e.getMessage());
            Logger.e(CameraManager.TAG, "Failed to close camera", e);
        }
    }
}
