/*
 * Wraps an android.hardware.Camera: it opens the camera onto a SurfaceHolder, applies sizes and
 * focus settings from CameraConfigManager, and reports results as Messages on the handler passed
 * to the constructor. Preview frames arrive as CAMERA_PREVIEW_FINISH_FLAG and JPEG data as
 * CAMERA_TAKEPICTURE_FINISH_FLAG, with the bytes in obj. Failures post 1004, 1005, 1008 or 1009.
 * The expected order is openCamera, then SetCameraPara, then the preview and capture calls. The
 * focus flags set in SetCameraPara decide whether a capture focuses first, and focus requests run
 * as Runnables on a main-looper handler.
 */
package com.alipay.android.phone.falcon.zdoccamera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Collection;
import java.util.Locale;

import lombok.SneakyThrows;

public class CameraManager {
    /**
     * Chosen in SetCameraPara: auto if supported, else macro, else null.
     */
    public String focusMode = null;

    // 是否连续对焦模式
    public boolean       isContinuesFocusMode = false;
    /**
     * Set when neither auto nor macro is supported; captures then skip autoFocus and shoot at
     * once.
     */
    public boolean         otherFocusMode       = false;
    public boolean isAutoFocusMode        = false;
    /**
     * A value of 1 adds 90 degrees of display rotation; it must be set before SetCameraPara to
     * take effect.
     */
    public int screenOritation = 0;

    /**
     * Null while closed. getCurCameraParam uses it without a null check.
     */
    Camera                  mCamera              = null;
    private Context         mContext;

    /**
     * Bound to the main looper, so the focus Runnables run on the UI thread whichever thread calls
     * in.
     */
    private Handler         mMainHandler;
    /**
     * Keeps startPreview from restarting a running preview. justTakePicture clears it because
     * Android stops the preview once a picture is taken.
     */
    public boolean          previewing           = false;
    /**
     * Receives every frame, picture and error message.
     */
    Handler                 mHandler;

    public Point            preivewResolution;

    public Point            pictureResolution;
    public Point          screenResolution;
   
    /**
     * Registered one frame at a time, so each justGetPreviewImg call delivers one frame, in NV21
     * once SetCameraPara has set that format.
     */
    Camera.PreviewCallback       previewCallback             = new Camera.PreviewCallback() {

                                                                 public void onPreviewFrame(byte[] data, Camera camera) {
                                                                     Message msg = mHandler.obtainMessage();
                                                                     msg.what = FalconConst.CAMERA_PREVIEW_FINISH_FLAG;
                                                                     msg.obj = data;

                                                                     mHandler.sendMessage(msg);
                                                                 }
                                                             };
    private Camera.AutoFocusCallback autoFocusAndTakePreviewCallback = new Camera.AutoFocusCallback() {

                                                                 // Ignores the focus result and grabs a frame even
                                                                 // when focusing failed.
                                                                 @Override
                                                                 public void onAutoFocus(boolean success, Camera camera) {

                                                                     justGetPreviewImg();

                                                                 }
                                                             };
    public Camera.PictureCallback jpegCallback             = new Camera.PictureCallback() {
                                                                 public void onPictureTaken(byte[] data, Camera camera) {
                                                                     Message msg = mHandler.obtainMessage();
                                                                     msg.what = FalconConst.CAMERA_TAKEPICTURE_FINISH_FLAG;
                                                                     msg.obj = data;

                                                                     mHandler.sendMessage(msg);
                                                                 }
                                                             };
    // 自动对焦的回调函数。都是调用ok。
    private Camera.AutoFocusCallback autoFocusCallbackAndTakePic = new Camera.AutoFocusCallback() {

                                                                 @Override
                                                                 public void onAutoFocus(boolean success, Camera camera) {

                                                                     justTakePicture();
                                                                 }
                                                             };
    /**
     * Used by getTakePicture; like the callback above, it shoots whatever the focus outcome.
     */
    private Camera.AutoFocusCallback autoFocusTakePicture        = new Camera.AutoFocusCallback() {

                                                                 @Override
                                                                 public void onAutoFocus(boolean success, Camera camera) {

                                                                     justTakePicture();

                                                                 }
                                                             };
    /**
     * Does nothing: mfocusTask uses it only so that focusing is triggered.
     */
    Camera.AutoFocusCallback     mAutoFocusCallback          = new Camera.AutoFocusCallback() {

                                                                 @Override
                                                                 public void onAutoFocus(boolean success, Camera camera) {

                                                                 }
                                                             };
    /**
     * Errors from autoFocus are logged and not rethrown, so a focus attempt while the camera is
     * unusable does not crash the main thread.
     */
    private Runnable             mfocusTask                  = new Runnable() {
                                                                 public void run() {
                                                                     if (mCamera != null) {

                                                                         try {
                                                                             mCamera.autoFocus(mAutoFocusCallback);
                                                                             
                                                                         } catch (Exception e) {
                                                                             Log.e("CRASHTRACKING", "focusTasl has problem" +e.getMessage());
                                                                         }
                                                                     }
                                                                 }
                                                             };

