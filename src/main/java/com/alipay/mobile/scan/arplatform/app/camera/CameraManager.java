/*
 * Owns one camera for the AR scan flow and a ScanController that receives its preview frames.
 * Opening, closing, switching, cleanup, preview-callback setup and SLAM parameter setup are
 * wrapped in tasks and handed to a dedicated handler thread, so they run one after another in
 * posting order. Torch, focus, scan and getter calls run on the caller's thread and read the
 * shared fields. Callers learn of open, close and parameter changes through the Callback
 * interface.
 */
package com.alipay.mobile.scan.arplatform.app.camera;

import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.camera.AutoFocusManager;
import com.alipay.camera.CameraConfigurationManager;
import com.alipay.camera.util.CameraConfigurationUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.app.scan.A3DScanEngine;
import com.alipay.mobile.scan.arplatform.bury.AbnormalBuryPoint;

import java.util.List;

public class CameraManager {

	static final String TAG = CameraManager.class.getSimpleName();
	private static Boolean hasFrontCameraCache;
	private static final long autoFocusInterval = 2000L;
	
	int mCameraId = 0;
	int mCameraOrientation = 0;
	int mCameraFacing = 0;
	/**
	 * Volatile because it is read from caller threads while camera work runs on the handler
	 * thread; getCamera, isTorchSupported, setTorch and the focus methods do nothing useful while
	 * it is false.
	 */
	volatile boolean isCameraOpened;
	private CameraConfigurationManager mConfigManager = new CameraConfigurationManager(
			AlipayApplication.getInstance().getApplicationContext(), null, null, null);
	Camera mCamera;
	Parameters mParameters;
	private String focusMode;
	AutoFocusManager mAutoFocusManager;
	boolean isTorchOn;
	private Handler mCameraHandler;
	HandlerThread mCameraHandlerThread = new HandlerThread("AR-Camera-Handler");
	ScanController mScanController;
	
	public CameraManager() {
		mCameraHandlerThread.start();
		mCameraHandler = new Handler(mCameraHandlerThread.getLooper());
		
		mScanController = new ScanController(new A3DScanEngine());
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}
	
	/**
	 * Applies the desired settings and the focus setting in one setParameters call. It then
	 * records the focus mode that startFocus and stopFocus check, and clears the scan controller's
	 * cached preview size so the next scanned frame reads size and format again. The callback runs
	 * before mParameters is replaced, so getCameraParameters inside it still returns the earlier
	 * value. On failure the error text and camera id are reported and logged, nothing is rethrown,
	 * and mParameters stays unchanged.
	 */
	final void configCameraParameters(Camera camera, int cameraId, CameraManager.Callback callback) {
		try {
			Parameters p = mConfigManager.initFromCameraParameters(camera);
			mConfigManager.setDesiredCameraParameters(camera, p, cameraId);
			CameraConfigurationUtils.setFocus(p, false);
			camera.setParameters(p);
			
			focusMode = p.getFocusMode();
			
			mScanController.resetPreviewSize();
			
			if (callback != null) {
				callback.onParametersSetted(camera, p);
			}
			
			mParameters = p;
		} catch (Throwable e) {
			AbnormalBuryPoint.configCameraParametersError(e.getMessage() + "|" + cameraId);
			Logger.e(TAG, "Failed to configCameraParameters", e);
		}
	}
	
	public static boolean hasFrontFacingCamera() {
		if (hasFrontCameraCache == null) {
			int n = Camera.getNumberOfCameras();
			// The static cache is shared by all instances; no cameras at all is cached as false,
			// and when cameras exist but none faces front the loop ends without caching and the
			// method returns false.
			if (n <= 0) {
				hasFrontCameraCache = false;
			}
			
			for (int i = 0; i < n; i++) {
				Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
				Camera.getCameraInfo(i, cameraInfo);
				if (CameraInfo.CAMERA_FACING_FRONT == cameraInfo.facing) {
					hasFrontCameraCache = true;
					break;
				}
			}
		}
		
		return Boolean.TRUE.equals(hasFrontCameraCache);
	}

	private void runInCameraHandlerThread(Runnable task) {
		// On the camera thread the task runs at once instead of queuing behind itself; from any
		// other thread it is posted and runs later, so callers must not expect its result on
		// return.
		if (Thread.currentThread() == mCameraHandlerThread) {
			task.run();
		} else if (mCameraHandler != null) {
			mCameraHandler.post(task);
		}
	}
	
	public void cleanup() {
		runInCameraHandlerThread(new CleanupTask(this));
	}
	
	public void closeCamera(CameraManager.Callback callback) {
		runInCameraHandlerThread(new CloseCameraTask(this, callback));
	}
	
	public void configSlamCameraParameters(Camera camera, Size previewSize, String previewFormat) {
		runInCameraHandlerThread(new ConfigSlamParametersTask(this, camera, previewSize, previewFormat));
	}
	
