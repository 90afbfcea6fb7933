/*
 * Runs a camera scan screen for one OCR task: it shows a preview under a mask box, works out the
 * normalized region of interest, makes sure the OCR model resources are on disk, and then runs
 * XMediaEngine in mode 16 on the frames. onCreate reads the task ID and flash mode from the
 * intent. The first window focus creates the camera view, and the camera's onPrepared callback
 * sets the ROI and then starts the engine or a resource download on a background thread. Each
 * camera frame is posted on the event bus as "xmedia_yuvframe". The first usable result, a camera
 * failure (code 3) and any user quit or stop (code 4) are all reported to MMOCRManager under
 * mTaskID.
 */
package com.ant.phone.ocr.api.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alipay.alipaylogger.Log;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.ant.phone.ocr.api.R;
import com.ant.phone.ocr.api.manager.MMOCRManager;
import com.ant.phone.ocr.api.manager.MMOCRResourceManager;
import com.ant.phone.ocr.api.utils.OtherUtils;
import com.ant.phone.ocr.capture.AntCameraView;
import com.ant.phone.ocr.capture.CameraParams;
import com.ant.phone.ocr.widget.CaptureMaskView;
import com.ant.phone.xmedia.XMediaEngine;
import com.ant.phone.xmedia.params.XMediaOcrResult;
import com.ant.phone.xmedia.params.XMediaResponse;
import com.ant.phone.xmedia.params.XMediaResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class OCRActivity extends BaseFragmentActivity {
    private final static String TAG = "OCRActivity";
    /**
     * Fraction of the mask view's width that the scan box spans, used by both calcMaskOptions and
     * configROI so the drawn box and the ROI match.
     */
    private final static float DEFAULT_WIDTH_PERCENT = 0.8f;
    public final static String EXTRA_FLASH_MODE = "extra_flash_mode";
    public final static String EXTRA_TASK_ID = "extra_task_id";
    public final static int FLASH_MODE_OPEN = 1;
    public final static int FLASH_MODE_CLOSE = 0;

    // aspect ratio
    private double ratio = 0.627;

    // configurations
    private int mFlashMode = FLASH_MODE_OPEN;
    /**
     * Normalized ROI as {left, top, width, height}. calcMaskOptions first fills it in view
     * coordinates, then configROI overwrites it in camera-image coordinates before startXMedia
     * passes it to the engine as "roi".
     */
    private float mROI[] = new float[]{0, 0, 0, 0};
    /**
     * Stays -1 unless the intent supplies a task ID; only non-negative IDs are bound to this
     * activity in setupConfig.
     */
    private int mTaskID = -1;
    /**
     * One array is reused for every frame, so each post carries the same instance with its four
     * slots overwritten: width, height, frame bytes, display orientation.
     */
    private Object mEventBusArray[] = new Object[4];
    /**
     * Holds the return value of closeCamera from onPause; onResume reopens the camera only when it
     * is true.
     */
    private boolean mShouldReopenCamera = false;
    /**
     * 1 while the current engine run has not yet delivered a result. startXMedia resets it, and
     * onResponse clears it after the first notify, so later frames are not reported.
     */
    private int mNotifyResponseOnceFlag = 1;

    // camera
    private AntCameraView mCameraView;
    /**
     * Set in onPrepared and again on reopen in onResume; the flash methods read it and treat null
     * as a flash failure.
     */
    private Camera mCamera;

    // views
    private CaptureMaskView mMaskView;
    private FrameLayout mCameraViewContainer;
    private AUTitleBar mTitlebar;
    private RelativeLayout mBottomWhiteLayout;
    private AUIconView mBackImageView;

    /**
     * Gets camera lifecycle and frame callbacks from AntCameraView once onWindowFocusChanged
     * registers it.
     */
    AntCameraView.CameraListener cameraListener = new AntCameraView.CameraListener() {
        @Override
        public void onFrame(byte[] data, int width, int height) {
            mEventBusArray[0] = width;
            mEventBusArray[1] = height;
            mEventBusArray[2] = data;
            // Falls back to 90 when the camera view reference is absent.
            mEventBusArray[3] = mCameraView != null ? mCameraView.getDisplayOrientation() : 90;
            EventBusManager.getInstance().post(mEventBusArray, "xmedia_yuvframe");
        }

        @Override
        public void onOpenCameraFailed() {
            Log.i(TAG, "onOpenCameraFailed.");
            // Finishes first and then reports code 3 and stops the task. Because isFinishing is
            // then true, a later userQuit will not also send a cancel.
            finish();
            MMOCRManager.OCRResult ocrResult = new MMOCRManager.OCRResult();
            ocrResult.code = 3;
            ocrResult.errMsg = "open camera failed.";
            MMOCRManager.getInstance().notifyCallback(mTaskID, ocrResult);
            MMOCRManager.getInstance().stopOCR(mTaskID, null, null);
        }

        @Override
        public void onPrepared() {
            Log.i(TAG, "onPrepared");
            mCamera = mCameraView.getCamera();
            // mFlashMode here is the value from the intent or from the latest toggle; any flash
            // exception drops back to the off state through onFlushError.
            if (mFlashMode == FLASH_MODE_OPEN) {
                try {
                    openFlash(mCamera);
                } catch (Exception e) {
                    onFlushError();
                }
            }
            // Default preview size used when the camera view reports none.
            int previewWidth = 1280;
            int previewHeight = 720;
            if (mCameraView.getPreviewSize() != null) {
                previewWidth = mCameraView.getPreviewSize().width;
                previewHeight = mCameraView.getPreviewSize().height;
            }
            // The preview height goes in as the image width and the preview width as the image
            // height. With the 1280x720 default, configROI scales the mask by 720/maskWidth and
            // clamps the height to 1280.
            configROI(mMaskView.getWidth(), mMaskView.getHeight(), previewHeight, previewWidth);
            // Resource checking and the engine start run off the UI thread; only the dialog is
            // posted back with runOnUiThread.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    MMOCRManager.OCRRequest request = MMOCRManager.getInstance().getRequest(mTaskID);
                    if (MMOCRResourceManager.getInstance().isResourceReady(request.bizType)) {
                        Log.i(TAG, "resource is ready, startXmedia");
                        startXMedia();
                    } else {
                        // With no network the dialog offers only a confirm button, and it quits
                        // the task instead of retrying.
                        if (NetworkUtils.isNetworkAvailable(OCRActivity.this)) {
                            Log.i(TAG, "start download resource");
                            downloadResource(request);
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AUNoticeDialog avoidToast = new AUNoticeDialog(OCRActivity.this, null, getString(R.string.no_network), getString(R.string.confirm), null, false);
                                    avoidToast.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
                                        @Override
                                        public void onClick() {
                                            userQuit();
                                        }
                                    });
                                    avoidToast.show();
                                }
                            });
                        }
                    }
                }
            });
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Any back-key action other than ACTION_UP, in practice the key-down, quits the task. The
        // event is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            Log.i(TAG, "onBackPressed.this:" + this);
            userQuit();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // userQuit does nothing once the activity is finishing, so reaching it from both the
        // key-down and this callback sends at most one cancel report.
        super.onBackPressed();
        Log.i(TAG, "onBackPressed.this:" + this);
        userQuit();
    }

    private void bindEvents() {
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userQuit();
            }
        });
        mTitlebar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips 1 to 0 and 0 to 1; toggleFlash then applies the new value.
                mFlashMode = Math.abs(mFlashMode - 1);
                try {
                    toggleFlash();
                } catch (Exception e) {
                    onFlushError();
                }
            }
        });
    }

    /**
     * Builds the on-screen box from the mask size. For example, width 1080 gives boxWidth 864 and
     * boxHeight (int)(864*0.627)=541, with left 108 and right 972. The top is a fixed 117 dp. It
     * also sizes the white bottom panel and writes a view-relative mROI that configROI replaces
     * later.
     */
    private CaptureMaskView.MaskOptions calcMaskOptions(int width, int height) {
        int boxWidth = (int) (width * DEFAULT_WIDTH_PERCENT);
        int boxHeight = (int) (boxWidth * ratio);
        int left = (width - boxWidth) / 2;
        int right = (width + boxWidth) / 2;
        int top = OtherUtils.dip2px(this, 117f);
        int bottom = top + boxHeight;
        mROI[0] = (float) (1.0 * left / width);
        mROI[1] = (float) (1.0 * top / height);
        mROI[2] = (float) (1.0 * (right - left) / width);
        mROI[3] = (float) (1.0 * (bottom - top) / height);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBottomWhiteLayout.getLayoutParams();
        // The bottom panel takes the screen height minus 208 dp of fixed offsets and minus the box
        // height.
        layoutParams.height = height - OtherUtils.dip2px(this, 65 + 143f) - boxHeight;
        mBottomWhiteLayout.setLayoutParams(layoutParams);
        mBottomWhiteLayout.requestLayout();
        return new CaptureMaskView.MaskOptions(new Rect(left, top, right, bottom));
    }

    public void close() {
        Log.i(TAG, "close");
        finish();
    }

    /**
     * Maps the mask box into camera-image pixels using one scale factor, imageWidth/maskWidth, for
     * both axes. It then grows the box by 10% of its size on each side, clamps it to the image and
     * normalizes it. maskHeight is only logged.
     */
    private void configROI(int maskWidth, int maskHeight, int imageWidth, int imageHeight) {
        int boxWidth = (int) (maskWidth * DEFAULT_WIDTH_PERCENT);
        // This still reads the 0.627 field: the local ratio declared below shadows it only from
        // its declaration on.
        int boxHeight = (int) (boxWidth * ratio);
        int left = (maskWidth - boxWidth) / 2;
        int right = (maskWidth + boxWidth) / 2;
        int top = OtherUtils.dip2px(this, 117f);
        int bottom = top + boxHeight;
        // Example: maskWidth 1080 and imageWidth 720 give a scale of 0.667, so the box's left and
        // right edges of 108 and 972 become 72 and 648.
        float ratio = (float) (1.0 * imageWidth / maskWidth);
        left = (int) (left * ratio);
        top = (int) (top * ratio);
        right = (int) (right * ratio);
        bottom = (int) (bottom * ratio);
        int boxW = right - left;
        int boxH = bottom - top;
        // expand ROI by 10% of the box size on each side
        int roiLeft = (int) (left - boxW * 0.1);
        // Continuing the example, boxW 576 grows by 57.6 on each side, giving roiLeft (int)14.4=14
        // and roiRight (int)705.6=705.
        int roiRight = (int) (right + boxW * 0.1);
        int roiTop = (int) (top - boxH * 0.1);
        int roiBottom = (int) (bottom + boxH * 0.1);
        // avoid out of image border
        roiLeft = Math.max(0, roiLeft);
        roiRight = Math.min(imageWidth, roiRight);
        roiTop = Math.max(0, roiTop);
        roiBottom = Math.min(imageHeight, roiBottom);
        // Normalized by the image size; in the example the left is 14/720≈0.019 and the width is
        // 691/720≈0.96.
        mROI[0] = (float) (1.0 * roiLeft / imageWidth);
        mROI[1] = (float) (1.0 * roiTop / imageHeight);
        mROI[2] = (float) (1.0 * (roiRight - roiLeft) / imageWidth);
        mROI[3] = (float) (1.0 * (roiBottom - roiTop) / imageHeight);
        Log.i(TAG, "configROI.viewWidth=" + maskWidth + ",viewHeight=" + maskHeight + ",cameraWidth=" + imageWidth + ",cameraHeight=" + imageHeight + ",roi=[" + mROI[0] + "," + mROI[1] + "," + mROI[2] + "," + mROI[3] + "]");
    }

    /**
     * Asks the resource manager for this task's models. Code 0 starts the engine, codes 2 and 3
     * show a retry dialog, and any other code does nothing further.
     */
    private void downloadResource(final MMOCRManager.OCRRequest request) {
        MMOCRResourceManager.getInstance().downloadResource(request.bizType, request.bizId, new MMOCRResourceManager.ResourceCallback() {
            @Override
            public void onResource(final int bizType, final int code, final String msg) {
                Log.i(TAG, "onResource.bizType=" + bizType + ",retCode=" + code + ", msg=" + msg);
                // Once the user has quit, a late download result neither starts the engine nor
                // shows a dialog.
                if (isFinishing()) {
                    Log.i(TAG, "activity is finishing");
                } else {
                    if (code == 0) {
                        startXMedia();
                    } else if (code == 2 || code == 3) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AUNoticeDialog avoidToast = new AUNoticeDialog(OCRActivity.this, null, getString(R.string.network_tip), getString(R.string.confirm), getString(R.string.cancel), false);
                                avoidToast.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
                                    @Override
                                    public void onClick() {
                                        userQuit();
                                    }
                                });
                                avoidToast.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
                                    @Override
                                    public void onClick() {
                                        // Retrying calls this method again with the same request,
                                        // so each failure can bring up another dialog.
                                        downloadResource(request);
                                    }
                                });
                                avoidToast.show();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * The title bar lookup must come before updateViewsWithConfig, which sets its icon and title.
     */
    private void initViews() {
        mCameraViewContainer = (FrameLayout) findViewById(R.id.cameraContainer);
        mMaskView = (CaptureMaskView) findViewById(R.id.capture_mask);
        mTitlebar = (AUTitleBar) findViewById(R.id.title_ly);
        // Colour 0 is fully transparent, so the camera preview shows through the title bar.
        mTitlebar.setBackgroundColor(0);
        mTitlebar.setBackBtnInfo(null, 0, -1);
        mBackImageView = mTitlebar.getBackButton();
        mBottomWhiteLayout = (RelativeLayout) findViewById(R.id.white_bottom);
        updateViewsWithConfig();
    }

    /**
     * Shows the toast, forces the state to closed and sets the off icon, so the next tap on the
     * flash button tries to turn it on again.
     */
    private void onFlushError() {
        Log.e(TAG, "onFlushError");
        toast(getString(R.string.tips_unable_to_flush), 0);
        mFlashMode = FLASH_MODE_CLOSE;
        mTitlebar.setRightButtonIcon(getResources().getDrawable(R.drawable.ic_flash_off));
    }

    /**
     * Uses torch mode when both torch and off are supported, otherwise "on". A null camera, a
     * missing mode list or neither mode is treated as a flash error. The on icon is set only after
     * setParameters succeeds.
     */
    private void openFlash(Camera camera) {
        if (camera == null) {
            onFlushError();
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes == null) {
            onFlushError();
        } else {
            if (flashModes.contains("torch") && flashModes.contains("off")) {
                parameters.setFlashMode("torch");
            } else if (flashModes.contains("on")) {
                parameters.setFlashMode("on");
            } else {
                onFlushError();
                return;
            }
            try {
                camera.setParameters(parameters);
                mTitlebar.setRightButtonIcon(getResources().getDrawable(R.drawable.ic_flash_on));
            } catch (Exception e) {
                Log.e(TAG, "mCamera.setParameters exception," + e.getMessage());
                onFlushError();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate.this:" + this);
        setContentView(R.layout.activity_capture);
        // setupConfig has to run first, because initViews reads mFlashMode and the request for
        // mTaskID.
        setupConfig();
        initViews();
        bindEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy.this:" + this);
        // Ends the engine run begun in startXMedia.
        XMediaEngine.getInstance().stopRunning();
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause.this:" + this);
        super.onPause();
        // Pausing turns the flash state and icon off; onResume does not turn the flash back on.
        mFlashMode = FLASH_MODE_CLOSE;
        mTitlebar.setRightButtonIcon(this.getResources().getDrawable(R.drawable.ic_flash_off));
        if (mCameraView != null) {
            mShouldReopenCamera = mCameraView.closeCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AntCameraView cameraView = this.mCameraView;
        // Permission results are forwarded only when the camera view has a controller.
        if (cameraView.cameraController != null) {
            cameraView.cameraController.onRequestPermissionsResult(permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume.this:" + this);
        super.onResume();
        // Reopens through the controller; mCamera becomes null when there is none.
        if (mShouldReopenCamera) {
            AntCameraView cameraView = this.mCameraView;
            mCamera = cameraView.cameraController == null ? null : cameraView.cameraController.openCamera();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop.this:" + this);
        // After closing the camera, stopping also ends the task with a cancel unless the activity
        // is already finishing. This means a reopen in onResume only follows a pause that did not
        // reach onStop.
        if (mCameraView != null) {
            mCameraView.closeCamera();
        }
        userQuit();
    }

    private void setupConfig() {
        Intent intent = this.getIntent();
        if (intent != null) {
            // When an intent is present, a missing flash extra means off, which replaces the
            // field's default of open.
            mFlashMode = intent.getIntExtra(EXTRA_FLASH_MODE, FLASH_MODE_CLOSE);
            mTaskID = intent.getIntExtra(EXTRA_TASK_ID, -1);
            if (mTaskID >= 0) {
                MMOCRManager.getInstance().bindActivityToTaskID(this, mTaskID);
            }
        }
    }

    /**
     * Fetches the model paths for the request's bizType. At least one of the caffe or detect
     * models must exist, and so must all three extra models. If any is missing it only logs and
     * returns: the engine is not started and the caller gets no result.
     */
    private void startXMedia() {
        MMOCRManager.OCRRequest request = MMOCRManager.getInstance().getRequest(mTaskID);
        String modelId = MMOCRResourceManager.getInstance().getModelID(request.bizType);
        String caffeModel = MMOCRResourceManager.getInstance().getCaffeModelPath(request.bizType);
        String detectModel = MMOCRResourceManager.getInstance().getDetectModelPath(request.bizType);
        String tfliteModel = MMOCRResourceManager.getInstance().getTfliteModelPath(request.bizType);
        String lstmModel = MMOCRResourceManager.getInstance().getLstmModelPath(request.bizType);
        String lexionModel = MMOCRResourceManager.getInstance().getLexionModelPath(request.bizType);
        Log.i(TAG, "startXMedia.caffeModel=" + caffeModel + ",detectModel=" + detectModel + ",tfliteModel=" + tfliteModel + ",lstmModel=" + lstmModel + ",lexionModel=" + lexionModel);
        if (!new File(caffeModel).exists() && !new File(detectModel).exists()) {
            Log.e(TAG, "caffeModel and detectModel file not exist.");
        } else if (!new File(tfliteModel).exists()) {
            Log.e(TAG, "tfliteModel file not exist.");
        } else if (!new File(lstmModel).exists()) {
            Log.e(TAG, "lstmModel file not exist.");
        } else if (!new File(lexionModel).exists()) {
            Log.e(TAG, "lexionModel file not exist.");
        } else {
            request.modelId = modelId;
            HashMap<String, Object> config = new HashMap<String, Object>();
            String extraModels[] = new String[]{tfliteModel, lstmModel, lexionModel};
            int modelTypes[] = new int[]{1};
            config.put("mode", 16);
            // When both the caffe and detect models exist, the detect entries are written last and
            // replace model_path and model_path_type.
            if (new File(caffeModel).exists()) {
                config.put("model_path", caffeModel);
                config.put("model_path_type", 0);
            }
            if (new File(detectModel).exists()) {
                config.put("model_path", detectModel);
                config.put("model_path_type", 1);
            }
            config.put("extraModels", extraModels);
            config.put("extraModelTypes", modelTypes);
            config.put("model_id", modelId);
            XMediaEngine.getInstance().init(request.bizId, "", config);
            HashMap<String, Object> tunableParams = new HashMap<String, Object>();
            // The same mROI array filled by configROI is passed as the ROI tunable.
            tunableParams.put("roi", mROI);
            // Reset on every start so that a start after a download retry can deliver its own
            // first result.
            mNotifyResponseOnceFlag = 1;
            XMediaEngine.getInstance().startRunning(16, new XMediaEngine.XMediaCallback() {
                @Override
                public boolean onResponse(XMediaResponse mediaResponse) {
                    // Responses are dropped if they are null, not mode 16, carry a nonzero error
                    // code, have an empty list, have a non-OCR first result, have empty text, or
                    // if the text-area bitmap can't be built. Only the first result is examined.
                    if (mediaResponse == null) {
                        LogCatLog.i(TAG, "xMediaResponse is null");
                    } else {
                        LogCatLog.i(TAG, "xMediaResponse is not null..");
                        if (mediaResponse.mMode != 16) {
                            LogCatLog.i(TAG, "mode is not ocr..");
                        } else {
                            if (mediaResponse.mErrInfo != null && mediaResponse.mErrInfo.mCode != 0) {
                                LogCatLog.i(TAG, "code =" + mediaResponse.mErrInfo.mCode);
                            } else {
                                List<XMediaResult> results = mediaResponse.mResult;
                                if (results != null && results.size() > 0) {
                                    XMediaResult result = results.get(0);
                                    if (!(result instanceof XMediaOcrResult)) {
                                        LogCatLog.i(TAG, "result is not ocr result");
                                    } else {
                                        XMediaOcrResult ocrResult = (XMediaOcrResult) result;
                                        if (TextUtils.isEmpty(ocrResult.ocrResult)) {
                                            Log.e(TAG, "ocrResult is empty.");
                                        } else {
                                            Log.i(TAG, "onResponse.ocrResult=" + ocrResult);
                                            Bitmap textArea = null;
                                            Bitmap roiBitmap = null;
                                            if (ocrResult.argb != null && ocrResult.thumbnailHeight > 0 && ocrResult.thumbnailWidth > 0) {
                                                try {
                                                    // Builds an ARGB_8888 bitmap from the int pixel
                                                    // array, using offset 0 and a stride equal to the
                                                    // width.
                                                    textArea = Bitmap.createBitmap(ocrResult.argb, 0, ocrResult.thumbnailWidth, ocrResult.thumbnailWidth, ocrResult.thumbnailHeight, Bitmap.Config.ARGB_8888);
                                                } catch (Throwable e) {
                                                    Log.e(TAG, "create bitmap exp happen.e=" + e);
                                                }
                                            }
                                            // The ROI bitmap is optional: if it fails, the result
                                            // is still reported with ocrROIBitmap null.
                                            if (ocrResult.roiArgb != null && ocrResult.roiWidth > 0 && ocrResult.roiHeight > 0) {
                                                try {
                                                    roiBitmap = Bitmap.createBitmap(ocrResult.roiArgb, 0, ocrResult.roiWidth, ocrResult.roiWidth, ocrResult.roiHeight, Bitmap.Config.ARGB_8888);
                                                } catch (Throwable e) {
                                                    Log.e(TAG, "create roi bitmap exp happen.e=" + e);
                                                }
                                            }
                                            if (textArea == null) {
                                                Log.e(TAG, "bitmap is null, so return");
                                            } else {
                                                if (mNotifyResponseOnceFlag == 1) {
                                                    Log.i(TAG, "notify result once.");
                                                    MMOCRManager.OCRResult ocrResult1 = new MMOCRManager.OCRResult();
                                                    ocrResult1.code = 0;
                                                    ocrResult1.ocrResult = ocrResult.ocrResult;
                                                    ocrResult1.ocrResultBitmap = textArea;
                                                    ocrResult1.ocrROIBitmap = roiBitmap;
                                                    ocrResult1.ocrCropROIBitmap = null;
                                                    ocrResult1.request = request;
                                                    // The notify runs on the engine's callback thread;
                                                    // the activity stays open and the engine keeps
                                                    // running.
                                                    MMOCRManager.getInstance().notifyCallback(mTaskID, ocrResult1);
                                                    mNotifyResponseOnceFlag = 0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    LogCatLog.i(TAG, "result list is emplty");
                                }
                            }
                        }
                    }
                    // Returns true for every response, including the ones it drops.
                    return true;
                }

                @Override
                public boolean onTrack(XMediaResponse xMediaResponse) {
                    return true;
                }
            }, tunableParams);
        }
    }

    /**
     * Expects mFlashMode to be flipped already by the caller. Closing sets FLASH_MODE_OFF when
     * there is a camera and shows the off icon even when there is none; an exception is only
     * logged. Opening goes through openFlash, which treats a null camera as an error and resets
     * the state to closed.
     */
    private void toggleFlash() {
        Log.i(TAG, "toggleFlash flashmode:" + mFlashMode);
        if (mFlashMode == FLASH_MODE_CLOSE) {
            try {
                if (mCamera != null) {
                    Camera.Parameters parameters = mCamera.getParameters();
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    mCamera.setParameters(parameters);
                }
                mTitlebar.setRightButtonIcon(this.getResources().getDrawable(R.drawable.ic_flash_off));
            } catch (Exception e) {
                Log.d(TAG, "Shutdown flash error! mCamera.setParameters exception ," + e.getMessage());
            }
        } else {
            openFlash(mCamera);
        }
    }

    /**
     * The icon reflects the flash mode from the intent. The scan-card title is set only when a
     * request exists and its bizType is 0.
     */
    private void updateViewsWithConfig() {
        if (mFlashMode == FLASH_MODE_CLOSE) {
            mTitlebar.setRightButtonIcon(this.getResources().getDrawable(R.drawable.ic_flash_off));
        } else {
            mTitlebar.setRightButtonIcon(this.getResources().getDrawable(R.drawable.ic_flash_on));
        }
        MMOCRManager.OCRRequest request = MMOCRManager.getInstance().getRequest(mTaskID);
        if (request != null && request.bizType == 0) {
            AUTitleBar titlebar = (AUTitleBar) findViewById(R.id.title_ly);
            titlebar.setTitleText(getString(R.string.scan_card), 0, -1);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (mCameraView == null) {
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        CameraParams cameraParams = new CameraParams();
                        // Computed before the camera view is added, so mROI stays view-relative
                        // until onPrepared runs configROI.
                        CaptureMaskView.MaskOptions options = calcMaskOptions(mMaskView.getWidth(), mMaskView.getHeight());
                        cameraParams.cameraFacing = 0;
                        cameraParams.mirror = false;
                        cameraParams.mode = 1;
                        mCameraView = new AntCameraView(OCRActivity.this, cameraParams);
                        mCameraView.setActivityOrFragment(OCRActivity.this);
                        mCameraView.setCameraListener(cameraListener);
                        mCameraViewContainer.addView(mCameraView, layoutParams);
                        Log.i(TAG, "calcMaskOptions: " + options);
                        mMaskView.setMaskOptions(options);
                    }
                }
            });
        }
    }

    /**
     * The isFinishing guard means only the first call finishes the activity and reports code 4.
     * Later calls from the back key, onBackPressed or onStop do nothing.
     */
    private void userQuit() {
        Log.i(TAG, "userQuit.");
        if (!isFinishing()) {
            finish();
            MMOCRManager.OCRResult ocrResult = new MMOCRManager.OCRResult();
            ocrResult.code = 4;
            ocrResult.errMsg = "user cancel.";
            MMOCRManager.getInstance().notifyCallback(mTaskID, ocrResult);
            MMOCRManager.getInstance().stopOCR(mTaskID, null, null);
        }
    }
}