    /**
     * Empty; it is only scheduled and removed.
     */
    private Runnable             mDetectfocusTask            = new Runnable() {
                                                                 public void run() {
                                                                 }
                                                             };

    /**
     * Clears pending tasks first, so two calls within 3 seconds still produce only one focus
     * attempt.
     */
    final void startAutofocus() {
        if (mCamera == null)
            return;
        mMainHandler.removeCallbacks(mfocusTask);
        mMainHandler.removeCallbacks(mDetectfocusTask);
        mMainHandler.postDelayed(mfocusTask, 3000);
        mMainHandler.postDelayed(mDetectfocusTask, 7000);

    }

    /**
     * Drops every message, so the falconLog calls below produce no output.
     */
    public void falconLog(String log)
    {
    	return;
    }
    public CameraManager(Context context, Handler handler) {
        mHandler = handler;
        mContext = context;
        mMainHandler = new Handler(Looper.getMainLooper());

    }

    /**
     * Returns the first desired value that is supported, in argument order. It returns null if the
     * supported list is null or nothing matches.
     */
    private static String findSettableValue(Collection<String> supportedValues, String... desiredValues) {
        if (supportedValues != null) {
            for (String desiredValue : desiredValues) {
                if (supportedValues.contains(desiredValue)) {
                    return desiredValue;
                }
            }
        }
        return null;
    }

    /**
     * Needs an open camera: with mCamera null, initFromCameraParameters throws. The sizes are
     * copied into this object's own Points.
     */
    public synchronized void SetCameraPara() {

        CameraConfigManager cameraConfig = new CameraConfigManager(mContext);
        cameraConfig.initFromCameraParameters(mCamera);
        preivewResolution = new Point(cameraConfig.cameraPreviewPointResolution.x, cameraConfig.cameraPreviewPointResolution.y);
        pictureResolution = new Point(cameraConfig.cameraPicturePointResolution.x, cameraConfig.cameraPicturePointResolution.y);
        screenResolution = new Point(cameraConfig.screenResolution);
        Camera.Parameters parameters = mCamera.getParameters();

        parameters.setPreviewFormat(ImageFormat.NV21);// NV21/YV12

        parameters.setPreviewSize(preivewResolution.x, preivewResolution.y);

        parameters.setPictureFormat(ImageFormat.JPEG);
        parameters.setJpegQuality(100);
        parameters.setPictureSize(pictureResolution.x, pictureResolution.y);

        focusMode = findSettableValue(parameters.getSupportedFocusModes(), Camera.Parameters.FOCUS_MODE_AUTO);
        if (focusMode == null) {
            focusMode = findSettableValue(parameters.getSupportedFocusModes(), Camera.Parameters.FOCUS_MODE_MACRO);
        }
        // 部分机型强制使用auto对焦模式
        if (isForceModeAuto()) {
            // The forced branch ignores the looked-up focusMode and sets the flags directly.
            isContinuesFocusMode = false;
            isAutoFocusMode = true;
            parameters.setFocusMode("auto");

        } else {
            if( focusMode !=null){
                parameters.setFocusMode(focusMode);
            }
            
            // The lookup can yield only auto, macro or null, so only the auto and null checks can
            // fire. With macro, no flag is set and captures still focus first.
            if (focusMode != null && focusMode.equals("continuous-picture")) {
                isContinuesFocusMode = true;
            }

            if (focusMode != null && focusMode.equals("auto")) {
                isAutoFocusMode = true;
            }
            if (focusMode == null) {
                otherFocusMode = true;
            }

        }
        if (isForceModeMacroAuto()) {
            parameters.setFocusMode("macro");
        }
        falconLog("focusmode:size:" + focusMode + "," + preivewResolution.x + " " + preivewResolution.y);

        if (isWhiteBalanceAuto()) {
            // On models matched by isWhiteBalanceAuto the white balance is set to twilight.
            parameters.setWhiteBalance("twilight");
        }
        
        int cameraDisplayOrientation = 0;
        // With screenOritation 1 the sum is 90, or 270 on nexus5x; with 0 it is 0, or 180 on
        // nexus5x.
        cameraDisplayOrientation += (screenOritation == 1) ? 90 : 0;// 对于nexus5x 需要+180 否则显示方不对
        String modelNumber = android.os.Build.MODEL.toLowerCase(Locale.US).replace(" ", "");
        if (modelNumber.contains("nexus5x")) {
            cameraDisplayOrientation += 180;
        }
       
        cameraDisplayOrientation = cameraDisplayOrientation % 360;
        
        mCamera.setDisplayOrientation(cameraDisplayOrientation);
        // Parameters are applied last, after the orientation; a RuntimeException from unsupported
        // values is not caught here.
        this.mCamera.setParameters(parameters);


    }

