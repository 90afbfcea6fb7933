/*
 * Runs a full-screen still-capture screen. The camera view is created on the first window focus,
 * when the mask overlay has real dimensions. A crop rectangle is computed in the mask view's
 * coordinates. On capture, the picture listener scales that rectangle into bitmap pixels and
 * stores the bitmap in the AICaptureManager singleton. When processing finishes, it launches
 * RecordPreviewActivity with the picture path and crop rectangle, then finishes. The flash mode is
 * a static field, so it survives across instances. It is seeded from an intent extra, flipped by
 * the flash button, and applied once the camera reports prepared. The back button, the back icon,
 * the camera-error dialog and a stop without a launched preview each notify the manager's
 * callback.
 */
package com.ant.phone.airecognize;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.alipaylogger.Log;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.ant.phone.airecognize.api.R;
import com.ant.phone.airecognize.api.manager.AICaptureManager;
import com.ant.phone.airecognize.capture.AntCameraView;
import com.ant.phone.airecognize.capture.CameraParams;
import com.alipay.mobile.beehive.capture.modle.MediaInfo;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoRecordRsp;
import com.ant.phone.ocr.widget.CaptureMaskView;

import java.util.List;

public class AICaptureActivity
        extends BaseFragmentActivity {
    private static final float DEFAULT_HEIGHT_PERCENT = 0.3f;
    private static final float DEFAULT_WIDTH_PERCENT = 0.8f;
    public static final String EXTRA_FLASH_MODE = "extra_flash_mode";
    /**
     * The only two values the flash button alternates between.
     */
    public static int FLASH_MODE_CLOSE = 0;
    public static int FLASH_MODE_OPEN = 1;
    /**
     * Static, so the last mode carries over into the next instance unless the intent supplies the
     * extra.
     */
    private static int mFlashMode = FLASH_MODE_OPEN;
    private final String TAG = "AICaptureActivity";
    private MediaInfo mMediaInfo = new MediaInfo();
    protected Button mCaptureButton;
    protected ImageView mBackImageView;
    protected ImageView mFlashImageView;
    protected CaptureMaskView mMaskView;
    protected TextView mTipsTextView;
    private TextView mRectTip;
    /**
     * mSrcRect is the mask view's bounds, and mCropRect is the mask rectangle in the same
     * coordinates. pendingCrop sets both, and both must be set before onPictureTaken runs.
     */
    private Rect mSrcRect;
    private Rect mCropRect;
    private FrameLayout mCameraViewContainer;
    private AntCameraView mCameraView;
    private Camera mCamera;

    /**
     * Blocks repeated taps while a capture is in progress. It is cleared on every error path and
     * on finish.
     */
    private boolean mIsTakingPicture = false;

    /**
     * The crop rectangle in bitmap pixels. It is filled in by onPictureTaken and sent to the
     * preview.
     */
    private Rect mBitmapRect = new Rect();

    private AntCameraView.TakePictureListener mTakePictureListener = new AntCameraView.TakePictureListener() {
        @Override
        public final void onPictureProcessError(int errorcode, byte[] picData) {
            Log.i("AICaptureActivity", "onPictureProcessError");
            mIsTakingPicture = false;
        }

        @Override
        public final void onPictureProcessFinish(String picPath, int picWidth, int picHeight, int orginExifDegree) {
            Log.i("AICaptureActivity", "onPictureProcessFinish, path:" + picPath + ", w:" + picWidth + ",h:" + picHeight);
            mMediaInfo.path = picPath;
            mIsTakingPicture = false;
            gotoImagePreview();
            finish();
        }

        @Override
        public final void onPictureProcessStart() {
            Log.i("AICaptureActivity", "onPictureProcessStart");
        }

        @Override
        public final void onPictureTaken(Bitmap bitmap, Camera param) {
            // With a null bitmap, mBitmapRect keeps its previous value and nothing is handed to
            // the manager.
            if (bitmap == null) {
                Log.i("AICaptureActivity", "onPictureTaken, but bitmap is null");
            } else {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                //UI 显示的view的宽高，需要转成bitmap的宽高
                int srcWidth = mSrcRect.right - mSrcRect.left;
                int srcHeight = mSrcRect.bottom - mSrcRect.top;
                // Scale factors from view pixels to bitmap pixels. For example, a 1080x1920 mask
                // view with a 2160x3840 bitmap gives sw = sh = 2.0. This assumes the mask view had
                // a non-zero size when pendingCrop ran.
                float sw = (width * 1.0f) / srcWidth;
                float sh = (height * 1.0f) / srcHeight;

                //to bitmap coordinate system
                int cropWidth = (int) ((mCropRect.right - mCropRect.left) * sw);
                // Width and height are scaled separately from the origin, and right and bottom are
                // rebuilt from them. Each value is truncated on its own. With mask rect
                // (122,518,957,794) and a scale of 2.0, the result is left 244, top 1036, right
                // 1914, bottom 1588.
                int cropHeight = (int) ((mCropRect.bottom - mCropRect.top) * sh);
                mBitmapRect.left = (int) (mCropRect.left * sw);
                mBitmapRect.top = (int) (mCropRect.top * sh);
                mBitmapRect.right = mBitmapRect.left + cropWidth;
                mBitmapRect.bottom = mBitmapRect.top + cropHeight;

                Log.i("AICaptureActivity", "onPictureTaken, bitmap w:" + width + ", h:" + height);
                Log.i("AICaptureActivity", "current process id:" + android.os.Process.myPid());
                AICaptureManager.getInstance().setBitmap(bitmap);
            }
        }

        @Override
        public final void onPictureTakenError(int errorCode, Camera param) {
            Log.i("AICaptureActivity", "onPictureTakenError");
            mIsTakingPicture = false;
        }
    };

    AntCameraView.OnRecordListener cameraListener = new AntCameraView.OnRecordListener() {
        public final void onCancel() {
            Log.i("AICaptureActivity", "CameraView onCancel");
        }

        public final void onError(APVideoRecordRsp rsp) {
            // Used when the response code is neither 100 nor 200.
            String errMsg = "相机错误";
            Log.i("AICaptureActivity", "CameraView onError:" + rsp.mRspCode);
            switch (rsp.mRspCode) {
                case 100:
                    errMsg = getString(R.string.tips_camera_error);
                    break;
                case 200:
                    errMsg = getString(R.string.tips_sdcard_error);
                    break;
                default:
                    break;
            }
            // The only button of the dialog quits the screen through userQuit.
            alert(null, errMsg, getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    userQuit();
                }
            }, null, null, Boolean.valueOf(false), Boolean.valueOf(false));
        }

        public final void onFinish(APVideoRecordRsp rsp) {
            Log.i("AICaptureActivity", "CameraView onFinish");
        }

        public final void onFrame(byte[] data, int width, int height) {
        }

        public final void onInfo(int what, Bundle info) {
            Log.i("AICaptureActivity", "CameraView onInfo");
        }

        public final void onPrepared(APVideoRecordRsp rsp) {
            Log.i("AICaptureActivity", "CameraView onPrepared");
            // The camera handle first becomes available here, so the current flash mode is applied
            // now. Any failure switches flash to the off state through onFlushError.
            mCamera = rsp.mCamera;
            try {
                toggleFlash();
                return;
            } catch (Exception localException) {
                onFlushError();
            }
        }

        public final void onStart() {
            Log.i("AICaptureActivity", "CameraView onStart");
        }
    };
    /**
     * Set once the preview is launched, so that onStop does not treat the exit as a user quit.
     * setupConfig clears it.
     */
    private boolean mLaunchPreview = false;

    /**
     * Fractions of the mask view's size. Height, vertical offset and tip position are all
     * expressed against a reference height of 667. Values of zero or below fall back to the
     * defaults in calcMaskOptions.
     */
    protected float widthPercent = 0.7733333f;
    protected float heightPercent = 96 / 667f;

    private void bindEvents() {
        mCaptureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (!mIsTakingPicture) {
                    mIsTakingPicture = true;
                    mCameraView.takePicture2(mTakePictureListener);
                }
            }
        });
        this.mBackImageView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                AICaptureActivity.this.userQuit();
            }
        });
        if (this.mFlashImageView != null) {
            this.mFlashImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Flips 1 to 0 and 0 to 1. A mode outside those two values from the intent
                    // extra would map to its distance from 1, for example 2 becomes 1.
                    mFlashMode = Math.abs(mFlashMode - 1);
                    try {
                        AICaptureActivity.this.toggleFlash();
                        return;
                    } catch (Exception localException) {
                        onFlushError();
                    }
                }
            });
        }
    }

    private void gotoImagePreview() {
        mLaunchPreview = true;
        // The intent is built on the application context and started through the micro-application
        // context, on top of the app that is currently running.
        Intent localIntent = new Intent(LauncherApplicationAgent.getInstance().getApplicationContext(),
                RecordPreviewActivity.class);
        localIntent.putExtra("EXTRA_KEY_MEDIA_INFO", this.mMediaInfo);
        // mBitmapRect is a Rect, which can be sent as a Parcelable extra.
        localIntent.putExtra("EXTRA_KEY_MEDIA_DATA", this.mBitmapRect);
        MicroApplicationContext localMicroApplicationContext =
                LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        localMicroApplicationContext.startActivity(localMicroApplicationContext.findTopRunningApp(), localIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void initViews() {
        this.mCameraViewContainer = ((FrameLayout) findViewById(R.id.cameraContainer));
        this.mCaptureButton = ((Button) findViewById(R.id.btn_capture));
        this.mMaskView = ((CaptureMaskView) findViewById(R.id.capture_mask));
        this.mBackImageView = ((ImageView) findViewById(R.id.ivBack));
        this.mFlashImageView = ((ImageView) findViewById(R.id.ivflash));
        this.mTipsTextView = ((TextView) findViewById(R.id.tv_tips));
        this.mRectTip = ((TextView) findViewById(R.id.tv_rect_tip));

        // Runs before setupConfig, so the icon shows the static mode as it stood before the intent
        // extra is read. toggleFlash in onPrepared later brings the icon into line.
        updateViewsWithConfig();
    }

    /**
     * Every flash failure ends with the mode forced to closed and the off icon shown.
     */
    private void onFlushError() {
        Log.e("AICaptureActivity", "onFlushError");
        toast(getString(R.string.tips_unable_to_flush), 0);
        mFlashMode = FLASH_MODE_CLOSE;
        mFlashImageView.setImageResource(R.drawable.ic_flash_off);
    }

    /**
     * Prefers "torch" when the camera supports both torch and off. Otherwise it uses "on". With
     * neither option, no camera or no list of flash modes, it takes the error path.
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
            return;
        }
        if ((flashModes.contains("torch")) && (flashModes.contains("off"))) {
            parameters.setFlashMode("torch");
        } else if (flashModes.contains("on")) {
            parameters.setFlashMode("on");
        } else {
            onFlushError();
            return;
        }
        // The on icon is shown only after the parameters are actually accepted.
        try {
            camera.setParameters(parameters);
            mFlashImageView.setImageResource(R.drawable.ic_flash_on);
        } catch (Exception localException) {
            Log.e("AICaptureActivity", "mCamera.setParameters exception," + localException.getMessage());
            onFlushError();
        }
    }

    private void pendingCrop(CaptureMaskView.MaskOptions paramMaskOptions) {
        // Must run after the mask view is laid out. The origin is 0,0 because both rectangles are
        // in the mask view's own coordinates.
        mSrcRect = new Rect(0, 0, this.mMaskView.getWidth(), this.mMaskView.getHeight());
        mCropRect = paramMaskOptions.rect;
        Log.d("AICaptureActivity", "Need crop, srcRect=" + mSrcRect + ",mCropRect=" + mCropRect);
    }

    private void setupConfig() {
        Intent localIntent = getIntent();
        // The static mode is overwritten only when the extra is present.
        if ((localIntent != null) && (localIntent.hasExtra("extra_flash_mode"))) {
            try {
                mFlashMode = localIntent.getIntExtra("extra_flash_mode", FLASH_MODE_CLOSE);
                Log.i("AICaptureActivity", "getIntExtra flash mode:" + mFlashMode);
            } catch (Exception localException) {
                Log.e("AICaptureActivity", "getIntExtra exp:", localException);
            }
        }
        this.mLaunchPreview = false;
    }

    /**
     * Closing sets "off" only when a camera exists, but the off icon is set either way. Opening
     * goes through openFlash, which reports an error when the camera is still null.
     */
    private void toggleFlash() {
        Log.i("AICaptureActivity", "toggleFlash flashmode:" + mFlashMode);
        if (mFlashMode == FLASH_MODE_CLOSE) {
            try {
                if (this.mCamera != null) {
                    Camera.Parameters localParameters = this.mCamera.getParameters();
                    localParameters.setFlashMode("off");
                    this.mCamera.setParameters(localParameters);
                }
                this.mFlashImageView.setImageResource(R.drawable.ic_flash_off);
            } catch (Exception localException) {
                Log.d("AICaptureActivity", "Shutdown flash error! mCamera.setParameters exception ," +
                        localException.getMessage());
            }
        } else {
            openFlash(this.mCamera);
        }
    }

    private void updateViewsWithConfig() {
        if (mFlashMode == FLASH_MODE_CLOSE) {
            this.mFlashImageView.setImageResource(R.drawable.ic_flash_off);
        } else {
            this.mFlashImageView.setImageResource(R.drawable.ic_flash_on);
        }
    }

    private void userQuit() {
        Log.i("AICaptureActivity", "userQuit.");
        // The callback is fetched before taking the manager's lock, and is then invoked while
        // holding it.
        AICaptureManager localAICaptureManager = AICaptureManager.getInstance();
        AICaptureManager.AICaptureCallback localAICaptureCallback = localAICaptureManager.getCallback();
        synchronized (localAICaptureManager) {
            if (localAICaptureCallback != null) {
                localAICaptureCallback.userQuit();
            }
        }
        finish();
    }

    /**
     * With a 1080x1920 parent and the field defaults, w = 835 and h = 276. startX is (1080-835)/2
     * = 122, and startY is 1920*180/667 = 518, giving the rectangle (122,518,957,794).
     */
    protected CaptureMaskView.MaskOptions calcMaskOptions(int parentWidth, int parentHeight) {
        widthPercent = (widthPercent <= 0) ? DEFAULT_WIDTH_PERCENT : widthPercent;
        heightPercent = (heightPercent <= 0) ? DEFAULT_HEIGHT_PERCENT : heightPercent;

        int w = (int) (parentWidth * widthPercent);
        int h = (int) (parentHeight * heightPercent);

        int startX = (parentWidth - w) / 2;
        // The top edge is a fixed 180/667 of the parent height, independent of heightPercent.
        int startY = parentHeight * 180 / 667;
        Rect rect = new Rect(startX, startY, startX + w, startY + h);
        CaptureMaskView.MaskOptions options = new CaptureMaskView.MaskOptions(rect);

        return options;
    }

    public void onBackPressed() {
        // The default back handling runs first, and the quit callback is notified afterwards.
        super.onBackPressed();
        Log.i("AICaptureActivity", this + "\tonBackPressed");
        AICaptureManager localAICaptureManager = AICaptureManager.getInstance();
        AICaptureManager.AICaptureCallback localAICaptureCallback = localAICaptureManager.getCallback();
        synchronized (localAICaptureManager) {
            if (localAICaptureCallback != null) {
                localAICaptureCallback.userQuit();
            }
        }
    }

    /**
     * The views must be found before events are bound and before the config is read.
     */
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_capture);
        LogCatLog.i("AICaptureActivity", this + "\toncreate..");
        initViews();
        bindEvents();
        setupConfig();
    }

    protected void onDestroy() {
        super.onDestroy();
        Log.i("AICaptureActivity", "onDestroy");
    }

    protected void onPause() {
        Log.i("AICaptureActivity", this + "\tonPause");
        super.onPause();
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Relies on mCameraView already existing, which happens only after the first window focus.
        this.mCameraView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected void onRestart() {
        super.onRestart();
    }

    protected void onResume() {
        Log.i("AICaptureActivity", this + "\tonResume");
        super.onResume();
    }

    /**
     * The camera is released on every stop. Unless the preview was launched, leaving the screen
     * counts as a user quit.
     */
    protected void onStop() {
        super.onStop();
        Log.i("AICaptureActivity", this + "\tonStop");
        if (this.mCameraView != null) {
            this.mCameraView.releaseCamera();
        }
        if (!mLaunchPreview) {
            userQuit();
        }
    }

    public void onWindowFocusChanged(final boolean hasFocus) {
        // The camera view is built at most once, on the first focus, when the mask view has its
        // final size. Later focus changes do nothing while mCameraView exists.
        if (hasFocus) {
            runOnUiThread(new Runnable() {
                public final void run() {
                    if (mCameraView == null) {
                        // -1 is MATCH_PARENT, so the camera view fills its container.
                        FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-1, -1);
                        CameraParams localCameraParams = new CameraParams();
                        CaptureMaskView.MaskOptions localMaskOptions =
                                calcMaskOptions(mMaskView.getWidth(), mMaskView.getHeight());
                        pendingCrop(localMaskOptions);
                        localCameraParams.recordType = 0;
                        localCameraParams.autoRotateTakenPicture = false;
                        localCameraParams.mMode = 1;
                        mCameraView = new AntCameraView(AICaptureActivity.this, localCameraParams);
                        mCameraView.setActivityOrFragment(AICaptureActivity.this);
                        mCameraView.setOnRecordListener(cameraListener);
                        mCameraViewContainer.addView(mCameraView, localLayoutParams);
                        Log.d("AICaptureActivity", "calcMaskOptions: " + localMaskOptions);
                        mMaskView.setMaskOptions(localMaskOptions);
                        // Places the tip at 94/667 of the mask height. For example, a height of
                        // 1920 puts it at y = 270.
                        mRectTip.setY(mMaskView.getHeight() * 94 / 667);
                        mRectTip.requestLayout();
                    }
                }
            });
        }
    }
}
