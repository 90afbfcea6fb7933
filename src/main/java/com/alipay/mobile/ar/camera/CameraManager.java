/*
 * Wraps one android.hardware.Camera for scanning: opening a camera by facing, configuring it,
 * switching between back and front, swapping in SLAM parameters and back, and feeding preview
 * frames to a ScanController. Open, close, switch, SLAM swaps, preview callback setup and release
 * run as tasks on one HandlerThread, so calls from other threads run later in posting order. A
 * successful open runs configCameraParameters, which reads back the applied parameters; these give
 * the focus mode used by startFocus and the preview size used by setPreviewCallback. Torch, focus,
 * scan and getter calls run on the caller's thread and read the same fields.
 */
package com.alipay.mobile.ar.camera;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alipay.camera.AutoFocusManager;
import com.alipay.mobile.scan.arplatform.camera.ScanController;
import com.alipay.camera.CameraConfigurationManager;
import com.alipay.camera.util.CameraConfigurationUtils;
import com.alipay.mobile.ar.api.DeviceFeatureManager;
import com.alipay.mobile.ar.config.DeviceConfigManager;
import com.alipay.mobile.ar.util.Logger;
import com.alipay.mobile.ar.util.MTBizReporter;
import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.List;

/**
 * Holds at most one open Camera at a time in the camera field; opening or switching releases the
 * previous instance first.
 */
public class CameraManager {
  /**
   * Sensor orientation in degrees, copied from CameraInfo when a camera opens; stays 0 until then.
   */
  private int                            cameraOrientation      = 0;

  /**
   * Facing of the last opened camera; 0 equals CAMERA_FACING_BACK, so switchCamera before any open
   * targets the front camera.
   */
  private int                            cameraFacing           = 0;
  /**
   * Built once with the application context; supplies desired parameters, torch state and torch
   * switching.
   */
  private CameraConfigurationManager     configManager          = new CameraConfigurationManager(AlipayApplication
      .getInstance().getApplicationContext(), null, null, null);
  private Camera.CameraInfo              cameraInfo;
  /** 摄像机参数，包括image的格式和尺寸等 */
  private Camera.Parameters              cameraParameters;

  private AutoFocusManager               autoFocusManager;
  /**
   * Torch state as last changed through setTorch; reset to false when the camera is closed, not
   * re-read from the device.
   */
  private boolean                        torchOn;
  /**
   * Focus mode read back after configuration; startFocus and stopFocus act only when it equals
   * FOCUS_MODE_AUTO.
   */
  private String                         focusMode;
  /**
   * Set only after a successful open or switch; read here only in log messages.
   */
  private int                            cameraId               = 0;
  private Camera                         camera;
  /**
   * Snapshot taken after configuration and again before SLAM parameters are applied;
   * restoreSlamCameraParameters puts it back.
   */
  private Camera.Parameters              originalCameraParameters;
  /** An HandlerThread to run camera operations off the UI thread. */
  private HandlerThread                  handlerThread          = new HandlerThread("AR-Camera-Handler");
  /** The Handler to run basic camera operations on the camera HandlerThread. */
  private Handler                        handler;

  /** 扫码走这里 */
  private ScanController                 scanController;

  /**
   * The thread is started before its looper is requested, since getLooper returns null for a
   * thread that has not been started.
   */
  public CameraManager(BQCScanEngine engineManager) {
    handlerThread.start();
    handler = new Handler(handlerThread.getLooper());
    scanController = new ScanController(engineManager);
  }

  /**
   * If the current thread is the CameraThread, run the Runnable directly. Otherwise post the Runnable to the
   * cameraThread.
   */
  private void runInCameraHandlerThread(Runnable runnable) {
    // Comparing against the thread object lets a runnable already on the camera thread run nested
    // work inline instead of queuing it behind itself.
    if (Thread.currentThread() == handlerThread) {
      runnable.run();
    } else if (handler != null) {
      handler.post(runnable);
    }
  }

