package com.alipay.mobile.scan.arplatform.app.camera;

import android.hardware.Camera;

import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.bury.AbnormalBuryPoint;

/**
 * Opens the camera of the given id on the camera thread (a camera still open is released first),
 * tells the callback, then sets the camera's parameters (configCameraParameters, whose end the
 * callback hears as onParametersSetted).
 */
final class OpenCameraTask implements Runnable {

    final CameraManager manager;
    final int cameraId;
    final CameraManager.Callback callback;

    OpenCameraTask(CameraManager manager, int cameraId, CameraManager.Callback callback) {
        this.manager = manager;
        this.cameraId = cameraId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            if (manager.mCamera != null) {
                manager.isCameraOpened = false;
                manager.mCamera.release();
                manager.mCamera = null;
            }
            open(manager, cameraId, callback);
        } catch (Throwable e) {
            AbnormalBuryPoint.openCameraError(e.getMessage() + "|" + cameraId);
            Logger.e(CameraManager.TAG, "Failed to open camera", e);
        }
    }

    /** Opens camera cameraId for the manager; SwitchCameraTask opens the other side's this way. */
    static void open(CameraManager manager, int cameraId, CameraManager.Callback callback) {
        Logger.d(CameraManager.TAG, "Opening camera, id " + cameraId);
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        Camera camera = Camera.open(cameraId);
        Logger.d(CameraManager.TAG, "Camera opened: " + camera);
        manager.mCamera = camera;
        manager.mCameraId = cameraId;
        manager.mCameraOrientation = cameraInfo.orientation;
        manager.mCameraFacing = cameraInfo.facing;
        manager.isCameraOpened = camera != null;
        if (callback != null) {
            callback.onCameraOpen(camera, cameraId);
        }
        manager.configCameraParameters(camera, cameraId, callback);
    }
}
