package com.alipay.mobile.scan.arplatform.app.camera;

import android.hardware.Camera;

import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.bury.AbnormalBuryPoint;

/**
 * Switches to the camera on the other side, on the camera thread: only when the device has a
 * front camera; the current one is closed (without onCameraClose) and the first camera facing the
 * other way is opened as OpenCameraTask does.
 */
final class SwitchCameraTask implements Runnable {

    final CameraManager manager;
    final CameraManager.Callback callback;

    SwitchCameraTask(CameraManager manager, CameraManager.Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int facing = manager.mCameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        try {
            Logger.d(CameraManager.TAG, "switchCamera");
            if (!CameraManager.hasFrontFacingCamera()) {
                Logger.d(CameraManager.TAG, "No front facing camera");
                return;
            }
            if (manager.mCamera != null) {
                CloseCameraTask.close(manager);
            }
            int numCameras = Camera.getNumberOfCameras();
            for (int cameraId = 0; cameraId < numCameras; cameraId++) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, cameraInfo);
                if (cameraInfo.facing == facing) {
                    OpenCameraTask.open(manager, cameraId, callback);
                    return;
                }
            }
        } catch (Throwable e) {
            AbnormalBuryPoint.switchCameraError(facing, e.getMessage());
            Logger.e(CameraManager.TAG, "Failed to switch camera", e);
        }
    }
}