  /**
   * onCameraClose fires only if a camera was open; a failure while closing is logged and no
   * callback fires.
   */
  public void closeCamera(final Callback callback) {
    runInCameraHandlerThread(new Runnable() {
      @Override
      public void run() {
        try {
          if (camera != null) {
            Logger.d("CameraManager", "Closing camera " + camera + ", id " + cameraId);
            camera.stopPreview(); // 停止预览
            camera.setPreviewCallbackWithBuffer(null);
            camera.release();
            camera = null;
            Logger.d("CameraManager", "Camera closed");

            torchOn = false;
            if (callback != null) {
              callback.onCameraClose();
            }
          }
        } catch (Throwable t) {
          Logger.e("CameraManager", "Failed to close camera", t);
        }
      }
    });
  }

  /**
   * 切换到SLAM所需的参数，并保存原参数以便恢复
   */
  public void configSlamCameraParameters(final Camera.Parameters slamCameraparameters) {
    // A fresh snapshot is taken before swapping, so calling this twice without restoring makes the
    // first SLAM set the snapshot that restore returns to.
    runInCameraHandlerThread(new Runnable() {
      @Override
      public void run() {
        if (camera == null) {
          Logger.d("CameraManager", "configSlamCameraParameters: camera has been released");
          return;
        }
        try {
          originalCameraParameters = camera.getParameters();
          camera.setPreviewCallbackWithBuffer(null);
          // Preview is stopped before changing parameters because preview size cannot change while
          // preview runs; the frame callback cleared above is not added back here, so
          // setPreviewCallback is needed again to get frames.
          camera.stopPreview();
          //config with new camera parameters
          try {
            camera.setParameters(slamCameraparameters);
            cameraParameters = slamCameraparameters;
          } catch (RuntimeException re) {
            Logger.w("CameraManager", "Camera rejected parameters, not config slam preview size");
          }
          // The size cached in scanController is reset whether or not the new parameters were
          // accepted.
          scanController.resetPreviewSize();
          camera.startPreview();
        } catch (Throwable t) {
          Logger.e("CameraManager", "configSlamCameraParameters exception", t);
        }
      }
    });
  }

  public Camera getCamera() {
    if (camera == null) {
      return null;
    }
    return camera;
  }

  public int getCameraFacing() {
    return cameraFacing;
  }

  public Camera.CameraInfo getCameraInfo() {
    return cameraInfo;
  }

  public int getCameraOrientation() {
    return cameraOrientation;
  }

  public Camera.Parameters getCameraParameters() {
    return cameraParameters;
  }

  public Camera.Parameters getOriginalCameraParameters() {
    return originalCameraParameters;
  }

  /**
   * 手电筒状态
   */
  public boolean isTorchOn() {
    return this.torchOn;
  }

  /**
   * 是否支持手电筒
   */
  public boolean isTorchSupported() {
    // Returns true as soon as the cached parameters report a non-null flash mode list, without
    // checking its entries; false with no open camera or no parameters.
    if (camera != null && cameraParameters != null) {
      try {
        List<String> flashModes = cameraParameters.getSupportedFlashModes();
        if (flashModes != null) {
          return true;
        }
      } catch (Throwable t) {
        Logger.e("CameraManager", "isTorchSupported exception", t);
      }
    }
    return false;
  }

