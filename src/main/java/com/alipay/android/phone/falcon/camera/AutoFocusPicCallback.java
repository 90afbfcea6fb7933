/*
 * Handles focus completion for getAutoFocusPic. A picture is taken only when focus succeeded, and
 * the JPEG is delivered through jpegCallback. A failed focus sends what 1003 and no picture is
 * taken; a failed takePicture sends 1005.
 */
package com.alipay.android.phone.falcon.camera;

import android.hardware.Camera;
import android.os.Message;

class AutoFocusPicCallback implements Camera.AutoFocusCallback {

	final CameraManager cameraManager;

	AutoFocusPicCallback(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {

		if (success) {
			try {
                cameraManager.mCamera.takePicture(null, null, cameraManager.jpegCallback);
			} catch (Exception localException) {
				Message localMessage = cameraManager.mHandler.obtainMessage();
				localMessage.what = 1005;
				cameraManager.mHandler.sendMessage(localMessage);
			} finally {
                // This runs whether or not takePicture threw, because taking a picture ends the
                // preview. Once previewing is false, FocusTask no longer starts focus runs.
                cameraManager.previewing = false;
			}

		} else {
			Message localMessage = cameraManager.mHandler.obtainMessage();
			localMessage.what = 1003;
			cameraManager.mHandler.sendMessage(localMessage);
		}
	}
}
