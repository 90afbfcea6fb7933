/*
 * Owns one android.hardware.Camera and drives it for a capture screen. openCamera binds the camera
 * to a surface, SetCameraPara picks sizes, focus mode and orientation, and the start, get and take
 * methods run preview, focus and capture. Frames, pictures and errors come back not as return
 * values but as messages that the callback objects held in fields post to mHandler, such as what
 * 1006 with preview bytes or 1007 with JPEG bytes. While previewing, a focus loop runs on the main
 * looper. FocusTask focuses, then AutoFocusStartCallback schedules the next FocusTask after 3 s
 * and DetectFocusTask after 7 s, and each reschedule cancels the pending ones.
 */
package com.alipay.android.phone.falcon.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

import java.util.Collection;
import java.util.Locale;

public class CameraManager
{
    public Point pictureResolution;
    
    public Point preivewResolution;
    
    public Point screenResolution;

    /**
     * Shared with the callback and task classes in this package, which read it directly. It is
     * null while the camera is closed.
     */
    Camera mCamera = null;

    private Context mContext;

    /**
     * Receives every result and error message; its looper decides which thread handles them.
     */
    Handler mHandler;

    /**
     * Bound to the main looper. It runs FocusTask and DetectFocusTask, so the timing of the focus
     * loop does not depend on mHandler.
     */
    private Handler mMainHandler;

    /**
     * True from a start*Preview call until a stop, a close or a picture. FocusTask only focuses
     * while it is true, and the start methods use it to avoid starting twice.
     */
    public boolean previewing = false;

    /**
     * Holds the focus mode SetCameraPara found supported, with auto preferred over macro, or null
     * when neither is supported.
     */
    public String focusMode = null;

    /**
     * Together with otherFocusMode, this routes getPreview, getTakePicture, getAutoFocusPic and
     * tokenStablePicture to paths that skip the focus step.
     */
    public boolean isContinuesFocusMode = false;

    /**
     * Set when the camera lists neither auto nor macro focus.
     */
    public boolean otherFocusMode = false;

    /**
     * Gates cancelAutoFocus. It is set when auto focus is chosen, including on the forced-auto
     * devices.
     */
    public boolean isAutoFocusMode = false;
    
    /**
     * A value of 1 makes SetCameraPara rotate the display 90 degrees; any other value means 0.
     */
    public int screenOritation = 0;
    
    /**
     * The message that carries a preview frame (obj: its NV21 bytes), and the one that says no
     * frame could be had.
     */
    public static final int PREVIEWSUCCMSG = 1006;

    public static final int PREVIEWFAIL = 1008;