  /**
   * If no camera matches the facing, or the device has no cameras, the task ends with no callback.
   */
  public void openCamera(final int cameraFacing, final Callback callback) {
    runInCameraHandlerThread(new Runnable() {
      @Override
      public void run() {
        try {
          //先释放上一个camera
          if (camera != null) {
            // The previous device is released without stopping preview or resetting torchOn,
            // unlike closeCamera.
            camera.release();
            camera = null;
          }

          Camera.CameraInfo tempCameraInfo = null;
          int cameraId = 0;
          int numCameras = android.hardware.Camera.getNumberOfCameras();

          if (numCameras > 0) {
            // Ids are tried in ascending order, so with two matching cameras id 0 wins; the local
            // cameraId shadows the field, which is set only on a match.
            for (cameraId = 0; cameraId < numCameras; cameraId++) {
              tempCameraInfo = new Camera.CameraInfo();
              android.hardware.Camera.getCameraInfo(cameraId, tempCameraInfo);

              if (tempCameraInfo.facing == cameraFacing) {
                Logger.d("CameraManager", "Opening camera, id " + cameraId);
                //开启摄像头
                camera = android.hardware.Camera.open(cameraId);
                Logger.d("CameraManager", "Camera opened: " + camera);
                CameraManager.this.cameraId = cameraId;
                cameraInfo = tempCameraInfo;
                cameraOrientation = cameraInfo.orientation;
                CameraManager.this.cameraFacing = cameraInfo.facing;
                if (callback != null) {
                  // onCameraOpen fires before parameters are configured; onParametersSetted
                  // follows from configCameraParameters.
                  callback.onCameraOpen(camera, cameraId);
                }
                configCameraParameters(camera, cameraId, callback);
                return;
              }
            }
          } else {
            Logger.e("CameraManager", "No cameras");
          }
        } catch (Throwable t) {
          // Any failure, including Camera.open throwing for a busy device, leads to
          // onCameraOpenError and an error report.
          Logger.e("CameraManager", "Failed to open camera", t);
          if (callback != null) {
            callback.onCameraOpenError();
          }
          MTBizReporter.reportCameraOpenError();
        }
      }
    });
  }

  /**
   * Unlike runInCameraHandlerThread, always queues, even from the camera thread, so the runnable
   * runs after the current task.
   */
  public void post(Runnable runnable) {
    if (handler != null) {
      handler.post(runnable);
    }
  }

  /**
   * Nothing here closes the camera; once the looper quits, later runInCameraHandlerThread and post
   * calls are not run, and setScanEnabled and setScanRegion do nothing once scanController is
   * null.
   */
  public void release() {
    Logger.d("CameraManager", "release");
    runInCameraHandlerThread(new Runnable() {
      @Override
      public void run() {
        Logger.d("CameraManager", "Shutdown HandlerThread and ThreadPool");
        // Runs as a queued task, so work posted before release still runs first.
        handlerThread.quit();
        scanController.destroy();
        scanController = null;
        autoFocusManager = null;
        cameraParameters = null;
        originalCameraParameters = null;
      }
    });
  }

  /**
   * 配置预览帧的大小和格式结束，恢复之前的状态
   */
  public void restoreSlamCameraParameters() {
    // Applies the snapshot from configCameraParameters or configSlamCameraParameters, whichever
    // ran last; after release that snapshot is null.
    runInCameraHandlerThread(new Runnable() {
      @Override
      public void run() {
        if (camera == null) {
          Logger.d("CameraManager", "restoreSlamCameraParameters: camera has been released");
          return;
        }
        try {
          camera.setPreviewCallbackWithBuffer(null);
          camera.stopPreview();
          //config with new camera parameters
          try {
            camera.setParameters(originalCameraParameters);
            cameraParameters = originalCameraParameters;
          } catch (RuntimeException re) {
            Logger.w("CameraManager", "Camera rejected parameters, not config slam preview size");
          }
          scanController.resetPreviewSize();
          camera.startPreview();
        } catch (Throwable t) {
          Logger.e("CameraManager", "restoreSlamCameraParameters exception", t);
        }
      }
    });
  }

  /**
   * Sets the {@link android.hardware.Camera.PreviewCallback} to the camera.
   */
  public void setPreviewCallback() {
    // Sizes two frame buffers from the cached parameters and installs scanController as the
    // buffered preview callback; nothing is installed if size or format is missing.
    runInCameraHandlerThread(new Runnable() {
      @Override
      public void run() {

        if (camera == null) {
          return;
        }

        try {
          // 这个可能为null
          Camera.Size previewSize = cameraParameters.getPreviewSize();
          int previewFormat = cameraParameters.getPreviewFormat();

          int previewWidth = previewSize != null ? previewSize.width : -1;
          int previewHeight = previewSize != null ? previewSize.height : -1;

          if (previewWidth != -1 && previewHeight != -1 && previewFormat != -1) {
            // For a 1280x720 NV21 preview at 12 bits per pixel this is 1280*720*12/8 = 1,382,400
            // bytes.
            int bufferSize = previewWidth * previewHeight * ImageFormat.getBitsPerPixel(previewFormat) / 8;
            byte[] cameraFrameBuffer = new byte[bufferSize];
            // Only this first buffer is queued with the camera here; both buffers go to
            // scanController.
            camera.addCallbackBuffer(cameraFrameBuffer);

            byte[] cameraFrameBuffer2 = new byte[bufferSize];
            // 总是设置两个callbackBuffer

            scanController.setCameraBuffers(cameraFrameBuffer, cameraFrameBuffer2);

            Logger.d("CameraManager", "requestPreviewFrameWithBuffer");
            // With buffered callbacks the camera delivers a frame only while a queued buffer is
            // available, and this method queues a single one.
            camera.setPreviewCallbackWithBuffer(scanController);
          }
        } catch (Throwable t) {
          Logger.e("CameraManager", "setPreviewCallback error", t);
        }
      }
    });
  }