	public Camera getCamera() {
		if (isCameraOpened && mCamera != null) {
			return mCamera;
		} else {
			return null;
		}
	}
	
	public int getCameraFacing() {
		return mCameraFacing;
	}
	
	public int getCameraOrientation() {
		return mCameraOrientation;
	}
	
	public Parameters getCameraParameters() {
		return mParameters;
	}
	
	public boolean isTorchOn() {
		return isTorchOn;
	}
	
	public boolean isTorchSupported() {
		// Any non-null list of supported flash modes counts as support, even without a torch mode;
		// a thrown error is logged and yields false.
		if (mCamera != null && isCameraOpened && mParameters != null) {
			try {
				List<String> supportedFlashModes = mParameters.getSupportedFlashModes();
				if (supportedFlashModes != null) {
					return true;
				} else {
					return false;
				}
			} catch (Throwable e) {
				Logger.e(TAG, "isTorchSupported exception", e);
			}
		}
		return false;
	}
	
	public void openCamera(int openCameraId, CameraManager.Callback callback) {
		runInCameraHandlerThread(new OpenCameraTask(this, openCameraId, callback));
	}
	
	public void release() {
		Logger.d(TAG, "release");
		// Only the cached id, orientation, facing, focus mode and torch flag are cleared here; the
		// camera itself is closed later by the queued close task, which gets no callback.
		reset();
		closeCamera(null);
	}
	
	public void reset() {
		Logger.d(TAG, "reset");
		mCameraId = 0;
		mCameraOrientation = 0;
		mCameraFacing = 0;
		focusMode = null;
		isTorchOn = false;
	}
	
	public void setPreviewCallback() {
		runInCameraHandlerThread(new SetPreviewCallbackTask(this));
	}
	
	public void setScanEnabled(boolean enable) {
		if (mScanController != null) {
			mScanController.setScanEnable(enable);
		}
	}
	
	public void setScanRegion(Rect scanRegion) {
		if (mScanController != null) {
			Logger.d(TAG, "setScanRegion, rect is " + scanRegion);
			mScanController.setScanRegion(scanRegion);
		}
	}
	
	public void setTorch(boolean torchOn) {
		if (mCamera != null && isCameraOpened) {
			try {
				boolean torchState = mConfigManager.getTorchState(mCamera);
				// Toggles only when the camera's current torch state differs, then restarts auto
				// focus if a manager exists; isTorchOn changes only after the switch succeeds, so
				// an exception leaves it as it was.
				if (torchOn != torchState) {
					mConfigManager.setTorch(mCamera, torchOn);
					if (mAutoFocusManager != null) {
						mAutoFocusManager.restart();
					}
					this.isTorchOn = torchOn;
				}
			} catch (Throwable e) {
				Logger.e(TAG, "setTorch exception", e);
			}
		}
	}
	
	/**
	 * Only auto focus mode is driven manually, every 2000 ms. Each call stops the previous manager
	 * before creating a new one.
	 */
	public void startFocus() {
		if (mCamera != null && isCameraOpened && TextUtils.equals(focusMode, Parameters.FOCUS_MODE_AUTO)) {
			if (mAutoFocusManager != null) {
				mAutoFocusManager.stop();
			}
			mAutoFocusManager = new AutoFocusManager(AlipayApplication.getInstance()
					.getApplicationContext(), mCamera);
			mAutoFocusManager.setAutoFocusInterval(autoFocusInterval);
			mAutoFocusManager.startAutoFocus();
		}
	}
	
	/**
	 * Stops but keeps the manager; the next startFocus stops it again and replaces it.
	 */
	public void stopFocus() {
		if (mCamera != null && isCameraOpened && TextUtils.equals(focusMode, Parameters.FOCUS_MODE_AUTO)) {
			if (mAutoFocusManager != null) {
				mAutoFocusManager.stop();
			}
		}
	}
	
	public void switchCamera(CameraManager.Callback callback) {
		runInCameraHandlerThread(new SwitchCameraTask(this, callback));
	}

	/**
	 * onParametersSetted is called from configCameraParameters after the new parameters are
	 * applied to the camera.
	 */
	public abstract interface Callback
	{
	  static Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

	  public abstract void onCameraClose();

	  public abstract void onCameraOpen(Camera paramCamera, int paramInt);

	  public abstract void onParametersSetted(Camera paramCamera, Camera.Parameters paramParameters);
	}

	/**
	 * No-op implementation, so callers override only the notifications they need.
	 */
	public static class SimpleCallback
	  implements CameraManager.Callback
	{
	  public SimpleCallback()
	  {
	    if (Boolean.FALSE) {
	      ClassVerifier.class.toString();
	    }
	  }

	  public void onCameraClose()
	  {
	  }

	  public void onCameraOpen(Camera paramCamera, int paramInt)
	  {
	  }

	  public void onParametersSetted(Camera paramCamera, Camera.Parameters paramParameters)
	  {
	  }
	}
}
