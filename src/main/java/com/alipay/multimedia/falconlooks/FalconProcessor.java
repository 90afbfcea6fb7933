/*
 * Bridges Android camera preview and a BeautyRenderer. Filter, material and beauty settings are
 * stored in fields and replayed onto the renderer by posting message codes to a GL-thread handler,
 * whose owner forwards them to handleGLMessage. When the chosen material's info has type 1,
 * preview frames are captured into reusable buffers and handed to the renderer with an orientation
 * code. Picture taking is delegated to a FalconTakePictureProcessor, which sends the decoded photo
 * back through the same GL message path; renderer results return through onResult and
 * onBitmapResult. Until setBeautyRenderAndGlHandler runs, setFilter and setUseBeauty only store
 * their values, and onCameraSwitch resets the cached preview size and buffers for the new camera.
 */
package com.alipay.multimedia.falconlooks;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.android.phone.falcon.falconlooks.BeautyRenderer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APTakePictureOption;
import com.alipay.android.phone.mobilecommon.multimedia.material.APMaterialInfo;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APDetectionResult;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.CameraParams;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightCameraView;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.common.TaskScheduleManager;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.AppUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.Logger;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.video.OrientationDetector;

import java.util.ArrayList;
import java.util.List;

public class FalconProcessor implements Camera.PreviewCallback {
    private static final String TAG = "FalconProcessor";
    /**
     * Filter id that means no filter; isApplyMaterialOrFilter compares the stored id against it.
     */
    public static final int NO_FILTER = 0;

    /**
     * Message codes understood by handleGLMessage. Filter and material messages carry no payload
     * and read the current fields when handled, while picture and beauty messages carry their
     * value in msg.obj.
     */
    private static final int MSG_GL_SET_FILTER = 100;
    private static final int MSG_GL_SET_MATERIAL = 101;
    private static final int MSG_GL_SET_PICTURE = 102;
    private static final int MSG_GL_SET_BEAUTY = 103;

    private FalconTakePictureProcessor mTakePictureProcessor;
    private BeautyRenderer mBeautyRender;
    private Handler mGLHandler;
    private Handler mUIHandler;
    private int mFilterId = NO_FILTER;
    private String mMaterialId = "";
    private APMaterialInfo mMaterialInfo;

    private boolean mUseBeauty;
    private int mBufSize;
    private Camera.Size mPreviewSize;
    private Camera mCamera;
    private List<byte[]> mPreviewBuffers;
    private boolean mFaceDetectedMaterial;
    /**
     * Set to 270 for a front camera and 90 for a back camera in setupCameraInfo.
     */
    private int mOrientation = 90;
    private boolean mCameraFacing = false;
    private SightCameraView.FaceDetectionListener mFaceDetectionListener;
    /**
     * Recorded in onCameraSwitch and passed to the picture processor in takePicture.
     */
    private int mCameraId;

    public FalconProcessor() {
        mFaceDetectedMaterial = false;
        mUIHandler = new Handler(Looper.getMainLooper());
        mTakePictureProcessor = new FalconTakePictureProcessor(this);

        Logger.D(TAG, "create FalconProcessor");
    }

