package com.alipay.mobile.scan.arplatform.app.camera;

import android.hardware.Camera;
import android.text.TextUtils;

import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.bury.AbnormalBuryPoint;

/**
 * Gives the camera the preview size and format SLAM asks for, on the camera thread: the frame
 * callback is detached and the preview stopped while the parameters change, the scan controller
 * forgets the old frame size, and the preview starts again (setPreviewCallback attaches the frames
 * again).
 */
final class ConfigSlamParametersTask implements Runnable {

    final CameraManager manager;
    final Camera camera;
    final Camera.Size previewSize;
    final String previewFormat;

    ConfigSlamParametersTask(CameraManager manager, Camera camera, Camera.Size previewSize, String previewFormat) {
        this.manager = manager;
        this.camera = camera;
        this.previewSize = previewSize;
        this.previewFormat = previewFormat;
    }

    @Override
    public final void run() {
        if (camera == null || !manager.isCameraOpened) {
            Logger.d(CameraManager.TAG, "configSlamCameraParameters: camera has been released");
            return;
        }
        try {
            Camera.Parameters p = camera.getParameters();
            if (previewSize != null) {
                p.setPreviewSize(previewSize.width, previewSize.height);
            }
            if (!TextUtils.isEmpty(previewFormat)) {
                p.set("preview-format", previewFormat);
            }
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
            try {
                camera.setParameters(p);
                manager.mParameters = p;
                if (manager.mScanController != null) {
                    manager.mScanController.resetPreviewSize();
                }
            } finally {
                camera.startPreview();
            }
        } catch (Throwable e) {
            AbnormalBuryPoint.configSlamParametersError(e.getMessage());
            Logger.e(CameraManager.TAG, "configSlamCameraParameters exception", e);
        }
    }
}
