/*
 * Runs after a one-off focus from the manual shutter. Whether or not focus succeeded, it arms a
 * one-shot preview callback and starts the camera preview, so the next frame reaches
 * PreviewFrameCallback. Any failure sends what 1004 to mHandler.
 */
package com.alipay.android.phone.falcon.camera;

import android.hardware.Camera;
import android.os.Message;

class AutoFocusNewPreviewCallback implements Camera.AutoFocusCallback {

	final CameraManager cameraManager;

	AutoFocusNewPreviewCallback(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
        try {
            cameraManager.mCamera.setOneShotPreviewCallback(cameraManager.previewCallback);
            // This calls the camera directly, not CameraManager.startPreview, so the previewing
            // flag and the focus loop are left untouched.
            cameraManager.mCamera.startPreview();
        } catch (Exception localException) {
            Message localMessage = cameraManager.mHandler.obtainMessage();
            localMessage.what = 1004;
            cameraManager.mHandler.sendMessage(localMessage);
        }
	}
}
