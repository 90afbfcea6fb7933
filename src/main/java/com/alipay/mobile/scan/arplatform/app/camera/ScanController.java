/*
 * Receives camera preview frames and, while scanning is enabled, hands at most one frame at a time
 * to a ScanTask on ScanTaskExecutor. After each frame it returns one of two rotating callback
 * buffers to the camera. Preview size and format are read lazily from the camera and cached until
 * resetPreviewSize clears the size.
 */
package com.alipay.mobile.scan.arplatform.app.camera;

import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.scan.arplatform.Logger;

public class ScanController implements PreviewCallback {

	static final String TAG = ScanController.class.getSimpleName();
	private Size previewSize;
	private ScanTask scanTask;
	private BQCScanEngine mEngine;
	volatile boolean scanEnable = false;
	private byte[] cameraBuffer1 = null;
	private byte[] cameraBuffer2 = null;
	Rect scanRegion = null;
	private int taskIdx = 1;
	private int previewFormat = -1;
	
	public ScanController(BQCScanEngine engine) {
		mEngine = engine;
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}
	
	final void destroyEngine(BQCScanEngine engine) {
		if (engine != null) {
			try {
				engine.destroy();
			} catch (Exception e) {
				Logger.e(TAG, "engine destroy exception", e);
			}
		}
	}
	
	/**
	 * Odd taskIdx picks buffer2 and even picks buffer1; taskIdx starts at 1 and grows only on
	 * submission, so a submitted frame flips which buffer goes back to the camera, while a skipped
	 * frame hands back the same one.
	 */
	private byte[] getCallbackBuffer() {
		return (taskIdx % 2 == 0) ? cameraBuffer1 : cameraBuffer2;
	}
	
	public void destroy() {
		if (scanTask != null) {
			// A running task gets a destroy request instead of having its engine torn down here;
			// an idle task's engine is destroyed now, and with no task yet the controller's own
			// engine is.
			if (scanTask.running) {
				scanTask.destroyRequested = true;
			} else {
				scanTask.controller.destroyEngine(scanTask.engine);
			}
		} else {
			destroyEngine(mEngine);
		}
		scanTask = null;
		cameraBuffer1 = null;
		cameraBuffer2 = null;
	}
	
	public boolean isScanEnable() {
		return scanEnable;
	}
	
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (data == null || camera == null) {
			return;
		}
		if (!scanEnable) {
			camera.addCallbackBuffer(getCallbackBuffer());
		} else {
			if (previewSize == null || previewFormat < 0) {
				try {
					Parameters p = camera.getParameters();
					previewSize = p.getPreviewSize();
					previewFormat = p.getPreviewFormat();
				} catch (Throwable e) {
					Logger.e(TAG, "getParameters failed", e);
				}
			}
			// A new task starts only when no scan thread is active, and never while the executor
			// is closed, because isEmpty then returns false; otherwise the frame is dropped.
			if (!ScanTaskExecutor.isEmpty()) {
				camera.addCallbackBuffer(getCallbackBuffer());
			} else {
				scanTask = new ScanTask(this, mEngine);
				scanTask.setData(data, camera, previewSize, previewFormat);
				ScanTaskExecutor.execute(scanTask);
				taskIdx++;
				camera.addCallbackBuffer(getCallbackBuffer());
			}
		}
	}
	
	public void resetPreviewSize() {
		previewSize = null;
	}
	
	public void setCameraBuffers(byte[] buffer1, byte[] buffer2) {
		cameraBuffer1 = buffer1;
		cameraBuffer2 = buffer2;
	}
	
	public void setScanEnable(boolean enable) {
		scanEnable = enable;
		// Enabling starts the engine each time; disabling only stops new frames from being
		// scanned.
		if (scanEnable && mEngine != null) {
			mEngine.start();
		}
		Logger.e(TAG, "setScanEnable(" + enable + ")");
	}
	
	public void setScanRegion(Rect scanRegion) {
		this.scanRegion = scanRegion;
	}
}