  public void setScanEnabled(boolean enable) {
    if (scanController != null) {
      scanController.setScanEnable(enable);
    }
  }

  public void setScanRegion(Rect rect) {
    Logger.d("CameraManager", "setScanRegion, rect is " + rect);
    if (scanController != null) {
      scanController.setScanRegion(rect);
    }
  }

  /**
   * Runs on the caller's thread. Only a change from the state read from the device is applied,
   * then autofocus restarts and torchOn updates; on failure torchOn stays as it was.
   */
  public void setTorch(boolean newSetting) {
    if (camera != null) {
      try {
        boolean currentSetting = configManager.getTorchState(camera);
        if (newSetting != currentSetting) {
          configManager.setTorch(camera, newSetting);
          if (autoFocusManager != null) {
            autoFocusManager.restart();
          }

          torchOn = newSetting;
        }
      } catch (Throwable t) {
        Logger.e("CameraManager", "setTorch exception", t);
      }
    }
  }

  //开启定时聚焦
  public void startFocus() {
    // Any running AutoFocusManager is stopped before being replaced, so repeated calls keep a
    // single focus cycle, repeating every 2000 ms.
    if (camera != null && TextUtils.equals(focusMode, Camera.Parameters.FOCUS_MODE_AUTO)) {
      if (autoFocusManager != null) {
        autoFocusManager.stop();
      }
      autoFocusManager = new AutoFocusManager(AlipayApplication.getInstance().getApplicationContext(), camera);
      autoFocusManager.setAutoFocusInterval(2000L);
      autoFocusManager.startAutoFocus();
    }
  }

  //停止定时聚焦
  public void stopFocus() {
    // The instance is kept, so a later torch change in setTorch still calls restart on it.
    if (camera != null && TextUtils.equals(focusMode, Camera.Parameters.FOCUS_MODE_AUTO) && autoFocusManager != null) {
      autoFocusManager.stop();
    }
  }