    /**
     * Matches by substring, so any model string that contains one of these codes also forces auto
     * focus.
     */
    private boolean isForceModeAuto() {
        if ((Build.BRAND.contains("Meizu") && Build.MODEL.contains("M35"))
                || (Build.MODEL.contains("SM-G9280")) || (Build.MODEL.contains("R819T")) || (Build.MODEL.contains("Coolpad 8720L"))
                 || (Build.MODEL.contains("Che1-CL10"))
                || (Build.MODEL.contains("CHM-CL00"))
                || (Build.MODEL.contains("G7-UL20"))
                || (Build.BRAND.contains("C8817D")) 
                || (Build.MODEL.contains("HTC 802w"))) {
            return true;
        }
        return false;
    }

    private boolean isForceModeMacroAuto() {
        return false;
    }

    private boolean isWhiteBalanceAuto() {
        if ((Build.MODEL.contains("R819T")))
            return true;
        return false;
    }

    // 取消自动对焦
    public synchronized void cancelAutoFocus() {
        // Only cancels when the auto flag is set; with macro or no focus mode this does nothing.
        if (mCamera != null && isAutoFocusMode) {

            mCamera.cancelAutoFocus();
        }
    }

    // 关闭照相机
    public synchronized void closeCamera() {
        // Errors from stopPreview or release are swallowed. The finally block always clears the
        // reference and flag, so openCamera can open a new instance afterwards.
        if (mCamera != null) {

            try {
                mCamera.stopPreview();
                mCamera.release();
            } catch (Exception e) {
            } finally {
                mCamera = null;
                previewing = false;
            }

        }
    }

    public synchronized void forceStopPreview() {
        if (mCamera != null) {
            // Stops the preview whatever the previewing flag says, unlike StopPreview.
            mCamera.stopPreview();
            previewing = false;
        }
    }



