/*
 * Keeps the periodic focus loop going: every focus completion, successful or not, asks
 * CameraManager to schedule the next focus and the stall check.
 */
package com.alipay.android.phone.falcon.camera;

import android.hardware.Camera;

class AutoFocusStartCallback implements Camera.AutoFocusCallback {

	final CameraManager cameraManager;

	AutoFocusStartCallback(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		cameraManager.startAutofocus();
	}
}
