/*
 * Shows a live camera preview in a SurfaceView, lets the user switch between front and back
 * cameras, and takes pictures at a size matched to the preview. The surface callbacks drive the
 * camera: surfaceCreated opens a camera and reads its supported sizes, surfaceChanged picks the
 * preview and picture sizes and resizes the view, then applies the parameters and starts the
 * preview, and surfaceDestroyed releases the camera. mCamera, the chosen sizes, cameraFacing and
 * layoutPending are shared across these calls, so surfaceCreated must run before surfaceChanged.
 * takePicture uses the picture size that surfaceChanged chose.
 */
package com.alipay.android.phone.emotionmaker.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.alipay.android.phone.emotionmaker.util.TakePictureProcessor;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.CameraParams;
import com.alipay.mobile.common.logging.LogCatLog;

import java.util.List;

/**
 * 相机预览view，支持前后切置拍照
 * 基本流程
 *   surfaceCreated(SurfaceHolder holder) -> surfaceChanged(SurfaceHolder holder, int w, int h) -> ...预览弹框关闭 -> surfaceDestroyed(SurfaceHolder holder)
 *
 */
public class PreviewSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	public static final String TAG = "EmotionTaken";

	public static final int     REC_TYPE_DEFAULT           = 0;
    public static final int     REC_TYPE_OMX_VIDEO         = 3;

    private int focusMode = 0;
    /**
     * Facing to open next. It starts as front, is flipped by switchCamera, and is overwritten with
     * the facing of the camera actually opened.
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Left at the index of the last camera checked in surfaceCreated, which is the opened one when
     * a match was found, and passed to the picture processor. It is -1 until surfaceCreated runs.
     */
    private int     cameraId = -1;

    Camera          mCamera;
    Camera.CameraInfo mCameraInfo;

    SurfaceHolder    mHolder;
    private List<Camera.Size> supportedPreviewSizes;
    private List<Camera.Size> supportedPictureSizes;
    protected Camera.Size    mPreviewSize;
    protected Camera.Size    mPictureSize;
    /**
     * Value handed to Parameters.setRotation. It is recomputed on every full surfaceChanged pass.
     */
    protected int            mRotation = 90;
    //switching or not
    protected boolean        isSwitching = false;

    /**
     * Set when adjustSurfaceLayoutSize changed the layout, so the surfaceChanged call that follows
     * reuses the stored sizes instead of choosing them again.
     */
    private boolean          layoutPending = false; /*ADJUST预览大小，再次回调预览changed*/

    /**
     * Used in choosePreviewSize as the largest height gap in pixels that an aspect-matched size
     * may have before the ratio requirement is dropped.
     */
    public static final int  DEFAULT_PREVIEW_MIN_WIDTH = 540;

	private Context          context;
	private PreviewSurfaceCallback previewSurfaceCallback;

    private LayoutMode       layoutMode = LayoutMode.NoBlank; /*FitToParent 完全嵌入不裁切，可能会留出无预览的空白区域；NoBlank 会填满屏幕，可能会裁切*/

	public PreviewSurfaceView(Context context) {
        super(context);
        this.context = context;
        // The view registers itself as the holder callback, so the surface lifecycle drives
        // opening and releasing the camera.
        mHolder = getHolder();
        mHolder.addCallback(this);
        // deprecated setting, but required on Android versions prior to 3.0
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public enum LayoutMode {
        FitToParent, // Scale to the size that no side is larger than the parent
        NoBlank // Scale to the size that no side is smaller than the parent
    }

    public interface TakePictureListener {
        /**
         * 预览出错
         */
		public void onPictureTakenError();
        /**
         * 拍照已完成
         */
		public void onPictureTaken(String path, int width, int height);
        /**
         * 拍照处理出错
         * @param status
         */
		public void onPictureProcessError(int status);
	}

	public PreviewSurfaceCallback getPreviewSurfaceCallback() {
		return previewSurfaceCallback;
	}

	/**
	 * Reads the current resource configuration, so the answer follows rotation changes.
	 */
	public boolean isPortrait() {
        boolean isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        return isPortrait;
    }

    /**
     * 释放摄像头.
     */
	public void releaseCamera() {
		// Clearing the field makes repeated calls harmless. It also lets surfaceCreated check for
		// null after a failed open.
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	public void setPreviewSurfaceCallback(PreviewSurfaceCallback previewSurfaceCallback) {
		this.previewSurfaceCallback = previewSurfaceCallback;
	}

    /**
     * Compares each size's height/width with the view's short/long side ratio and keeps the size
     * whose height is closest to the view's short side. For a portrait view of 1080x1920, the
     * target ratio is 0.5625 and the target height is 1080. A 1920x1080 size matches with a gap of
     * 0 and wins over 1280x720, whose gap is 360.
     */
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes, int w, int h) {
        Camera.Size optimalSize = null;
        final double ASPECT_TOLERANCE = 0.1;
        boolean isPort = isPortrait();
        double targetRatio = isPort ? (double) w / h : (double) h / w;
        if (sizes == null) {
            return null;
        }
        double minDiff = Double.MAX_VALUE;
        int targetHeight = isPort ? w : h;
        // Try to find an size match aspect ratio and size
        for (Camera.Size size : sizes) {
            double ratio = (double) size.height / size.width;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
                continue;
            }
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }
        // Cannot find the one match the aspect ratio, ignore the requirement
        if ((optimalSize == null) || (minDiff > DEFAULT_PREVIEW_MIN_WIDTH )) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }

        LogCatLog.d(TAG, "determinePreviewSize width:" + optimalSize.width + " height:" + optimalSize.height);
        return optimalSize;
    }

    /**
     * Swaps the preview sides in portrait so they line up with the view, then scales both by one
     * factor. For a 1920x1080 preview in a 1080x2160 portrait view, hScale is 1.125 and wScale is
     * 1.0. NoBlank takes 1.125 and gives 1215x2160, while FitToParent takes 1.0 and gives
     * 1080x1920. It returns true only when the result differs from the current view size.
     */
    protected boolean adjustSurfaceLayoutSize(Camera.Size previewSize,int viewWidth, int viewHeight) {
        boolean isPort = isPortrait();
        float camHeight = isPort ? previewSize.width : previewSize.height;
        float camWidth = isPort ? previewSize.height : previewSize.width;
        final float hScale = viewHeight / camHeight;
        final float wScale = viewWidth / camWidth;
        final float scale;
        if (layoutMode == LayoutMode.FitToParent) {
            // FitToParent: Scale to the size that no side is larger than the parent
            // So is no letter box
            scale = hScale < wScale ? hScale : wScale;
        } else {
            // Scale to the size that no side is smaller than the parent
            // It's guaranteed that side length >= view size
            scale = hScale < wScale ? wScale : hScale;
        }
        // The cast requires the parent to supply MarginLayoutParams.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
        int height = (int) (camHeight * scale);
        int width = (int) (camWidth * scale);
        LogCatLog.d(TAG, "adjustSurfaceLayoutSize => width:" + width + " height:" + height);
        boolean layoutChanged = (width != getWidth() || height != getHeight());
        if (layoutChanged) {
            layoutParams.height = height;
            layoutParams.width = width;
            this.setLayoutParams(layoutParams);
            LogCatLog.d(TAG, "setLayoutParams will trigger another surfaceChanged ...");
        }

        return layoutChanged;
    }

    /**
     * 图片尺寸集中有与预览尺寸相同的，直接返回
     * 否则在比例相近的图片尺寸中找高度最接近的
     * 找不到,选择图片尺寸集中最后一个
     */
    protected Camera.Size determinePictureSize(Camera.Size previewSize) {
        for (Camera.Size size : supportedPictureSizes) {
            // Camera.Size equality compares width and height.
            if (size.equals(previewSize)) {
                //pictureSize 等于预览尺寸
                return size;
            }
        }

        float previewRatio = (float) previewSize.width / (float) previewSize.height;
        final double ASPECT_TOLERANCE = 0.1;
        Camera.Size pictureSize = null;
        double minDiff = Double.MAX_VALUE;
        // Try to find an size match aspect ratio and size
        for (Camera.Size size : supportedPictureSizes) {
            float ratio = (float) size.width / (float) size.height;
            if (Math.abs(previewRatio - ratio) > ASPECT_TOLERANCE) {
                continue;
            }
            if (Math.abs(size.height - previewSize.height) < minDiff) {
                pictureSize = size;
                minDiff = Math.abs(size.height - previewSize.height);
            }
        }

        if (pictureSize == null) {
            int index = supportedPictureSizes.size()-1;
            pictureSize = supportedPictureSizes.get(index);
        }

        return pictureSize;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            int numberOfCameras = Camera.getNumberOfCameras();
            for (int i = 0; i < numberOfCameras; i++) {
                // The same info object is reused for each index. The break right after a
                // successful open keeps it holding the opened camera's data, which mCameraInfo
                // then refers to.
                Camera.getCameraInfo(i, info);
                LogCatLog.d(TAG, "init try camera: " + i + " " + info.facing);
                cameraId = i;
                if (info.facing == this.cameraFacing || numberOfCameras==1) {
                    try {
                        // Camera.open throws a RuntimeException when the camera is busy or
                        // unavailable. That is only logged here, and the null check below turns it
                        // into the error path.
                        mCamera = Camera.open(i);
                    } catch (RuntimeException e) {
                        LogCatLog.d(TAG, "open camera error exp=" + e.getMessage());
                    }
                    if (mCamera == null) {
                        LogCatLog.d(TAG, "open camera error");
                        throw new RuntimeException("open camera error");
                    }
                    this.cameraFacing = info.facing;
                    this.mCameraInfo = info;
                    break;
                }
            }
            if (mCamera == null) {
                LogCatLog.d(TAG, "open camera error");
                throw new RuntimeException("open camera error");
            }
    		// get Camera parameters
            Camera.Parameters params = mCamera.getParameters();
            this.supportedPreviewSizes = params.getSupportedPreviewSizes();
            this.supportedPictureSizes = params.getSupportedPictureSizes();
            for (Camera.Size str : supportedPreviewSizes) {
                LogCatLog.d(TAG, str.width + "/" + str.height);
            }
		} catch (Throwable e) {
            if(mCamera != null ) {
                mCamera.release();
            }
            mCamera = null;
            if(previewSurfaceCallback!=null){
                previewSurfaceCallback.onPreviewError();
            }
		}
	}

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /**
     * Sets the display orientation, with front cameras mirrored, and returns the rotation for
     * saved pictures. For a front camera with orientation 270 and display rotation 0,
     * (270+0)%360=270, then (360-270)%360=90 is set. A back camera with orientation 90 at rotation
     * 0 gives (90-0+360)%360=90. The return value is info.orientation when it is in 1..270,
     * otherwise 270 for front cameras and 90 for back ones.
     */
    private int computeCameraRotation(Activity mainActivity, int cameraId, Camera.CameraInfo info) {
        if(info == null){
            try {
                Camera.getCameraInfo(cameraId, info);
            } catch(Exception ignore){
            }
        }
        int defaultRotation = 90;
        int degrees = 0;
        int rotation = mainActivity.getWindowManager().getDefaultDisplay().getRotation();

        switch (rotation) {
            case Surface.ROTATION_0: degrees = 0; break;
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }

        int result;

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360; // compensate the mirror
            defaultRotation = 270;
        } else { // back-facing
            result = ((info.orientation - degrees) + 360) % 360;
        }
        mCamera.setDisplayOrientation(result);
        LogCatLog.d(TAG, "mCamera.setDisplayOrientation:"+result+";cur orientation="+info.orientation);

        return info.orientation <= 270 && info.orientation> 0 ? info.orientation : defaultRotation;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    	LogCatLog.d(TAG, "surfaceChanged => w: " + w + ", h:" + h);
        // If your preview can change or rotate, take care of those events here.
        // Make sure to stop the preview before resizing or reformatting it.

        if (mHolder.getSurface() == null) {
            return;
        }
        // stop preview before making changes
        try {
            mCamera.stopPreview();
        } catch (Exception e) {
            // ignore: tried to stop a non-existent preview
            LogCatLog.d(TAG, "ignore: tried to stop a non-existent preview");
        }
        // The do/while(false) block lets the null-camera case break past parameter setup straight
        // to the preview start.
        do {
            if (mCamera == null) {
                break;
            }
            if (!layoutPending) {
                Camera.Size previewSize = choosePreviewSize(supportedPreviewSizes,w,h);
                Camera.Size pictureSize = determinePictureSize(previewSize);
                mPreviewSize = previewSize;
                mPictureSize = pictureSize;

                layoutPending = adjustSurfaceLayoutSize(previewSize, w, h);
                if (layoutPending) {
                    // the layout change triggers another surfaceChanged
                    return;
                }
            }
            // set Camera parameters
            Camera.Parameters params = mCamera.getParameters();
            List<String> p = params.getSupportedFocusModes();
            // Auto focus is used only when focusMode equals REC_TYPE_OMX_VIDEO. Otherwise
            // continuous video focus is preferred over continuous picture focus, and the camera
            // default stays when neither is supported.
            if(p.contains(Camera.Parameters.FOCUS_MODE_AUTO) && this.focusMode==REC_TYPE_OMX_VIDEO){
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            } else if (p.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            } else if(p.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)){
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            // Casting context requires the view to be created with an Activity.
            mRotation = computeCameraRotation(((Activity) context), this.cameraFacing,this.mCameraInfo);
            params.setRotation(mRotation);
            //设置激活Camera预览界面大小
            params.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
            //设置拍照后保存图片大小
            params.setPictureSize(mPictureSize.width, mPictureSize.height);
            LogCatLog.d(TAG, "setPreviewSize width:"+mPreviewSize.width+" height:"+mPreviewSize.height);
            LogCatLog.d(TAG, "setPictureSize width:"+mPictureSize.width+" height:"+mPictureSize.height);
            // set Camera parameters
            mCamera.setParameters(params);

            // Cleared only after the parameters are applied, so a later size change recomputes the
            // sizes.
            layoutPending = false;
        } while (false);

        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (Exception e) {
        	LogCatLog.d(TAG, "Error starting camera preview: " + e.getMessage());
		}
    }

    /**
     * switching sync
     */
	public void switchCamera() {
        if(isSwitching){
            LogCatLog.d(TAG, this + " is switching camera, return");
            return;
        }
        isSwitching = true;
        if (this.cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            this.cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            this.cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
        }
        // The old camera is released before opening the other one, then parameters are reapplied
        // for the parent's size.
        this.surfaceDestroyed(mHolder);
        this.surfaceCreated(mHolder);
        ViewGroup parent = (ViewGroup) this.getParent();
        // The parent's size stands in for the surface size. The parent must be a ViewGroup.
        this.surfaceChanged(mHolder, 0, parent.getWidth(), parent.getHeight());
        isSwitching = false;
    }

    /**
     * @param listener      take picture 回调事件
     * @param listenerLopper 回调处理线程
     */
	public void takePicture(final TakePictureListener listener, final Looper listenerLopper) {
        if (mCamera != null) {
            try {
                TakePictureProcessor sync = new TakePictureProcessor();
                CameraParams cameraParams = new CameraParams();
                cameraParams.setPictureSize(mPictureSize);
                sync.takePicture(mCamera, cameraId, listener, listenerLopper, cameraParams);
            } catch (Throwable tr) {
                LogCatLog.e(TAG, "takePicture error! listener: " + listener + ", looper: " + listenerLopper);
                if(listener != null){
                    listener.onPictureProcessError(1);
                }
            }
        } else {
            LogCatLog.e(TAG, "Sorry, please check camera view init!!!");
        }

    }

}
