/*
 * Runs SightCameraView camera work on BackgroundExecutor instead of the caller's thread: switching
 * between back and front cameras, stopping a recording and cancelling one. Only the switch reports
 * back, through CameraHelperListener on the main thread. Stop and cancel give no completion signal
 * to the caller.
 */
package com.alipay.mobile.chatapp.util;

import android.hardware.Camera;

import com.alipay.android.phone.mobilecommon.multimedia.widget.SightCameraView;
import com.googlecode.androidannotations.api.BackgroundExecutor;

public class CameraUtils {
	public static interface CameraHelperListener{
	    /**
	     * 切换相机得到回调输出新相机实例
	     * 
	     * @param newCamera
	     *            新相机实例
	     * @param newCameraId
	     *            新相机Id
	     * @param offset
	     *            偏移量
	     */
	    public void onCameraSwitched(Camera newCamera, int newCameraId, int offset);
	}
	
	/**
	 * switch camera
	 * 
	 * @param cameraFacing
	 *            Camera.CameraInfo.CAMERA_FACING_BACK or
	 *            Camera.CameraInfo.CAMERA_FACING_FRONT
	 * @param listener
	 *            callback method
	 */
	public static void switchCameraFacing(final SightCameraView cameraView, final int cameraFacing,
			final CameraHelperListener listener) {

		// Pass the current facing. For example, with CAMERA_FACING_BACK (0) the listener receives
		// id 1, which is CAMERA_FACING_FRONT.
		BackgroundExecutor.execute(new CameraSwitchRunnable(cameraView, listener, cameraFacing));
	}
	
    public static void stopRecord(final SightCameraView cameraView) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                cameraView.stopRecord();
            }
        });
    }

    public static void cancelRecord(final SightCameraView cameraView, final boolean cancel) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The cancel flag is handed to the view unchanged.
                cameraView.cancelRecord(cancel);
            }
        });
    }
}
