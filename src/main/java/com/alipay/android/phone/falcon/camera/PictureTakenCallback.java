/*
 * Forwards a captured JPEG to mHandler: what 1007 with the bytes in obj, or 1001 when the camera
 * delivered no data. It serves as the jpegCallback for every takePicture call in CameraManager.
 */
package com.alipay.android.phone.falcon.camera;

import android.hardware.Camera;
import android.os.Message;

class PictureTakenCallback implements Camera.PictureCallback {

	final CameraManager cameraManager;

	PictureTakenCallback(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		Message localMessage = cameraManager.mHandler.obtainMessage();
		if (data == null)
			localMessage.what = 1001;
		else {
			localMessage.what = 1007;
			localMessage.obj = data;
		}
		cameraManager.mHandler.sendMessage(localMessage);
	}
}