    /**
     * Runs on the thread that owns mGLHandler and returns false for codes it does not own, so the
     * caller can pass them on. Because the filter is read when the message is handled, calling
     * setFilter(3) and then setFilter(5) before either message runs applies 5 twice.
     */
    public boolean handleGLMessage(Message msg) {
        boolean handled = true;

        switch (msg.what) {
            case MSG_GL_SET_FILTER:
                if (mBeautyRender != null) {
                    mBeautyRender.setFilter(mFilterId);
                }
                break;
            case MSG_GL_SET_MATERIAL:
                if (mBeautyRender != null) {
                    // mMaterialInfo is assigned in setMaterial's background task before that same
                    // task sends this message.
                    mBeautyRender.setMaterialPath(mMaterialInfo.materialPath);
                }
                break;
            case MSG_GL_SET_PICTURE:
                Bitmap postbackBitmap = (Bitmap) msg.obj;
                mTakePictureProcessor.handleSetPicture(postbackBitmap);
                break;
            case MSG_GL_SET_BEAUTY:
                if (mBeautyRender != null) {
                    mBeautyRender.setBeautyOn((Boolean) msg.obj);
                }
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Installs the renderer in video mode and shares it with the picture processor. It then
     * replays the stored settings so that values set before a renderer existed take effect.
     */
    public void setBeautyRenderAndGlHandler(BeautyRenderer render, Handler glHandler) {
        Logger.D(TAG, "setBeautyRenderAndGlHandler beautyRender: " + render + ", glHandler: "
                + glHandler);

        mBeautyRender = render;
        mBeautyRender.setType(BeautyRenderer.TYPE_VIDEO);
        mGLHandler = glHandler;
        mTakePictureProcessor.setBeautyRender(mBeautyRender);
        setupPreSettings();
    }

    /**
     * True when a non-zero filter id or a non-empty material id is stored.
     */
    public boolean isApplyMaterialOrFilter() {
        return mFilterId != NO_FILTER || !TextUtils.isEmpty(mMaterialId);
    }

    public void setCamera(Camera camera) {
        mCamera = camera;
    }

    public void setFaceDetectionListener(SightCameraView.FaceDetectionListener faceDetectionListener) {
        Logger.D(TAG, "setFaceDetectionListener listener: " + faceDetectionListener);

        mFaceDetectionListener = faceDetectionListener;
    }

    public void setFilter(int filter) {
        Logger.D(TAG, "setFilter filter: " + filter);

        mFilterId = filter;

        if (mGLHandler != null) {
            mGLHandler.sendEmptyMessage(MSG_GL_SET_FILTER);
        }
    }

    /**
     * Does nothing while no camera is set. A null or empty id clears the material: the stored id
     * becomes "" and info is looked up for "". The stored id changes only when the background task
     * runs, so isApplyMaterialOrFilter may still report the old material right after this call.
     */
    public void setMaterial(final String id) {
        Logger.D(TAG, "setMaterial id: " + id + ", camera: " + mCamera);

        if (mCamera != null) {
            final boolean isClearMaterial = TextUtils.isEmpty(id);

            TaskScheduleManager.get().execute(new Runnable() {
                @Override
                public void run() {
                    mMaterialId = isClearMaterial ? "" : id;
                    mMaterialInfo = AppUtils.getMaterialService().getMaterialInfo(mMaterialId);
                    // Frame-driven material handling is enabled only for a non-cleared material
                    // whose info has type 1.
                    mFaceDetectedMaterial = !isClearMaterial && (1 == mMaterialInfo.type);

                    if (mFaceDetectedMaterial) {
                        // Passing this processor as the callback routes each preview frame into
                        // onPreviewFrame and then handleFrameCallback.
                        setupPreviewCallbackBuffer(mCamera, FalconProcessor.this);
                    }

                    if (mGLHandler != null) {
                        mGLHandler.sendEmptyMessage(MSG_GL_SET_MATERIAL);
                    }
                }
            });
        }
    }

    public void setTakenPictureToFalcon(Bitmap postbackBitmap) {
        // The bitmap travels in msg.obj and reaches FalconTakePictureProcessor.handleSetPicture on
        // the GL thread.
        mGLHandler.obtainMessage(MSG_GL_SET_PICTURE, postbackBitmap).sendToTarget();
    }

    public void setUseBeauty(boolean use) {
        Logger.D(TAG, "setUseBeauty use: " + use);
        mUseBeauty = use;
        if (mGLHandler != null) {
            mGLHandler.obtainMessage(MSG_GL_SET_BEAUTY, Boolean.valueOf(use)).sendToTarget();
        }
    }

    /**
     * Replays the stored values in the order filter, material, beauty; each setter posts to the GL
     * handler only if one is set.
     */
    public void setupPreSettings() {
        setFilter(mFilterId);
        setMaterial(mMaterialId);
        setUseBeauty(mUseBeauty);

        Logger.D(TAG, "setupPreSettings filterId: " + mFilterId + ", materialId: " + mMaterialId
                + ", useBeauty: " + mUseBeauty);
    }

    /**
     * The preview size and buffer size are computed only on the first successful call for each
     * camera set by onCameraSwitch. Later calls
     * reuse the buffers already handed to the camera and only re-register the callback. If reading
     * the parameters throws, the method returns without registering anything.
     */
    public void setupPreviewCallbackBuffer(Camera camera, Camera.PreviewCallback cb) {
        Logger.D(TAG, "setupPreviewCallbackBuffer start! cb: " + cb + ", camera: " + camera);
        if (camera != null) {
            boolean setupFromCache = false;
            if (mPreviewSize == null) {
                try {
                    mPreviewSize = camera.getParameters().getPreviewSize();
                } catch (RuntimeException e) {
                    Logger.E(TAG, e, "setupPreviewCallbackBuffer exp");
                    return;
                }
                if (mPreviewSize != null) {
                    Logger.D(TAG, "setupPreviewCallbackBuffer previewSize: " + mPreviewSize.width
                            + "x" + mPreviewSize.height);
                    // pixel count times NV21 bits per pixel, divided by 8 bits per byte
                    mBufSize = mPreviewSize.width * mPreviewSize.height
                            * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;
                }
            } else {
                setupFromCache = true;
            }

            // On the first call for a camera, freshly sized buffers are queued. On the cached path
            // the callback is only re-registered.
            setupPreviewBuffer(camera, cb, setupFromCache);

            Logger.D(TAG, "setupPreviewCallbackBuffer end, by cache: " + setupFromCache);
        }

    }

    private void setupPreviewBuffer(Camera camera, Camera.PreviewCallback cb,
                                    boolean cachePreviewSize) {
        // New buffers are added only when the preview size was just read. On the cached path the
        // buffers already queued keep circulating through handleFrameCallback.
        if (!cachePreviewSize) {
            addPreviewBuffer(camera);
        }
        try {
            camera.setPreviewCallbackWithBuffer(cb);
        } catch (Exception e) {
            Logger.E(TAG, "setPreviewCallbackWithBuffer exp:", e);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        handleFrameCallback(data, camera, mPreviewSize);
    }

    /**
     * Passes the frame to the renderer only while a type-1 material is active. It then always
     * gives a buffer back to the camera, because with setPreviewCallbackWithBuffer frames are
     * delivered only while queued buffers remain.
     */
    public void handleFrameCallback(byte[] data, Camera camera, Camera.Size previewSize) {
        if (mBeautyRender == null) {
            Logger.D(TAG, "handleFrameCallback mBeautyRender is null");
        }

        if (mFaceDetectedMaterial && mBeautyRender != null && data != null) {
            mBeautyRender.setYUVFrame(data, previewSize.width, previewSize.height,
                    getFalconOrientation());
        }

        // A null array, or one whose length differs from mBufSize, is replaced by a new array of
        // the current size. For example, a 1280x720 NV21 preview needs 1280*720*12/8 = 1,382,400
        // bytes, so a leftover buffer sized for another camera is not re-queued.
        if (data == null || data.length != mBufSize) {
            camera.addCallbackBuffer(new byte[mBufSize]);
        } else {
            camera.addCallbackBuffer(data);
        }
    }

    /**
     * Three buffers are allocated once per camera and the same arrays are re-queued on later calls.
     */
    private void addPreviewBuffer(Camera camera) {
        if (mPreviewBuffers == null) {
            mPreviewBuffers = new ArrayList<byte[]>(3);
            for (int i = 0; i < 3; i++) {
                mPreviewBuffers.add(new byte[mBufSize]);
            }
        }

        for (byte[] buf : mPreviewBuffers) {
            camera.addCallbackBuffer(buf);
        }
    }

    /**
     * Chooses one of eight codes for setYUVFrame from the camera facing and the device
     * orientation. Any orientation other than 90, 180 or 270 takes the default branch of its
     * group.
     */
    private int getFalconOrientation() {
        int mobileOrientation = OrientationDetector.getInstance(AppUtils.getApplicationContext()).getDevOrientation();
        if (mCameraFacing) {
            switch (mobileOrientation) {
                case 90:
                    return 1004;
                case 270:
                    return 1003;
                case 180:
                    return 1002;
                default:
                    return 1001;
            }
        } else {
            switch (mobileOrientation) {
                case 90:
                    return 1008;
                case 270:
                    return 1007;
                case 180:
                    return 1006;
                default:
                    return 1005;
            }
        }
    }

    /**
     * Wraps the code in an APDetectionResult and delivers it on the main thread. It is dropped if
     * no listener is set when this is called.
     */
    public void onResult(int code){
        Logger.D(TAG, "onFaceDetectionResult: " + code);
        if (mFaceDetectionListener != null) {
            final APDetectionResult result = new APDetectionResult();
            result.code = code;
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    mFaceDetectionListener.onFaceDetection(result);
                }
            });
        }
    }

