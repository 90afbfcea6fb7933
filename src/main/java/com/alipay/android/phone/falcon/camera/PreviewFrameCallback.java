/*
 * Forwards one preview frame to mHandler as PREVIEWSUCCMSG (1006) with the bytes in obj, or as
 * what 1000 when data is null. CameraManager installs it only through setOneShotPreviewCallback,
 * so each arming yields at most one message.
 */
package com.alipay.android.phone.falcon.camera;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.os.Message;

class PreviewFrameCallback implements Camera.PreviewCallback {

	final CameraManager cameraManager;

	PreviewFrameCallback(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	@Override
    @SuppressLint("NewApi")
	public void onPreviewFrame(byte[] data, Camera camera) {
		Message localMessage = cameraManager.mHandler.obtainMessage();
		if (data == null)
			localMessage.what = 1000;
		else {
			localMessage.what = 1006;
			localMessage.obj = data;
		}
        
		cameraManager.mHandler.sendMessage(localMessage);
	}
}