    /**
     * Only the main-looper handler is created here; no camera exists until openCamera is called.
     */
    public CameraManager(Context context, Handler mHandler)
    {
        this.mHandler = mHandler;
        this.mContext = context;
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 从相机支持的分辨率中计算出最适合的预览界面尺寸 设置所有参数
     */
    public synchronized void SetCameraPara()
    {
        // Requires an open camera, since mCamera is used without a null check. The sizes come from
        // CameraConfigManager and are copied into new Points.
        CameraConfigManager cameraConfigManager = new CameraConfigManager(mContext);
        cameraConfigManager.initFromCameraParameters(mCamera);
        preivewResolution = new Point(cameraConfigManager.cameraPreviewPointResolution.x, cameraConfigManager.cameraPreviewPointResolution.y);
        pictureResolution = new Point(cameraConfigManager.cameraPicturePointResolution.x, cameraConfigManager.cameraPicturePointResolution.y);
        screenResolution = new Point(cameraConfigManager.screenResolution);
    
        android.hardware.Camera.Parameters parameters = mCamera.getParameters(); // 预览
        parameters.setPreviewFormat(ImageFormat.NV21);
        parameters.setPreviewSize(preivewResolution.x, preivewResolution.y);
        
        parameters.setPictureFormat(ImageFormat.JPEG);
        parameters.setJpegQuality(100); // 设置照片质量
        parameters.setPictureSize(pictureResolution.x, pictureResolution.y); // 拍照图片的大小
    
        // findSettableValue returns null for an unsupported mode, so macro is tried only as the
        // fallback.
        focusMode = findSettableValue(parameters.getSupportedFocusModes(), Camera.Parameters.FOCUS_MODE_AUTO);
        if (focusMode == null) {
            focusMode = findSettableValue(parameters.getSupportedFocusModes(), Camera.Parameters.FOCUS_MODE_MACRO);
        }
        
        // A fixed list of device brand and model strings gets auto focus whatever the camera
        // reports, and the flags are set to match.
        if (isForceModeAuto()) {
            isContinuesFocusMode = false;
            isAutoFocusMode = true;
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        } else {
            if (focusMode != null) {
                parameters.setFocusMode(focusMode);
            }
    
            if (focusMode != null && focusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                isContinuesFocusMode = true;
            }
            if (focusMode != null && focusMode.equals(Camera.Parameters.FOCUS_MODE_AUTO)) {
                isAutoFocusMode = true;
            }
            // 既不支持自动对焦也不支持微距对焦
            if (focusMode == null) {
                otherFocusMode = true;
            }
        }
            
        if (isForceModeMacroAuto()) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
        }
    
        falconLog("focusmode:size:" + focusMode + "," + preivewResolution.x + " " + preivewResolution.y);
    
        // 部分机型强制设置白平衡
        if (isWhiteBalanceAuto()) {
            // This applies only to the model string isWhiteBalanceAuto matches; every other device
            // keeps the camera's white balance.
            parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_TWILIGHT);
        }
        
