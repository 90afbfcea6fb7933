package com.alipay.mobile.scan.arplatform.app.camera;

import android.graphics.ImageFormat;
import android.hardware.Camera;

import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.bury.AbnormalBuryPoint;

/**
 * Hands the camera's frames to the scan controller, on the camera thread: two frame buffers of the
 * preview's size and format (the first queued on the camera), and the controller as the buffered
 * preview callback. Without a preview size nothing is attached.
 */
final class SetPreviewCallbackTask implements Runnable {

    final CameraManager manager;

    SetPreviewCallbackTask(CameraManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        Camera camera = manager.mCamera;
        if (camera == null || manager.mParameters == null || manager.mScanController == null) {
            return;
        }
        try {
            Camera.Size previewSize = manager.mParameters.getPreviewSize();
            int previewFormat = manager.mParameters.getPreviewFormat();
            if (previewSize != null && previewFormat != -1) {
                // One frame takes width * height * bits per pixel / 8 bytes.
                int bufferSize = previewSize.width * previewSize.height * ImageFormat.getBitsPerPixel(previewFormat) / 8;
                byte[] buffer1 = new byte[bufferSize];
                byte[] buffer2 = new byte[bufferSize];
                camera.addCallbackBuffer(buffer1);
                manager.mScanController.setCameraBuffers(buffer1, buffer2);
                Logger.d(CameraManager.TAG, "requestPreviewFrameWithBuffer");
                camera.setPreviewCallbackWithBuffer(manager.mScanController);
            }
        } catch (Throwable e) {
            AbnormalBuryPoint.setPreviewCallbackError(e.getMessage());
            Logger.e(CameraManager.TAG, "setPreviewCallback error", e);
        }
    }
}
