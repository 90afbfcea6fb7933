package com.alipay.mobile.scan.arplatform.camera;

import android.app.Application;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alipay.camera.AutoFocusManager;
import com.alipay.camera.CameraConfigurationManager;
import com.alipay.camera.util.CameraConfigurationUtils;
import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.config.DeviceConfigManager;
import com.alipay.mobile.scan.arplatform.monitor.ErrorCallback;

/**
 * CameraManager class, which is in chargeof the tasks of camera, including performing open, config, destroy operations, etc.
 */
public class CameraManager {


    /**
     * local camera operation callback.
     */
    public interface Callback {
        /**
         * camera open success callback.
         * @param camera the camera instance
         * @param cameraId the camera id
         */
        public void onCameraOpen(Camera camera, int cameraId);


        /**
         * camera open error callback.
         */
        public void onCameraOpenError();

        /**
         * camera parameters setting callback.
         * @param camera the camera instance
         * @param parameters the camera parameters
         */
        public void onParametersSetted(Camera camera, Camera.Parameters parameters);

        /**
         * camera close callback.
         */
        public void onCameraClose();
    }

    /**
     * Simple local callback without any action, for the convenience of users.
     */
    public static class SimpleCallback implements Callback {
        /**
         * camera open success callback.
         * @param camera the camera instance
         * @param cameraId the camera id
         */
        @Override
        public void onCameraOpen(Camera camera, int cameraId) {
        }

        /**
         * camera open error callback.
         */
        @Override
        public void onCameraOpenError() {
        }

        /**
         * camera parameters setting callback.
         * @param camera the camera instance
         * @param parameters the camera parameters
         */
        @Override
        public void onParametersSetted(Camera camera, Camera.Parameters parameters) {
        }

        /**
         * camera close callback.
         */
        @Override
        public void onCameraClose() {
        }
    }

    /**
     * log tag name.
     */
    private static final String TAG = "CameraManager";

    /**
     * have front camera flag.
     */
    private static Boolean hasFrontCamera;

    /**
     * current camera id.
     */
    int mCameraId = 0;

    /**
     * current camera orientation.
     */
    int mCameraOrientation = 0;

    /**
     * current camera facing.
     */
    int mCameraFacing = 0;

    /**
     * auto focus manager.
     */
    private AutoFocusManager mAutoFocusManager;

    /**
     * time interval between two auto focus.
     */
    private static final long AUTO_FOCUS_INTERVAL = 2000L;

    /**
     * camera handler thread.
     */
    private HandlerThread mCameraHandlerThread;

    /**
     * camera handler instance.
     */
    private Handler mCameraHandler;

    /**
     * config manager.
     */
    private CameraConfigurationManager mConfigManager;

    /**
     * camera instance.
     */
    Camera mCamera;

    /**
     * current camera information.
     */
    Camera.CameraInfo mCameraInfo;

    /**
     * scan controller instance.
     */
    private ScanController mScanController;

    /**
     * lastest camera parameters.
     */
    private Camera.Parameters mParameters;

    /**
     * default original camera parameters, to back up the camera original parameters.
     */
    private Camera.Parameters mOriginalParameters;

    /**
     * torch on setting or not.
     */
    boolean isTorchOn;

    /**
     *current camera setting of focus mode.
     */
    private String focusMode;

    /**
     * Must be set through setErrorCallback before any camera task can fail, because every failure
     * path calls it without a null check.
     */
    ErrorCallback mErrorCallback;

    /**
     * construct function of CameraManager
     * @param scanEngine android native scan engine
     * @param handler the thread for camera processing
     */
    public CameraManager(BQCScanEngine scanEngine, Handler handler) {
        Application context = AlipayApplication.getInstance().getApplicationContext();
        // Without a caller-supplied handler, a dedicated thread is started, and cleanup() later
        // quits it.
        if (handler == null) {
            mCameraHandlerThread = new HandlerThread("AR-Camera-Handler");
            mCameraHandlerThread.start();
            mCameraHandler = new Handler(mCameraHandlerThread.getLooper());
        } else {
            mCameraHandler = handler;
        }
        mConfigManager = new CameraConfigurationManager(context, null, null, null);
        mScanController = new ScanController(scanEngine);
    }