        // Example: screenOritation 1 gives 90, and on a model matching below 180 is added, for
        // 270. With screenOritation 0, the same model gets 180.
        int cameraDisplayOrientation = screenOritation==1?90:0;
        //NEXUS 5X手机适配
        String model = Build.MODEL.toLowerCase(Locale.US).replace(" ","");
        // The model was lower-cased with spaces removed, so this match ignores case and spacing.
        if (model.contains("nexus5x")) {
            cameraDisplayOrientation += 180;
        }
        cameraDisplayOrientation = cameraDisplayOrientation%360;
        mCamera.setDisplayOrientation(cameraDisplayOrientation);
        // 设置参数
        mCamera.setParameters(parameters);
    }

    /**
     * 关掉照相机
     */
    public synchronized void closeCamera()
    {
    
        if (mCamera != null)
        {
            // stopPreview must come before release. If either throws, the exception is swallowed,
            // but finally still drops the reference and clears previewing.
            try {
                mCamera.stopPreview();
                mCamera.release();
            }  catch (Exception e){
                return;
            }finally {
                mCamera = null;
                previewing = false;
            }
        }
    }

    /**
     * 设置相机闪光
     * 
     * @param cameraParametersFlash
     *            Camera.Parameters.FLASH_MODE_AUTO;
     */
    public synchronized void setCameraFlashModel(String cameraParametersFlash)
    {
    
        if (mCamera != null)
        {
            // getParameters sits outside the try, so only a rejected setParameters, for example an
            // unsupported flash mode, is ignored silently.
            Camera.Parameters localParameters = mCamera.getParameters();
            localParameters.setFlashMode(cameraParametersFlash);
    
            try
            {
                // 设置camera参数
                mCamera.setParameters(localParameters);
            }
            catch (java.lang.RuntimeException localRuntimeException)
            {
            }
        }
    }

    /**
     * 置空
     */
    public synchronized void setCameraNull()
    {
        // Drops the reference without stopPreview or release.
        if (mCamera != null)
            mCamera = null;
    }

    /**
     * 打开相机
     */
    public synchronized void openCamera(SurfaceHolder surfaceHolder) throws Exception
    {
        try
        {
            // Closing first releases any camera this manager already holds, so mCamera is null
            // here and Camera.open() follows. Camera.open() opens the first back-facing camera and
            // returns null when there is none.
            closeCamera();
            if (mCamera == null)
                mCamera = Camera.open();
            if (mCamera != null) {
                mCamera.setPreviewDisplay(surfaceHolder);
            }
        }
        catch (Exception localException)
        {
            // Any failure, including a camera already in use, is rethrown as a bare Exception with
            // no message or cause.
            throw new Exception();
        }
    }

    /**
     * 强制停止预览
     */
    public synchronized void forceStopPreview()
    {
        // Stops whatever the previewing flag says, unlike StopPreview, which acts only when the
        // flag is true.
        if (mCamera != null) {
            mCamera.stopPreview();
            previewing = false;
        }
    }

    public synchronized void StopPreview() {
        if (null != mCamera && previewing) {
            mCamera.stopPreview();
            previewing = false;
        }        
    }
    
    public synchronized void cancelAutoFocus() {
        // Does nothing unless SetCameraPara chose auto focus mode.
        if (null != mCamera && isAutoFocusMode) {
            mCamera.cancelAutoFocus();
        }
    }

    /**
     * 预览
     */
    public synchronized void startPreview()
    {
        if ((mCamera != null) && (!previewing)) {
            mCamera.startPreview();
            // Restarts the focus loop; the focus task is posted to the main looper rather than run
            // here.
            autoFocus();
            previewing = true;
            falconLog("mCamera.startPreview()");
        }
        
    }

    public synchronized void startPreviewZM()
    {
        // Same as startPreview, but without starting the focus loop.
        if ((mCamera != null) && (!previewing)) {
            mCamera.startPreview();
            previewing = true;
        }
    }


    /**
     * 只启动预览，不对焦
     */
    public synchronized void startPreviewNoFocus()
    {
        if ((mCamera != null) && (!previewing)) {
            mCamera.startPreview();
            previewing = true;
            falconLog("startPreviewNoFocus()");
        }

    }


    /**
     * 获取当前相机参数
     */
    public synchronized Camera.Parameters getCurCameraParam()
    {
        // Requires an open camera.
        return mCamera.getParameters();
    }

    /**
     * 给预览页面对焦专用
     */
    public synchronized void getPreview()
    {
        if (mCamera != null) {
            // In these modes no focus step runs, and the next frame is taken at once.
            if (isContinuesFocusMode || otherFocusMode) {
                justGetPreviewImg();
            } else {
                try {
                    // Does nothing when already previewing. Otherwise it starts the preview and
                    // the focus loop before the one-off focus whose callback grabs the frame.
                    startPreview();
                    mCamera.autoFocus(autoFocusAndTakePreviewCallback);
                } catch (Exception e) {
                    Message localMessage = mHandler.obtainMessage();
                    localMessage.what = 1004;
                    mHandler.sendMessage(localMessage);
                }
            }
        }
    }

    /**
     * Cancels both pending loop tasks first, so no scheduled focus starts during this one-off
     * focus. The frame then arrives through AutoFocusNewPreviewCallback and PreviewFrameCallback.
     * Requires an open camera.
     */
    public void manualtakePicture() {
        mMainHandler.removeCallbacks(mfocusTask);
        mMainHandler.removeCallbacks(mDetectfocusTask);
        try {
            mCamera.autoFocus(autoFocusAndTakePreviewCallbackNew);
        } catch (Exception e) {
            Message localMessage = mHandler.obtainMessage();
            localMessage.what = 1004;
            mHandler.sendMessage(localMessage);
        }
    }

    /**
     * Called on every focus completion in the loop; removing before posting keeps at most one of
     * each task pending. Example: a completion at 0 s schedules a focus at 3 s. If that focus
     * completes at 3.5 s, both tasks move to 6.5 s and 10.5 s. So DetectFocusTask fires only when
     * no completion arrives within 7 s, and then it restarts the loop.
     */
    final void startAutofocus() {
        if (mCamera != null) {
            mMainHandler.removeCallbacks(mfocusTask);
            mMainHandler.removeCallbacks(mDetectfocusTask);
            mMainHandler.postDelayed(mfocusTask, 3000L);
            mMainHandler.postDelayed(mDetectfocusTask, 7000L);
        }
    }

    /**
     * Reads the live camera parameters each time; returns 0 when no camera is open.
     */
    public synchronized int getPreviewHeight() {
        if (mCamera != null) {
            return mCamera.getParameters().getPreviewSize().height;
        }
        return 0;
    }

    public synchronized int getPreviewWidth() {
        if (mCamera != null) {
            return mCamera.getParameters().getPreviewSize().width;
        }
        return 0;
    }

    /**
     * 仅仅获取预览图片的时候用
     */
    public synchronized void justGetPreviewImg() {
        try
        {
            // Does nothing if the preview is already running. A failure is reported as PREVIEWFAIL
            // (1008).
            startPreview();
            mCamera.setOneShotPreviewCallback(previewCallback);
        } catch (Exception e) {
            Message localMessage = mHandler.obtainMessage();
            localMessage.what = 1008;
            mHandler.sendMessage(localMessage);
        }
    }

    public synchronized boolean isCameraOpen() {
        return mCamera != null;
    }

    /**
     * One frame of the running preview, taken at once without focusing: its bytes come as
     * PREVIEWSUCCMSG.
     */
    public synchronized void justGetYuvData() {
        try {
            mCamera.setOneShotPreviewCallback(previewCallback);
        } catch (Exception e) {
            Message localMessage = mHandler.obtainMessage();
            localMessage.what = PREVIEWFAIL;
            mHandler.sendMessage(localMessage);
        }
    }

    /**
     * The manual shutter: stops the focus loop, focuses once and then hands one steady preview
     * frame as PREVIEWSUCCMSG (at once where the camera does not focus on demand).
     */
    public synchronized void tokenStablePicture() {
        // Cancels the loop so that its next scheduled focus does not overlap the one-off focus
        // started below.
        mMainHandler.removeCallbacks(mfocusTask);
        mMainHandler.removeCallbacks(mDetectfocusTask);
        if (isContinuesFocusMode || otherFocusMode) {
            justGetYuvData();
            return;
        }
        try {
            mCamera.autoFocus(autoFocusAndTakePreviewCallbackNew);
        } catch (Exception e) {
            Message localMessage = mHandler.obtainMessage();
            localMessage.what = PREVIEWFAIL;
            mHandler.sendMessage(localMessage);
        }
    }

    /**
     * 仅仅拍照的时候用
     */
    public synchronized void justTakePicture()
    {
        try
        {
            // Takes the picture with no focus step, and the JPEG arrives through jpegCallback. A
            // failure sends what 1009. previewing is cleared in every case, because taking a
            // picture stops the preview.
            mCamera.takePicture(null, null, jpegCallback);
        }
        catch (Exception localException)
        {
            Message localMessage = mHandler.obtainMessage();
            localMessage.what = 1009;
            mHandler.sendMessage(localMessage);
        } finally {
            previewing = false;
        }
    }

    /**
     * 被拍照调用
     */
    public synchronized void getTakePicture()
    {
        // Differs from getAutoFocusPic only in the focus callback. Here a failed focus still takes
        // the picture; there it sends 1003 and takes none.
        if (mCamera != null) {
            if (isContinuesFocusMode || otherFocusMode)
            {
                justTakePicture();
            } else {
                try {
                    mCamera.autoFocus(autoFocusTakePicture);
                } catch (Exception e) {
                    Message localMessage = mHandler.obtainMessage();
                    localMessage.what = 1005;
                    mHandler.sendMessage(localMessage);
                }
            }
        }
    }

    /**
     * 自动对焦成功后拍照
     */
    public synchronized void getAutoFocusPic()
    {
        if (mCamera != null) {
            if (isContinuesFocusMode || otherFocusMode)
            {
                justTakePicture();
            } else {
                try {
                    mCamera.autoFocus(autoFocusCallbackAndTakePic);
                } catch (Exception e) {
                    // In both methods an autoFocus exception is reported as 1005, the same code a
                    // failed takePicture sends.
                    Message localMessage = mHandler.obtainMessage();
                    localMessage.what = 1005;
                    mHandler.sendMessage(localMessage);
                }
            }
        }
    }

    /**
     * 对焦，并且拿预览图片
     */
    private Camera.AutoFocusCallback autoFocusAndTakePreviewCallback = new AutoFocusPreviewCallback(this);

    /**
     * 只拿预览图
     */
    Camera.PreviewCallback previewCallback = new PreviewFrameCallback(this);

    /**
     * Shared by every takePicture call. Results arrive as what 1007 with the bytes, or 1001 when
     * there is no data.
     */
    public Camera.PictureCallback jpegCallback = new PictureTakenCallback(this);

    /**
     * 自动对焦，并且拍照
     */
    private Camera.AutoFocusCallback autoFocusCallbackAndTakePic = new AutoFocusPicCallback(this);

    /**
     * 自动对焦并拍照
     */
    private Camera.AutoFocusCallback autoFocusTakePicture = new AutoFocusTakePictureCallback(this);

    /**
     * 对焦结果
     */
    Camera.AutoFocusCallback mAutoFocusCallback = new AutoFocusStartCallback(this);

    /**
     * 对焦任务
     */
    private Runnable mfocusTask = new FocusTask(this);
    
    /**
     * 开启检测是否卡死
     */
    private Runnable mDetectfocusTask = new DetectFocusTask(this);

    // 手动对焦
    public synchronized void autoFocus() {
        // Clearing both tasks before posting prevents a second, parallel chain of focus runs. The
        // posted FocusTask runs once the main looper reaches it.
        mMainHandler.removeCallbacks(mDetectfocusTask);
        mMainHandler.removeCallbacks(mfocusTask);
        mMainHandler.post(mfocusTask);
    }

    // 检测是否支持
    private static String findSettableValue(Collection<String> supportedValues, String... desiredValues) {
        // Returns the first desired value, in argument order, that the supported list contains.
        // For example, supported [auto, continuous-picture] with desired (macro, auto) gives auto.
        // A null list or no match gives null.
        String result = null;
        if (supportedValues != null) {
            for (String desiredValue : desiredValues) {
                if (supportedValues.contains(desiredValue)) {
                    result = desiredValue;
                    break;
                }
            }
        }
        return result;
    }

    public void falconLog(String value) {
    }
    
            /**
             * Used by manualtakePicture and tokenStablePicture. Unlike the other focus callbacks,
             * it fetches a frame whether or not focus succeeded.
             */
            private Camera.AutoFocusCallback autoFocusAndTakePreviewCallbackNew = new AutoFocusNewPreviewCallback(this);
    
    private boolean isForceModeAuto() {
        // Case-sensitive substring tests on Build.BRAND and Build.MODEL against a fixed device
        // list.
        return (Build.BRAND.contains("Meizu") && Build.MODEL.contains("M35")) || Build.MODEL.contains("SM-G9280") || (Build.MODEL.contains("R819T") || Build.MODEL.contains("Coolpad 8720L")  || Build.MODEL.contains("Che1-CL10") || Build.MODEL.contains("CHM-CL00") || Build.MODEL.contains("G7-UL20") || Build.BRAND.contains("C8817D") || Build.MODEL.contains("HTC 802w"));
    }
    
    private boolean isForceModeMacroAuto() {
        return false;
    }
    
    private boolean isWhiteBalanceAuto() {
        return Build.MODEL.contains("R819T");
    }
    
    /**
     * Read only by SetCameraPara, so it must be set before that call to take effect.
     */
    public synchronized void setScreenOritation(int oritation) {
        screenOritation = oritation;
    }
}