    public synchronized void getAutoFocusPic() {
        if (mCamera != null) {
            if (isContinuesFocusMode || otherFocusMode) {
                justTakePicture();
            } else {
                try {
                    mCamera.autoFocus(autoFocusCallbackAndTakePic);
                } catch (Exception e) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1005;
                    mHandler.sendMessage(msg);
                }
            }
        }
    }

    public synchronized void getPreview() {
        // 非连续对焦模式下先开始预览并对焦，对焦完成后再取预览帧
        if (mCamera != null) {

            // The non-continuous path starts the preview first, because autoFocus needs a running
            // preview. The frame is then grabbed from the focus callback.
            if (isContinuesFocusMode || otherFocusMode) {
                justGetPreviewImg();
            } else {
                try {
                    startPreview();
                    mCamera.autoFocus(autoFocusAndTakePreviewCallback);
                } catch (Exception e) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1004;
                    mHandler.sendMessage(msg);
                }
            }

        }
    }

    public synchronized int getPreviewHeight() {
        // Reads the size from the camera's live parameters; returns 0 when the camera is closed.
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            Camera.Size size = parameters.getPreviewSize();
            return size.height;
        }
        return 0;
    }

    public synchronized int getPreviewWidth() {
        // Reads the size from the camera's live parameters; returns 0 when the camera is closed.
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            Camera.Size size = parameters.getPreviewSize();
            return size.width;
        }
        return 0;
    }

    public synchronized void getTakePicture() {
        // 非连续对焦模式下先对焦，对焦完成后再拍照
        if (mCamera != null) {

            // Same branching as getAutoFocusPic, with a separate callback object.
            if (isContinuesFocusMode || otherFocusMode) {
                justTakePicture();
            } else {
                try {
                    mCamera.autoFocus(autoFocusTakePicture);
                } catch (Exception e) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1005;
                    mHandler.sendMessage(msg);
                }
            }

        }
    }

    public synchronized boolean isCameraOpen(){
        return mCamera!=null;
    }

    // 打开照相机
    @SneakyThrows
    public synchronized void openCamera(SurfaceHolder surfaceHolder) {
        // Closes any camera already held, so a second call releases the old instance before
        // opening. Camera.open returns null when there is no back-facing camera, and that case
        // becomes an IOException thrown through SneakyThrows.
        closeCamera();
        if (mCamera == null)
            mCamera = Camera.open();
        if (mCamera == null) {
            throw new IOException();
        }
        mCamera.setPreviewDisplay(surfaceHolder);

    }

    // 只是为了取到检测数据
    public synchronized void justGetPreviewImg() {
        try {
            // Starts the preview if needed, which also posts one focus attempt. A failure here or
            // a null camera is reported as 1008.
            startPreview();

            mCamera.setOneShotPreviewCallback(previewCallback);

        } catch (Exception e) {
            Message msg = mHandler.obtainMessage();
            msg.what = 1008;
            mHandler.sendMessage(msg);
        }
    }

    /** Takes the page's picture: the next preview frame (as justGetPreviewImg). */
    public synchronized void justPictrue() {
        justGetPreviewImg();
    }

    public synchronized void justTakePicture() {
        try {
            // Only a JPEG callback is given. previewing is cleared in finally even on failure, so
            // the next startPreview call restarts the preview.
            mCamera.takePicture(null, null, jpegCallback);

        } catch (Exception e) {
            Message msg = mHandler.obtainMessage();
            msg.what = 1009;
            mHandler.sendMessage(msg);
        } finally {
            previewing = false;
        }

    }

    public synchronized Camera.Parameters getCurCameraParam() {
        return mCamera.getParameters();

    }

    /**
     * An unsupported flash mode makes setParameters throw; the exception is ignored and the old
     * mode stays.
     */
    public synchronized void setCameraFlashModel(String mode) {
        if (mCamera != null) {
            Camera.Parameters para = mCamera.getParameters();
            para.setFlashMode(mode);
            try {
                mCamera.setParameters(para);
            } catch (RuntimeException e) {
                // Ignore
            }
        }
    }

    /**
     * Clears the reference without calling stopPreview or release, unlike closeCamera; previewing
     * keeps its value.
     */
    public synchronized void setCameraNull() {
        if (mCamera != null)
            mCamera = null;
    }

    public synchronized void setScreenOritation(int ori) {
        screenOritation = ori;
    }

    /**
     * Besides starting the preview, this posts one immediate focus attempt through autoFocus.
     */
    public synchronized void startPreview() {
        if (mCamera != null) {
            if (!previewing) {
                mCamera.startPreview();
                this.autoFocus();
                previewing = true;
                falconLog("mCamera.startPreview()");
            }
        }
    }

    public synchronized void startPreviewNoFocus() {
        if (mCamera != null) {
            if (!previewing) {
                mCamera.startPreview();
                previewing = true;
                falconLog("startPreviewNoFocus()");
            }
        }
    }

    // 停止预览
    public synchronized void StopPreview() {
        if (mCamera != null) {
            // Does nothing unless this class started the preview, so a stop after justTakePicture
            // does not call stopPreview again.
            if (previewing) {

                mCamera.stopPreview();

                previewing = false;
            }
        }
    }

    /**
     * Removes any scheduled focus tasks, then posts one focus attempt to run as soon as the main
     * thread is free.
     */
    public synchronized void autoFocus() {

        mMainHandler.removeCallbacks(mDetectfocusTask);
        mMainHandler.removeCallbacks(mfocusTask);
        mMainHandler.post(mfocusTask);
    }

    private Camera.AutoFocusCallback autoFocusAndTakePreviewCallbackNew = new Camera.AutoFocusCallback() {

                                                                    @Override
                                                                    public void onAutoFocus(boolean success, Camera camera) {

                                                                    }
                                                                };

    /**
     * Not synchronized. Cancels scheduled focus tasks and starts one focus whose callback does
     * nothing, so no picture or frame is captured here. Only a failure to start focusing,
     * including a null camera, posts 1004.
     */
    public void manualtakePicture() {
        mMainHandler.removeCallbacks(mfocusTask);
        mMainHandler.removeCallbacks(mDetectfocusTask);
        try {
            mCamera.autoFocus(autoFocusAndTakePreviewCallbackNew);
        } catch (Exception e) {
            Message msg = mHandler.obtainMessage();
            msg.what = 1004;
            mHandler.sendMessage(msg);
        }
    }
}
