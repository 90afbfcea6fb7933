/*
 * Handles focus completion for getPreview. On success it arms a one-shot preview callback and
 * calls CameraManager.startPreview, so the next frame is sent through PreviewFrameCallback. A
 * failed focus sends what 1002, and an exception sends 1004.
 */
package com.alipay.android.phone.falcon.camera;

import android.hardware.Camera;
import android.os.Message;

class AutoFocusPreviewCallback implements Camera.AutoFocusCallback {

	final CameraManager cameraManager;

	AutoFocusPreviewCallback(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		if (success) {
			try
            {
				cameraManager.mCamera.setOneShotPreviewCallback(cameraManager.previewCallback);
				// This does nothing when previewing is already true, so in the usual case only the
				// one-shot callback takes effect.
				cameraManager.startPreview();
			} catch (Exception localException) {
				Message localMessage = cameraManager.mHandler.obtainMessage();
				localMessage.what = 1004;
				cameraManager.mHandler.sendMessage(localMessage);
			}
		} else {
			Message localMessage = cameraManager.mHandler.obtainMessage();
			localMessage.what = 1002;
			cameraManager.mHandler.sendMessage(localMessage);
		}
	}
}