    /**
     * judge whether have front camera or not.
     * @return true represent have front camera, false other wise.
     */
    public static boolean hasFrontFacingCamera() {
        // The result is cached in a static field after the first query, so later camera changes
        // are not re-detected.
        if (hasFrontCamera == null) {
            hasFrontCamera = findCameraWithFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
        }
        return hasFrontCamera;
    }

    /**
     * find camera with specific facing.
     * @param cameraFacing camera facing
     * @return true represent have camera with specific facing, false other wise.
     */
    private static boolean findCameraWithFacing(int cameraFacing) {
        int cameraCount = Camera.getNumberOfCameras();
        if (cameraCount <= 0) {
            return false;
        }
        for (int cameraIndex = 0; cameraIndex < cameraCount; cameraIndex++) {
            // Each index has its own try, so one camera whose info lookup fails does not stop the
            // search through the rest.
            try {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraIndex, cameraInfo);
                if (cameraFacing == cameraInfo.facing) {
                    return true;
                }
            } catch (Throwable e) {
                Logger.e(TAG, "findCameraWithFacing exception", e);
            }
        }
        return false;
    }

    /**
     * run on camera handler thread.
     * @param task a task instance, implementing runnable interface
     */
    private void runInCameraHandlerThread(Runnable task) {
        if (null != mCameraHandler) {
            mCameraHandler.post(task);
        }
    }


    /**
     * cleanup the resource of camera manager.
     */
    public void cleanup() {

        // Quitting inside the posted task lets tasks queued earlier run first. Tasks posted after
        // it are dropped because the looper has quit, and this task still finishes its own body.
        runInCameraHandlerThread(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "cleanup");
                // Only a thread this class created is quit; a handler supplied by the caller is
                // left running.
                if (mCameraHandlerThread != null) {
                    mCameraHandlerThread.quit();
                }
                mScanController.destroy();
                mScanController = null;
                mAutoFocusManager = null;
                mParameters = null;
                mOriginalParameters = null;
            }
        });
    }

    /**
     * close the camera.
     * @param callback local callback
     */
    public void closeCamera(final Callback callback) {

        runInCameraHandlerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The preview is stopped and the frame callback cleared before release, and
                    // onCameraClose fires only if a camera was actually open.
                    if (mCamera != null) {
                        Logger.d(TAG, "Closing camera " + mCamera + ", id " + mCameraId);
                        mCamera.stopPreview();
                        mCamera.setPreviewCallbackWithBuffer(null);
                        mCamera.release();
                        mCamera = null;
                        Logger.d(TAG, "Camera closed");
                        // A released camera cannot keep the torch on, so the flag is cleared with
                        // it.
                        isTorchOn = false;
                        if (callback != null) {
                            callback.onCameraClose();
                        }
                    }
                } catch (Throwable e) {
                    Logger.e(TAG, "Failed to close camera", e);
                    mErrorCallback.onError("close_camera_error", e.getMessage());
                }
            }
        });
    }


    /**
     * config the slam camera parameters.
     * @param params camera parameters
     */
    public void configSlamCameraParameters(final Camera.Parameters params) {
        runInCameraHandlerThread(new Runnable() {
            @Override
            public void run() {
                if (mCamera == null) {
                    Logger.d(TAG,"configSlamCameraParameters: camera has been released");
                    return;
                }
                try {
                    // Backs up the current settings so restoreSlamCameraParameters can reapply
                    // them.
                    mOriginalParameters = mCamera.getParameters();
                    // The frame callback is cleared here and is not reinstalled;
                    // setPreviewCallback must be called again before frames reach the scan
                    // controller.
                    mCamera.setPreviewCallbackWithBuffer(null);
                    mCamera.stopPreview();

                    // If the camera rejects the new parameters, mParameters keeps the previous
                    // settings and the preview restarts with them.
                    try {
                        mCamera.setParameters(params);
                        mParameters = params;
                    } catch (RuntimeException re) {
                        Logger.w(TAG, "Camera rejected parameters, not config slam preview size");
                    }
                    mScanController.resetPreviewSize(); //re-init scan data buffers to new preview buffer size
                    mCamera.startPreview();
                } catch (Throwable e) {
                    Logger.e(TAG, "configSlamCameraParameters exception", e);
                    mErrorCallback.onError("config_slam_params_error", e.getMessage());
                }
            }
        });
    }

    /**
     * restore the original camera parameters for slam
     */
    public void restoreSlamCameraParameters() {
        runInCameraHandlerThread(new Runnable() {
            @Override
            public void run() {
                if (mCamera == null) {
                    Logger.d(TAG,"restoreSlamCameraParameters: camera has been released");
                    return;
                }
                try {
                    mCamera.setPreviewCallbackWithBuffer(null);
                    mCamera.stopPreview();
                    try {
                        // This is whatever the last configSlamCameraParameters or
                        // configCameraParameters call stored; it is null after cleanup.
                        mCamera.setParameters(mOriginalParameters);
                        mParameters = mOriginalParameters;
                    } catch (RuntimeException re) {
                        Logger.w(TAG, "Camera rejected parameters, not config slam preview size");
                    }
                    mScanController.resetPreviewSize(); //re-init scan data buffers to new preview buffer size
                    mCamera.startPreview();
                } catch (Throwable e) {
                    Logger.e(TAG, "restoreSlamCameraParameters exception", e);
                    mErrorCallback.onError("config_slam_params_error", e.getMessage());
                }
            }
        });
    }

    /**
     * get camera instance.
     * @return camera instance
     */
    public Camera getCamera() {
        return mCamera != null ? mCamera : null;
    }

    /**
     * get current camera facing.
     * @return current camera facing
     */
    public int getCameraFacing() {
        return mCameraFacing;
    }


    /**
     * get camera information.
     * @return current camera infromation
     */
    public Camera.CameraInfo getCameraInfo() {
        return mCameraInfo;
    }

    /**
     * get camera orientation.
     * @return camera orientation
     */
    public int getCameraOrientation() {
        return mCameraOrientation;
    }

    /**
     * get current camera parameters.
     * @return current camera parameters
     */
    public Camera.Parameters getCameraParameters() {
        return mParameters;
    }


    /**
     * get original camera parameters.
     * @return original camera parameters
     */
    public Camera.Parameters getOriginalCameraParameters(){
        return mOriginalParameters;
    }

    /**
     * torch on setting or not.
     * @return true represent torch on setting, false other wise.
     */
    public boolean isTorchOn() {
        return isTorchOn;
    }

    /**
     * whether the camera supports flash modes.
     * @return true represent torch is supported, false other wise.
     */
    public boolean isTorchSupported() {
        // Support means a camera is open, parameters are known, and the camera lists any flash
        // modes at all.
        if (mCamera != null && mParameters != null) {
            try {
                if (mParameters.getSupportedFlashModes() != null) {
                    return true;
                }
            } catch (Throwable e) {
                Logger.e(TAG, "isTorchSupported exception", e);
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * open camera.
     * @param cameraFacing camera facing
     * @param callback local callback
     */
    public void openCamera(final int cameraFacing, final Callback callback) {
        runInCameraHandlerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A camera left open is released first so that opening the same id again does
                    // not fail.
                    if (mCamera != null) {
                        mCamera.release();
                        mCamera = null;
                    }
                    int numberOfCameras = Camera.getNumberOfCameras();
                    // No cameras also returns without calling either callback.
                    if (numberOfCameras <= 0) {
                        Logger.e(TAG, "No cameras");
                        return;
                    }
                    // If no camera matches the facing, the method ends with mCamera null and
                    // neither onCameraOpen nor onCameraOpenError is called.
                    for (int cameraID = 0; cameraID < numberOfCameras; cameraID++) {
                        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                        Camera.getCameraInfo(cameraID, cameraInfo);
                        if (cameraInfo.facing == cameraFacing) {
                            Logger.d(TAG, "Opening camera, id " + cameraID);
                            mCamera = Camera.open(cameraID);
                            Logger.d(TAG, "Camera opened: " + mCamera);

                            // The id, info, orientation and facing are updated only after
                            // Camera.open succeeds; if it throws, they keep their previous values
                            // while mCamera is null.
                            mCameraId = cameraID;
                            mCameraInfo = cameraInfo;
                            mCameraOrientation = cameraInfo.orientation;
                            mCameraFacing = cameraInfo.facing;

                            // onCameraOpen fires before parameters are configured;
                            // onParametersSetted follows from configCameraParameters.
                            if (callback != null) {
                                callback.onCameraOpen(mCamera, mCameraId);
                            }

                            // configure camera
                            configCameraParameters(mCamera, cameraID, callback);
                            break;
                        }
                    }

                } catch (Throwable e) {
                    Logger.e(TAG, "Failed to open camera", e);
                    if (callback != null) {
                        callback.onCameraOpenError();
                    }
                    mErrorCallback.onError("open_camera_error", e.getMessage());
                }

            }
        });
    }

    /**
     * post a task to the camera handler.
     * @param runnable runnable instance
     */
    public void post(Runnable runnable) {
        // Does the same as runInCameraHandlerThread, exposed to callers.
        if (mCameraHandler != null) {
            mCameraHandler.post(runnable);
        }
    }

    /**
     * prepare camera buffer data for scan.
     * @param callbackVersion arcamera algorithm version
     */
    public void prepareCameraData(String callbackVersion) {
        if (mScanController != null) {
            mScanController.prepareCameraData(callbackVersion);
        }
    }

    /**
     * release camera: reset the camera manager state and close the camera.
     */
    public void release() {
        Logger.d(TAG, "release");
        // reset() clears the fields immediately on the caller's thread, while the close is queued
        // on the camera handler.
        reset();
        closeCamera(null);
    }

    /**
     * reset the camera manager parameters, such as focus mode, torch state, camera id, etc.
     */
    public void reset() {
        Logger.d(TAG, "reset");
        // 0 is CAMERA_FACING_BACK, so a reset manager reports the back camera.
        mCameraId = 0;
        mCameraOrientation = 0;
        mCameraInfo = null;
        mCameraFacing = 0;
        focusMode = null;
        isTorchOn = false;
    }

    /**
     * set preview buffers for camera1.
     */
    public void setPreviewCallback() {
        runInCameraHandlerThread(new Runnable() {
            @Override
            public void run() {
                if (mCamera != null) {
                    try {
                        // mParameters is set only by configCameraParameters or the slam methods,
                        // so parameters must be configured before this runs.
                        Camera.Size size = mParameters.getPreviewSize();
                        int ppf = mParameters.getPreviewFormat();
                        int pw = size != null ? size.width : -1;
                        int ph = size != null ? size.height : -1;
                        if (pw != -1 && ph != -1 && ppf != -1) {
                            int bpp = ImageFormat.getBitsPerPixel(ppf);
                            // Example: 1280x720 NV21 (12 bits per pixel) gives 1280 * 720 * 12 / 8
                            // = 1,382,400 bytes.
                            int bufferSize = pw * ph * bpp / 8;
                            byte[] callbackBuffer = new byte[bufferSize];
                            // The camera gets one buffer and the scan controller keeps a second,
                            // same-sized back buffer.
                            mCamera.addCallbackBuffer(callbackBuffer);
                            byte[] backBuffer = new byte[bufferSize];
                            mScanController.setCameraBuffers(callbackBuffer, backBuffer);
                            Logger.d(TAG, "requestPreviewFrameWithBuffer");
                            mCamera.setPreviewCallbackWithBuffer(mScanController);
                        }
                    } catch (Throwable e) {
                        mErrorCallback.onError("set_preview_callback_error", e.getMessage());
                        Logger.e(TAG, "setPreviewCallback error", e);
                    }
                }
            }
        });
    }


    /**
     * enable or disable scan function.
     * @param enable true represent scan function enable, false other wise.
     */
    public void setScanEnabled(boolean enable) {
        if (mScanController != null) {
            mScanController.setScanEnable(enable);
        }
    }

    /**
     * init the scan rectangle.
     * @param rect scan rectangle information
     */
    public void setScanRegion(Rect rect) {
        Logger.d(TAG, "setScanRegion, rect is " + rect);
        if (mScanController != null) {
            mScanController.setScanRegion(rect);
        }
    }

    /**
     * turn the torch light on or off.
     * @param newSetting the state want to be.
     */
    public void setTorch(final boolean newSetting) {
        runInCameraHandlerThread(new Runnable() {
            @Override
            public void run() {
                if (mCamera != null) {
                    try {
                        boolean currentSetting = false;
                        currentSetting = mConfigManager.getTorchState(mCamera);
                        // The torch is changed only when it differs from the camera's reported
                        // state, and isTorchOn is updated only after the change succeeds.
                        if (newSetting != currentSetting) {
                            // set flash in sepcific mode
                            mConfigManager.setTorch(mCamera, newSetting);

                            // Autofocus is restarted after the flash mode changes.
                            if (mAutoFocusManager != null) {
                                mAutoFocusManager.restart();
                            }
                            isTorchOn = newSetting;
                        }

                    } catch (Throwable e) {
                        Logger.e(TAG, "setTorch exception", e);
                    }
                }
            }
        });

    }

    /**
     * start focus operation.
     */
    public void startFocus() {
        // Manual focus cycling applies only to FOCUS_MODE_AUTO, which configCameraParameters reads
        // from the camera. This runs on the calling thread, stops the previous AutoFocusManager and
        // creates a new one on each call.
        if (mCamera != null && TextUtils.equals(focusMode, Camera.Parameters.FOCUS_MODE_AUTO)) {
            if (mAutoFocusManager != null) {
                mAutoFocusManager.stop();
            }
            mAutoFocusManager = new AutoFocusManager(AlipayApplication.getInstance().getApplicationContext(), mCamera);
            mAutoFocusManager.setAutoFocusInterval(AUTO_FOCUS_INTERVAL);
            mAutoFocusManager.startAutoFocus();
        }
    }

    /**
     * stop focus operation.
     */
    public void stopFocus() {
        // Uses the same focus-mode test as startFocus, so it stops only a manager that startFocus
        // could have created.
        if (mCamera != null && TextUtils.equals(focusMode, Camera.Parameters.FOCUS_MODE_AUTO)) {
            if (mAutoFocusManager != null) {
                mAutoFocusManager.stop();
            }
        }
    }

    /**
     * switch camera.
     * @param callback local callback
     */
    public void switchCamera(final Callback callback) {
        runInCameraHandlerThread(new Runnable() {
            @Override
            public void run() {
                // Any facing other than back, including front, switches to back. After reset() the
                // facing is 0, which is CAMERA_FACING_BACK, so the next switch goes to front.
                int cameraFacing = mCameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;

                try {
                    Logger.d(TAG, "switchCamera");
                    // Without a front camera there is nothing to switch to, and the current camera
                    // stays open untouched.
                    if (CameraManager.hasFrontFacingCamera()) {

                        if (mCamera != null) {
                            Logger.d(TAG, "Closing camera " + mCamera + ", id " + mCameraId);
                            mCamera.stopPreview();
                            mCamera.setPreviewCallbackWithBuffer(null);
                            mCamera.release();
                            mCamera = null;
                            isTorchOn = false;
                            Logger.d(TAG, "Camera closed");
                        }

                        // If no camera has the target facing, the old camera is already released
                        // and mCamera stays null.
                        int numberOfCameras = Camera.getNumberOfCameras();
                        for (int cameraID = 0; cameraID < numberOfCameras; cameraID++) {
                            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                            Camera.getCameraInfo(cameraID, cameraInfo);
                            if (cameraInfo.facing == cameraFacing) {
                                Logger.d(TAG, "Opening camera, id " + cameraID);
                                mCamera = Camera.open(cameraID);
                                Logger.d(TAG, "Camera opened: " + mCamera);

                                mCameraId = cameraID;
                                mCameraInfo = cameraInfo;
                                mCameraOrientation = cameraInfo.orientation;
                                mCameraFacing = cameraInfo.facing;

                                if (callback != null) {
                                    callback.onCameraOpen(mCamera, mCameraId);
                                }

                                // configure camera
                                configCameraParameters(mCamera, cameraID, callback);
                                break;
                            }
                        }

                    } else {
                        Logger.d(TAG, "No front facing camera");
                    }

                } catch (Throwable e) {
                    Logger.e(TAG, "Failed to switch camera", e);
                    // This overload also reports the facing that was being switched to.
                    mErrorCallback.onError("switch_camera_error", cameraFacing, e.getMessage());
                }

            }
        });
    }

    /**
     * Config the camera parameters
     * @param camera camera to be config
     * @param cameraID camera id
     * @param callback local callback
     */
    final void configCameraParameters(Camera camera, int cameraID, Callback callback) {
        Camera.Parameters parameters = mConfigManager.initFromCameraParameters(camera);
        // safeMode is the inverse of the continuous-focus setting from the device config and is
        // passed unchanged to both focus attempts.
        boolean safeMode = !DeviceConfigManager.getInstance().getArScanConfig().useContinuousFocus();

        // set cameraParameters
        try {
            mConfigManager.setDesiredCameraParameters(camera, parameters, cameraID);

            // Set autofocus
            CameraConfigurationUtils.setFocus(parameters, safeMode);

            // set zoom
            if (parameters.isZoomSupported()) {
                parameters.setZoom(0);
            }
            camera.setParameters(parameters);
        } catch (RuntimeException re) {
            // First try to config failed, try again
            Logger.w(TAG, "Camera rejected parameters. Try again");

            // Reset:
            try {
                // The retry reuses the same parameters object, which already carries any changes
                // from the first attempt.
                mConfigManager.setDesiredCameraParameters(camera, parameters, cameraID);
                // Set autofocus
                CameraConfigurationUtils.setFocus(parameters, safeMode);

                // setzoom
                if (parameters.isZoomSupported()) {
                    parameters.setZoom(0);
                }
                camera.setParameters(parameters);
            } catch (RuntimeException re2) {
                Logger.w(TAG, "Camera rejected parameters again. No configuration");
                mErrorCallback.onError("config_camera_error", re2.getMessage() + "|" + cameraID);
                Logger.e(TAG, "Failed to configCameraParameters", re2);
            }
        }

        // Runs after either attempt, successful or not, so mParameters and mOriginalParameters
        // both hold what the camera actually accepted rather than what was requested.
        mParameters = camera.getParameters();
        mOriginalParameters = camera.getParameters();
        focusMode = mParameters.getFocusMode();
        // Scan buffers are re-sized to the new preview size; setPreviewCallback must run
        // afterwards to hand the camera fresh buffers.
        mScanController.resetPreviewSize();
        if (callback != null) {
            callback.onParametersSetted(camera, mParameters);
        }
    }


    /**
     * set the error callback of camera manager.
     * @param callback error callback
     */
    public void setErrorCallback(ErrorCallback callback) {
        this.mErrorCallback = callback;
    }
}
