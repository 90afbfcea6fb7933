/*
 * Switches the SightCameraView's camera on whatever thread runs it. It then posts the result to
 * the main looper, so the listener is called on the UI thread.
 */
package com.alipay.mobile.chatapp.util;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.alipay.android.phone.mobilecommon.multimedia.widget.SightCameraView;

public final class CameraSwitchRunnable implements Runnable {
    final SightCameraView cameraView;
    final CameraUtils.CameraHelperListener listener;
    final int cameraFacing;
    final int offset;
	CameraSwitchRunnable(SightCameraView cameraView, CameraUtils.CameraHelperListener listener, int cameraFacing) {
		this.cameraView = cameraView;
		this.listener = listener;
		this.cameraFacing = cameraFacing;
		this.offset = 0;
	}

	@Override
	public final void run() {
		
		final Camera camera = cameraView.switchCamera();

		Handler handler = new Handler(Looper.getMainLooper());
		
		//主线程回调
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The new id flips the facing that was passed in, turning 0 into 1 and 1 into 0.
				// The offset field is fixed at 0 by the constructor.
				listener.onCameraSwitched(camera, Math.abs(cameraFacing - 1),
						offset);
			}
		});
	} 
}
