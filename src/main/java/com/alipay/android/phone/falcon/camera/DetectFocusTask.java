/*
 * Acts as the stall check for the focus loop. It fires only after 7 s with no focus completion,
 * and it restarts the loop through CameraManager.autoFocus.
 */
package com.alipay.android.phone.falcon.camera;

class DetectFocusTask implements Runnable {

	final CameraManager cameraManager;

	DetectFocusTask(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	@Override
	public void run() {
		// 检测卡死
		cameraManager.autoFocus();
	}
}
