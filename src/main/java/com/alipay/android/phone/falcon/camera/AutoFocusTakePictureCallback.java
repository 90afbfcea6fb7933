/*
 * Handles focus completion for getTakePicture. Unlike AutoFocusPicCallback, it takes the picture
 * even when focus failed, and then also sends what 1011 for the failed focus. A takePicture
 * exception sends 1005, and previewing is cleared in every case.
 */
package com.alipay.android.phone.falcon.camera;

import android.hardware.Camera;
import android.os.Message;

class AutoFocusTakePictureCallback implements Camera.AutoFocusCallback {

	final CameraManager cameraManager;

	AutoFocusTakePictureCallback(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {

		try {
			cameraManager.mCamera.takePicture(null, null, cameraManager.jpegCallback);
		} catch (Exception localException) {
			Message localMessage = cameraManager.mHandler.obtainMessage();
			localMessage.what = 1005;
			cameraManager.mHandler.sendMessage(localMessage);
		} finally {
            cameraManager.previewing = false;
		}

		// This is sent after the picture attempt, so a failed focus can produce 1005 followed by
		// 1011, or 1011 before the later JPEG result.
		if (!success) {
			Message localMessage = cameraManager.mHandler.obtainMessage();
			localMessage.what = 1011;
			cameraManager.mHandler.sendMessage(localMessage);
		}

	}
}
