/*
 * One step of the focus loop. When a camera is open and previewing, it starts an autofocus, and
 * the completion in AutoFocusStartCallback schedules the next step. Otherwise it does nothing,
 * which ends the loop. A failure to start focus sends what 1011.
 */
package com.alipay.android.phone.falcon.camera;

import android.os.Message;

class FocusTask implements Runnable {

	final CameraManager cameraManager;

	FocusTask(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	@Override
	public void run() {
		if (cameraManager.mCamera != null && cameraManager.previewing) {
			try {
                cameraManager.mCamera.autoFocus(cameraManager.mAutoFocusCallback);
			} catch (Exception e) {
				Message localMessage = cameraManager.mHandler.obtainMessage();
				localMessage.what = 1011;
				cameraManager.mHandler.sendMessage(localMessage);
			}
		}
	}
}