    /**
     * Hands the renderer's processed bitmap to the picture processor, which pairs it with the
     * oldest queued picture request.
     */
    public void onBitmapResult(Bitmap bitmap) {
        mTakePictureProcessor.onHandleProcessBitmapFinish(bitmap);
    }

    /**
     * Clearing the preview size and buffer list forces the next setupPreviewCallbackBuffer to read
     * the new camera's size and allocate new buffers. Frames still arriving in old-size buffers
     * are swapped out by the length check in handleFrameCallback.
     */
    public void onCameraSwitch(Camera camera, int cameraId, CameraParams cameraParams) {
        Logger.D(TAG, "onCameraSwitch camera: " + camera + ", cameraId: "
                + cameraId + ", params: " + cameraParams);

        long start = System.currentTimeMillis();

        mCamera = camera;
        mPreviewSize = null;
        mPreviewBuffers = null;

        setupCameraInfo(cameraId);

        mCameraId = cameraId;

        Logger.D(TAG, "onCameraSwitch cost: " + (System.currentTimeMillis() - start));
    }

    /**
     * The front-facing flag set here selects which group of codes getFalconOrientation returns.
     */
    private void setupCameraInfo(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        mCameraFacing = (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
        mOrientation = mCameraFacing ? 270 : 90;
        Logger.D(TAG, "setupCameraInfo mOrientation: " + mOrientation);
    }

    /**
     * Tells the renderer a shot is starting, then delegates to the processor. Any Throwable from
     * the processor is reported to the listener as processing error 1 with null data.
     */
    public void takePicture(SightCameraView.TakePictureListener pictureListener, Looper processLooper, CameraParams params, APTakePictureOption option) {
        if (mBeautyRender != null) {
            mBeautyRender.clickTakePicBtn(true);
        }
        try {
            mTakePictureProcessor.takePicture(mCamera, mCameraId, pictureListener, processLooper, params, option);
        } catch (Throwable e) {
            Logger.E(TAG, e, "takePicture error! listener: " + pictureListener + ", looper: "
                    + processLooper + ", params: " + params);
            if (pictureListener != null) {
                pictureListener.onPictureProcessError(1, null);
            }
        }
    }
}