  public void switchCamera(final Callback callback) {
    runInCameraHandlerThread(new Runnable() {
      @Override
      public void run() {
        // Any facing other than back maps to back; from the default 0 this targets the front
        // camera.
        final int cameraFacing = CameraManager.this.cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK
            ? Camera.CameraInfo.CAMERA_FACING_FRONT
            : Camera.CameraInfo.CAMERA_FACING_BACK;
        try {
          Logger.d("CameraManager", "switchCamera");
          // Proceeds only when the bit with value 2 is set in the device's camera support flags;
          // otherwise it logs and returns with no callback.
          if ((DeviceFeatureManager.getInstance().queryCameraSupport() & 2) != 0) {

            // 关闭当前摄像头
            if (camera != null) {
              // Unlike closeCamera, this close does not fire onCameraClose.
              Logger.d("CameraManager", "Closing camera " + camera + ", id " + cameraId);
              camera.stopPreview(); // 停止预览
              camera.setPreviewCallbackWithBuffer(null);
              camera.release();
              camera = null;

              torchOn = false;
              Logger.d("CameraManager", "Camera closed");
            }
            // 启动另一侧的摄像头
            Camera.CameraInfo tempCameraInfo = null;
            int cameraId = 0;
            int numCameras = android.hardware.Camera.getNumberOfCameras();
            // If no camera faces the target way, the old camera stays released, camera stays null
            // and no callback fires.
            for (cameraId = 0; cameraId < numCameras; cameraId++) {
              tempCameraInfo = new Camera.CameraInfo();
              android.hardware.Camera.getCameraInfo(cameraId, tempCameraInfo);

              if (tempCameraInfo.facing == cameraFacing) {
                Logger.d("CameraManager", "Opening camera, id " + cameraId);
                //开启摄像头
                camera = android.hardware.Camera.open(cameraId);
                Logger.d("CameraManager", "Camera opened: " + camera);

                CameraManager.this.cameraId = cameraId;
                cameraInfo = tempCameraInfo;
                cameraOrientation = cameraInfo.orientation;
                CameraManager.this.cameraFacing = cameraInfo.facing;
                if (callback != null) {
                  callback.onCameraOpen(camera, cameraId);
                }
                configCameraParameters(camera, cameraId, callback);
                return;
              }
            }
          } else {
            Logger.d("CameraManager", "No front facing camera");
          }
        } catch (Throwable t) {
          Logger.e("CameraManager", "Failed to switch camera", t);
          if (callback != null) {
            callback.onCameraOpenError();
          }
          MTBizReporter.reportCameraOpenError();
        }
      }
    });
  }

  /**
   * Runs on the camera thread right after an open. Applies desired parameters, focus and zoom 0,
   * retrying the same steps once if the camera throws; a second rejection is logged and execution
   * continues with the camera's current settings.
   */
  private void configCameraParameters(Camera camera, int cameraId, Callback callback) {
    Camera.Parameters parameters = configManager.initFromCameraParameters(camera);
    // The value passed to setFocus is the negation of the config's useContinuousFocus flag.
    boolean continuousFocus = !DeviceConfigManager.getInstance().getArScanConfig().useContinuousFocus();

    try {
      configManager.setDesiredCameraParameters(camera, parameters, cameraId);
      CameraConfigurationUtils.setFocus(parameters, continuousFocus);
      if (parameters.isZoomSupported()) {
        parameters.setZoom(0); // 默认zoom是0，不过为了保险起见这里在设置一遍
      }
      camera.setParameters(parameters);
    } catch (RuntimeException re) {
      Logger.w("CameraManager", "Camera rejected parameters. Try again");
      try {
        configManager.setDesiredCameraParameters(camera, parameters, cameraId);
        CameraConfigurationUtils.setFocus(parameters, continuousFocus);
        if (parameters.isZoomSupported()) {
          parameters.setZoom(0);
        }
        camera.setParameters(parameters);
      } catch (RuntimeException re2) {
        Logger.w("CameraManager", "Camera rejected parameters again. No configuration");
        Logger.e("CameraManager", "Failed to configCameraParameters", re2);
      }
    }

    // Values are read back from the device rather than the local object, so cached parameters, the
    // snapshot and focusMode reflect what the camera applied. An exception from here reaches the
    // caller's catch, which fires onCameraOpenError after onCameraOpen already fired.
    this.cameraParameters = camera.getParameters();
    originalCameraParameters = camera.getParameters();
    focusMode = this.cameraParameters.getFocusMode();
    scanController.resetPreviewSize();

    if (callback != null) {
      callback.onParametersSetted(camera, this.cameraParameters);
    }
  }

  /**
   * Callbacks run on the camera thread. A successful open calls onCameraOpen then
   * onParametersSetted; onCameraClose comes only from closeCamera.
   */
  public static interface Callback {
    /**
     * Called when {@link android.hardware.Camera} instance is released.
     */
    public void onCameraClose();

    /**
     * Called when the {@link android.hardware.Camera} instance is opened and set.
     */
    public void onCameraOpen(Camera camera, int cameraId);

    /**
     * Called when the {@link Camera} instance cannot be opened.
     */
    public void onCameraOpenError();

    /**
     * Called when the {@link android.hardware.Camera#setParameters(android.hardware.Camera.Parameters)} is called.
     */
    public void onParametersSetted(Camera camera, Camera.Parameters parameters);
  }
}
