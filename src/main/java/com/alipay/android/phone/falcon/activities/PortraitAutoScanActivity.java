/*
 * Runs a portrait camera screen that scans one side of an identity card, checks preview frames
 * with an algorithm, uploads the accepted image and reports the result to FalconTaskManager before
 * finishing. Camera frames reach CameraScanListenerImp.scanSuccess, which counts them, raises
 * timeout dialogs and passes each frame to processDistribute. The algorithm answers through
 * BitmapDetectImp.onResult, which either posts a tip code to uiHandler or hands the bitmap to
 * upLoadImage. The upload reply decides whether to report and quit, show an error, or count a
 * retry and scan again. mScanTime, retryTime, isDialoging and totalResObject are shared by these
 * callbacks and the dialog listeners, and each call to quit here comes right after a doCallBack.
 */
package com.alipay.android.phone.falcon.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.falcon.algorithms.AlgorithmManager;
import com.alipay.android.phone.falcon.algorithms.BitmapDetectCallback;
import com.alipay.android.phone.falcon.cardmanager.FalconCardServiceResponse;
import com.alipay.android.phone.falcon.cardmanager.FalconTaskManager;
import com.alipay.android.phone.falcon.manager.ui.APNormalPopDialog;
import com.alipay.android.phone.falcon.module.AlgorithmModule;
import com.alipay.android.phone.falcon.module.CardScanItems;
import com.alipay.android.phone.falcon.module.CardScanModule;
import com.alipay.android.phone.falcon.network.UploadManager;
import com.alipay.android.phone.falcon.ui.PortraitMaskView;
import com.alipay.android.phone.falcon.upload.FalconUpLoad;
import com.alipay.android.phone.falcon.upload.IDCardUploadData;
import com.alipay.android.phone.falcon.zdoccamera.CameraActivityHandler;
import com.alipay.android.phone.falcon.zdoccamera.CameraManager;
import com.alipay.android.phone.falcon.zdoccamera.CameraScanListener;
import com.alipay.android.phone.falcon.zdoccommon.ImageOperate;
import com.alipay.android.phone.mobilecommon.biometric.R;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.security.bio.common.statistics.RecordExtAction;
import com.alipay.mobile.security.bio.common.statistics.StatisticsProcessor;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PortraitAutoScanActivity extends BaseActivity implements SurfaceHolder.Callback {
    /**
     * Intent extra holding the scan configuration string that onCreate passes to
     * CardScanItems.parse; a parse exception or a null result ends the screen at once.
     */
    public static final String EXTRA_MODULE_PARAMS = "extra_module_params";
    private static final String TAG = "CardScanActivity";
    private AlgorithmManager mAlgorithmManager;
    /**
     * Frame bitmap accepted by the algorithm: set in BitmapDetectImp.onResult, compressed by
     * upLoadImage, doCallBack and parseCallbackResult, and recycled once a 200 or 101 upload reply
     * has been handled.
     */
    Bitmap mBitmap;
    private ImageButton mBtnCancel;
    CameraManager mCameraManager;
    private FalconTaskManager mFalconTaskManager;
    FalconUpLoad mFalconUpLoad;
    private ImageView mImageCountry;
    private ImageView mImageHead;
    ImageView mImagePreview;
    ImageView mImageScanOk;
    /**
     * Per-page scan settings from the intent; mPageIndex picks the entry that updateUibyPageIndex
     * and initAlgorith use.
     */
    ArrayList<CardScanModule> mModules;
    FrameLayout mPreImageContainer;
    PortraitMaskView mResultSurface;
    StatisticsProcessor mStatisticsProcessor;
    private SurfaceHolder mSurfaceHolder;
    private TextView mTopBarText;
    TextView mTvTopTips;
    private UploadManager mUploadManager;
    /**
     * Index into mModules, separate from mPageNum, which is read from the module and may later be
     * replaced by the server reply.
     */
    int mPageIndex = 0;
    private boolean hasCameraConfig = false;
    /**
     * True while a dialog is showing; scanSuccess drops frames while it is set, so the retry paths
     * of the dialogs clear it before scanning resumes.
     */
    boolean isDialoging = false;
    private String mToken = "";
    private String mCardType = "";
    private String mSceneCode = "";
    private int mBioType = 109;
    /**
     * Frames handled since the last reset. It drives the timeout check in scanSuccess, the
     * even-count logging in onResult and the rule that failure tips appear only once it exceeds 2.
     */
    int mScanTime = 0;
    /**
     * One retry counter shared by scan timeouts, failed uploads and leaving the screen in onStop;
     * compared with mMaxRetryTime and set back to 0 by updateUibyPageIndex for each page.
     */
    int retryTime = 0;
    /**
     * Default only; updateUibyPageIndex replaces it with the module's dialogIntervalTime.
     * scanSuccess divides by it, so it must not be zero.
     */
    private int mMaxScanTime = 30;
    int mMaxRetryTime = 3;
    /**
     * Page results keyed by page number as text. doCallBack replaces it with an empty object for
     * non-zero exit codes, so such a report carries only the current page.
     */
    JSONObject totalResObject = new JSONObject();
    /**
     * Set by quit before finish(), so the onStop that follows finishing is not counted as the user
     * leaving the screen.
     */
    private boolean quitFlag = false;
    int mPageNum = 1;
    /**
     * Latest JSON text from the algorithm, repeated in the statistics written by doCallBack and
     * parseCallbackResult.
     */
    private String algDetail = "";
    /**
     * Turns result codes into UI on the main thread: 7 shows the check mark and the upload tip,
     * the other listed codes open the retry/exit education dialog and most of them also log an
     * alert reason; 0 and unlisted codes do nothing.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                case 8:
                case 10:
                    // Codes 1, 8 and 10 have no case of their own in getErrorText, so they show
                    // the location-error tip and log no reason.
                    showEducationDialog(getErrorText(msg.what));
                    break;
                case 3:
                    showEducationDialog(getErrorText(msg.what));
                    mStatisticsProcessor.writeWithKey(RecordExtAction.RECORD_FC_ALERT_APPEAR, "reason", "notRightDirection");
                    break;
                case 4:
                    showEducationDialog(getErrorText(msg.what));
                    mStatisticsProcessor.writeWithKey(RecordExtAction.RECORD_FC_ALERT_APPEAR, "reason", "tooBlur");
                    break;
                case 5:
                case 6:
                    showEducationDialog(getErrorText(msg.what));
                    mStatisticsProcessor.writeWithKey(RecordExtAction.RECORD_FC_ALERT_APPEAR, "reason", "reflect");
                    break;
                case 9:
                case 14:
                    showEducationDialog(getErrorText(msg.what));
                    mStatisticsProcessor.writeWithKey(RecordExtAction.RECORD_FC_ALERT_APPEAR, "reason", "backScanInFront");
                    break;
                case 11:
                case 15:
                    showEducationDialog(getErrorText(msg.what));
                    mStatisticsProcessor.writeWithKey(RecordExtAction.RECORD_FC_ALERT_APPEAR, "reason", "frontScanInBack");
                    break;
                case 7:
                    // Sent by upLoadImage before compression starts; result "1" records that the
                    // certificate check passed for the current page.
                    mStatisticsProcessor.writeWithKeys(RecordExtAction.RECORD_FC_CERT_CHECK_END, "pageNumber", "" + mPageNum, "result", "1");
                    mImageScanOk.setVisibility(View.VISIBLE);
                    mTvTopTips.setText("上传图片中...");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Called from surfaceCreated when opening the camera fails. From API 23 the runtime permission
     * is requested with code 321, answered in onRequestPermissionsResult, but only when it is not
     * yet granted. Below API 23 there is no runtime request, so an alert tells the user to enable
     * the camera in settings and its button exits with code 2.
     */
    private void checkCameraPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            // 0 is PackageManager.PERMISSION_GRANTED.
            if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != 0) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 321);
            }
        } else {
            this.isDialoging = true;
            this.mMicroApplicationContext.Alert(null, "您已关闭相机权限，如需继续拍摄请到设置-隐私-相机中开启",
                    "确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            doCallBack(2);
                            quit();
                        }
                    }, null, null);
        }
    }

    /**
     * Reports the outcome of the current page to FalconTaskManager. Code 0 sends the compressed,
     * Base64-encoded image with CompleteQuit, plus the server code and extra info when an upload
     * reply exists. Code 1 maps to ParaError; 2 and any other value map to UserQuit with an empty
     * image string. It also logs the last algorithm result with page number and frame count.
     */
    final void doCallBack(int exitCode) {
        Map map = new HashMap();
        map.put("pageNumber", "" + this.mPageNum);
        map.put("scanTime", "" + this.mScanTime);
        map.put("algoResult", this.algDetail);
        this.mStatisticsProcessor.writeWithMap(RecordExtAction.ALGORITHM_RESULT, map);
        // Can run from onCreate before initManagers, for example when the intent cannot be parsed,
        // so the manager is fetched here if it is still null.
        if (this.mFalconTaskManager == null) {
            this.mFalconTaskManager = FalconTaskManager.getInstance();
        }

        JSONObject object = new JSONObject();
        int mPageNum = this.mPageNum;
        String s = "";
        FalconCardServiceResponse.ExitTypeEnum ete;
        switch (exitCode) {
            case 0:
                byte[] bs = null;
                try {
                    // Large images are compressed harder: a 1920x1080 bitmap has a side above 1280
                    // and gets 50, a 1280x720 one gets 75. A null bitmap also gets 75 and is still
                    // passed to saveSourceImage.
                    int quality = this.mBitmap != null
                            && (this.mBitmap.getWidth() > 1280 || this.mBitmap.getHeight() > 1280) ? 50 : 75;
                    ByteArrayOutputStream stream = ImageOperate.saveSourceImage(this.mBitmap, quality);
                    if (stream != null) {
                        bs = stream.toByteArray();
                    }
                } catch (Exception e) {
                    e.getMessage();
                }

                // Flag 2 is Base64.NO_WRAP, so the encoded image is a single line.
                s = bs != null ? Base64.encodeToString(bs, 2) : "";
                ete = FalconCardServiceResponse.ExitTypeEnum.CompleteQuit;
                break;
            case 1:
                this.totalResObject = new JSONObject();
                ete = FalconCardServiceResponse.ExitTypeEnum.ParaError;
                break;
            case 2:
                this.totalResObject = new JSONObject();
                ete = FalconCardServiceResponse.ExitTypeEnum.UserQuit;
                break;
            default:
                this.totalResObject = new JSONObject();
                ete = FalconCardServiceResponse.ExitTypeEnum.UserQuit;
        }

        try {
            // Uses the field mPageNum, which holds the same value as the local copy taken above.
            object.put(FalconCardServiceResponse.ResultCurShootPage, Integer.valueOf(this.mPageNum));
            object.put(FalconCardServiceResponse.ResultImgByte, s);
            object.put(FalconCardServiceResponse.ResultQuitFlag, ete);
            // Server fields are only attached for a completed scan that has an upload reply.
            if (this.mFalconUpLoad != null && exitCode == 0) {
                object.put(FalconCardServiceResponse.ResultCode, this.mFalconUpLoad.serverRetCode);
                object.put(FalconCardServiceResponse.ExtInfo, this.mFalconUpLoad.serverExtInfo);
            }

            // The key is the page number as text, so page 2 is stored under "2"; a later call for
            // the same page replaces that entry.
            this.totalResObject.put(Integer.toString(mPageNum), object);
            this.mFalconTaskManager.transResult(this.totalResObject, true);
        } catch (JSONException e) {
            e.getMessage();
        }

    }

    /**
     * Maps uiHandler codes to tip strings. 5 and 6 share the reflection tip, and every code
     * without a case, such as 9 or 11, falls back to the location-error tip.
     */
    final String getErrorText(int errorCode) {
        String text;
        switch (errorCode) {
            case 3:
                text = this.getString(R.string.tip_text_location_error);
                break;
            case 4:
                text = this.getString(R.string.tip_blur);
                break;
            case 5:
                text = this.getString(R.string.tip_reflective);
                break;
            case 6:
                text = this.getString(R.string.tip_reflective);
                break;
            case 14:
                text = this.getString(R.string.tip_no_head);
                break;
            case 15:
                text = this.getString(R.string.tip_no_country);
                break;
            default:
                text = this.getString(R.string.tip_text_location_error);
        }

        return text;
    }

    /**
     * Builds the algorithm manager for the current page. It copies the mask rectangle
     * (x1,y1)-(x2,y2) and the screen size from the PortraitMaskView into the module, so onCreate
     * calls it after initView and updateUibyPageIndex have set up the mask view. Verdicts come
     * back through a new BitmapDetectImp.
     */
    final void initAlgorith() {
        if (this.mModules != null) {
            // Does nothing when mModules is null; otherwise mPageIndex must be a valid index into
            // it.
            AlgorithmModule algorithmModule = ((CardScanModule) this.mModules.get(this.mPageIndex)).algorithmModule;
            algorithmModule.version = 1;
            algorithmModule.rotateTimes = 1;
            algorithmModule.xLeft = this.mResultSurface.x1;
            algorithmModule.yLeft = this.mResultSurface.y1;
            algorithmModule.xRight = this.mResultSurface.x2;
            algorithmModule.yRight = this.mResultSurface.y2;
            algorithmModule.screenHeight = this.mResultSurface.screenHeight;
            algorithmModule.screenWidth = this.mResultSurface.screenWidth;
            this.mAlgorithmManager = AlgorithmManager.getNewInstance(this, algorithmModule);
            this.mAlgorithmManager.addBitmapDtectCallback(new BitmapDetectImp());
            this.mAlgorithmManager.updateModule(algorithmModule);
        }

    }

    private void initManagers() {
        // Camera frames are delivered to CameraScanListenerImp through this handler.
        CameraActivityHandler handler = new CameraActivityHandler(new CameraScanListenerImp());
        this.mCameraManager = new CameraManager(this, handler);
        this.mCameraManager.setScreenOritation(1);
        this.mUploadManager = UploadManager.getInstance(this);
        this.mFalconTaskManager = FalconTaskManager.getInstance();
    }

    /**
     * Copies the parsed settings; the token, card type and bio type are later used by upLoadImage,
     * and the scene code by the statistics.
     */
    private void initParams(CardScanItems scanItems) {
        this.mModules = scanItems.modules;
        this.mToken = scanItems.token;
        this.mBioType = scanItems.bioType;
        this.mCardType = scanItems.cardType;
        this.mSceneCode = scanItems.sceneCode;
    }

    /**
     * Feature 1 is Window.FEATURE_NO_TITLE and orientation 1 is portrait; requestWindowFeature
     * must come before setContentView, an order that onCreate keeps.
     */
    private void initScreenMode() {
        this.requestWindowFeature(1);
        this.setRequestedOrientation(1);
    }

    /**
     * Looks up the views and registers this activity as the preview surface's callback, so
     * surfaceCreated opens the camera once the surface exists.
     */
    private void initView() {
        this.mImageScanOk = (ImageView) this.findViewById(R.id.card_success);
        this.mTvTopTips = (TextView) this.findViewById(R.id.card_top_tips);
        this.mImagePreview = (ImageView) this.findViewById(R.id.preview_image);
        this.mTopBarText = (TextView) this.findViewById(R.id.top_bar_text);
        this.mPreImageContainer = (FrameLayout) this.findViewById(R.id.preview_image_container);
        this.mImageCountry = (ImageView) this.findViewById(R.id.preview_image_country);
        this.mImageHead = (ImageView) this.findViewById(R.id.preview_image_person);
        SurfaceView sView = (SurfaceView) this.findViewById(R.id.surface);
        this.mResultSurface = (PortraitMaskView) this.findViewById(R.id.result_surface_view);
        this.mSurfaceHolder = sView.getHolder();
        this.mSurfaceHolder.addCallback(this);
        // Type 3 is SURFACE_TYPE_PUSH_BUFFERS, the surface type older Android versions need for
        // camera preview.
        this.mSurfaceHolder.setType(3);
        this.mResultSurface.setVisibility(0);
        this.mBtnCancel = (ImageButton) this.findViewById(R.id.btn_cancel);
        this.mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guide container is visible in ui modes 1 and 2, where cancelling reports
                // exit code 1 (ParaError); in mode 0 it is gone and cancelling reports 2
                // (UserQuit). The back key and the exit buttons of the dialogs all end up here.
                if (mPreImageContainer.getVisibility() == View.VISIBLE) {
                    doCallBack(1);
                } else {
                    doCallBack(2);
                }
                quit();
            }
        });
    }

    /**
     * Stores the completed page in totalResObject without sending it; upLoadImage calls it on a
     * 200 reply just before doCallBack(0). It always records 1 as the current shoot page and
     * attaches the upload fields whenever an upload reply exists.
     */
    final void parseCallbackResult() {
        Map map = new HashMap();
        map.put("pageNumber", "" + this.mPageNum);
        map.put("scanTime", "" + this.mScanTime);
        map.put("algoResult", this.algDetail);
        this.mStatisticsProcessor.writeWithMap(RecordExtAction.ALGORITHM_RESULT, map);
        byte[] bs = null;

        try {
            // Same size rule as doCallBack: 50 when either side is over 1280 pixels, otherwise 75.
            int compressRatio = this.mBitmap != null
                    && (this.mBitmap.getWidth() > 1280 || this.mBitmap.getHeight() > 1280) ? 50 : 75;
            ByteArrayOutputStream stream = ImageOperate.saveSourceImage(this.mBitmap, compressRatio);
            if (stream != null) {
                bs = stream.toByteArray();
            }
        } catch (Exception e) {
            e.getMessage();
        }

        String s = bs != null ? Base64.encodeToString(bs, 2) : "";
        FalconCardServiceResponse.ExitTypeEnum ete = FalconCardServiceResponse.ExitTypeEnum.CompleteQuit;
        JSONObject object = new JSONObject();

        try {
            object.put(FalconCardServiceResponse.ResultCurShootPage, Integer.valueOf(1));
            object.put(FalconCardServiceResponse.ResultImgByte, s);
            object.put(FalconCardServiceResponse.ResultQuitFlag, ete);
            if (this.mFalconUpLoad != null) {
                object.put(FalconCardServiceResponse.ResultCode, this.mFalconUpLoad.serverRetCode);
                object.put(FalconCardServiceResponse.ExtInfo, this.mFalconUpLoad.serverExtInfo);
            }

            this.totalResObject.put(Integer.toString(this.mPageNum), object);
        } catch (JSONException e) {
            e.getMessage();
        }

    }

    /**
     * Each manager is null-checked because quit can run from onCreate before initManagers.
     * quitFlag must be set before finish() so onStop does not open the Home-press dialog.
     */
    final void quit() {
        if (this.mCameraManager != null) {
            this.mCameraManager.closeCamera();
        }

        if (this.mAlgorithmManager != null) {
            this.mAlgorithmManager.release();
        }

        if (this.mUploadManager != null) {
            this.mUploadManager.release();
        }

        this.quitFlag = true;
        this.finish();
    }

    /**
     * Sets the frame counter to 1, not 0, so startWork does not log the device-check start again.
     * The next timeout in scanSuccess then comes after mMaxScanTime - 1 more frames, which is 29
     * with the default of 30.
     */
    final void resetStatus() {
        this.mScanTime = 1;
    }

    /**
     * Shown when the camera permission is denied and the system will not ask again. The settings
     * button opens this app's details page with request code 123, handled in onActivityResult;
     * cancel exits with code 2.
     */
    private void showDialogTipUserGoToAppSetting() {
        this.isDialoging = true;
        this.mStatisticsProcessor
                .writeWithKeys(RecordExtAction.RECORD_FC_ALERT_APPEAR, "pageNumber", "" + this.mPageNum, "reason",
                        "permission");
        this.mMicroApplicationContext.Alert(null, this.getString(R.string.alert_camera_permission_1),
                this.getString(R.string.button_goto_set), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mStatisticsProcessor.writeWithKeys(RecordExtAction.RECORD_FC_ALERT_ACTION, "pageNumber", "" + mPageNum, "action", "toSetting");
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(intent, 123);
                    }
                },
                this.getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mStatisticsProcessor.writeWithKeys(RecordExtAction.RECORD_FC_ALERT_ACTION, "pageNumber", "" + mPageNum, "action", "cancel");
                        doCallBack(2);
                        quit();
                    }
                });
    }

    /**
     * Shows a non-cancelable retry/exit dialog and blocks frame handling through isDialoging.
     * Retry clears the flag, restarts the frame counter and starts the preview again; exit runs
     * the cancel button's logic, including its choice of exit code.
     */
    final void showEducationDialog(String info) {
        this.isDialoging = true;
        APNormalPopDialog dialog = new APNormalPopDialog(this, info, "", "");
        dialog.show();
        dialog.getImageInfo().setBackgroundResource(R.drawable.tippic);
        dialog.setCancelable(false);
        dialog.getEnsureBtn().setText(this.getString(R.string.button_retry));
        dialog.getCancelBtn().setText(this.getString(R.string.button_exit));
        dialog.setPositiveListener(new APNormalPopDialog.OnClickPositiveListener() {
            @Override
            public void onClick() {
                isDialoging = false;
                resetStatus();
                startScanAnimation();
                mCameraManager.startPreview();
            }
        });
        dialog.setNegativeListener(new APNormalPopDialog.OnClickNegativeListener() {
            @Override
            public void onClick() {
                mBtnCancel.performClick();
            }
        });
    }

    /**
     * Single-button alert for final errors. Its only button exits through mBtnCancel, and
     * isDialoging stays set, so no further frames are counted or analysed.
     */
    final void showErrorDialog(String errorMsg) {
        this.isDialoging = true;
        this.mStatisticsProcessor.writeWithKeys(RecordExtAction.RECORD_FC_ALERT_APPEAR, "pageNumber", "" + this
                        .mPageNum,
                "reason", "exceedLimit");
        this.mMicroApplicationContext.Alert(null, errorMsg, this.getString(R.string.button_exit),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mBtnCancel.performClick();
                    }
                }, null, null);
    }

    /**
     * mScanTime is 0 only before the first counted frame, so the device-check start is logged once
     * per activity, since resetStatus never returns it to 0. startScanAnimation starts the preview
     * as well.
     */
    final void startWork() {
        if (mScanTime == 0) {
            mStatisticsProcessor.writeWithKey(RecordExtAction.RECORD_FC_DEVICE_CHECK_START, "pageNumber", "" + mPageNum);
        }
        mCameraManager.startPreview();
        this.startScanAnimation();
    }

    final void stopWork() {
        this.mCameraManager.StopPreview();
        this.stopScanAnimation();
    }

    /**
     * Turns an algorithm error string into a uiHandler code: "10" gives 15, "11" gives 14, "12"
     * gives 3, "13" gives 5 and "14" gives 4; null, empty or any other text gives 10. For example
     * "12" yields 3, which shows the location-error tip and logs notRightDirection.
     */
    final int transALgResult(String errorResult) {
        byte errorCode = 10;
        if (!TextUtils.isEmpty(errorResult)) {
            if ("10".equals(errorResult)) {
                errorCode = 15;
            } else if ("11".equals(errorResult)) {
                errorCode = 14;
            } else if ("12".equals(errorResult)) {
                errorCode = 3;
            } else if ("13".equals(errorResult)) {
                errorCode = 5;
            } else if ("14".equals(errorResult)) {
                errorCode = 4;
            }
        }

        return errorCode;
    }

    /**
     * Expects mBitmap to be set, as onResult does just before calling. Message 7 switches the UI
     * to the uploading state; the data is built from the bitmap, token, card type, page number and
     * bio type, and the upload reply decides the rest of the page flow.
     */
    final void upLoadImage() {
        this.uiHandler.sendEmptyMessage(7);
        this.mStatisticsProcessor.writeWithKeys(RecordExtAction.COMPRESS_CERT_START, "size",
                "" + this.mBitmap.getByteCount(), "pageNumber", "" + this.mPageNum);
        IDCardUploadData data = this.mUploadManager.initUploadData(this.mBitmap, 0, this.mToken, this.mCardType, this
                .mPageNum, this.mBioType);
        this.mStatisticsProcessor.writeWithKeys(RecordExtAction.COMPRESS_CERT_END, "size",
                "" + data.getPapersUploadGwContent().imgBytes.size(), "pageNumber", "" + this.mPageNum);
        this.mStatisticsProcessor.writeWithKeys(RecordExtAction.RECORD_FC_UPLOAD_CERT_START, "scanTime", "" + this
                .mScanTime, "pageNumber", "" + this.mPageNum);
        this.mUploadManager.upload(data, new UploadManager.UploadListener() {
            @Override
            public void onFinished(FalconUpLoad falcon) {
                // A null reply means the upload itself failed and leads to an exit-only error
                // dialog.
                if (falcon != null) {
                    mFalconUpLoad = falcon;
                    // The server reply can change the page number that later statistics and
                    // doCallBack use.
                    mPageNum = mFalconUpLoad.serverPageNum;
                    int errorCode = mFalconUpLoad.serverRetCode;
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("mode", "" + falcon.serverMode);
                    map.put("extInfo", falcon.serverExtInfo);
                    map.put("scanTime", "" + mScanTime);
                    map.put("retCode", "" + errorCode);
                    mStatisticsProcessor.writeWithMap(RecordExtAction.UPLOAD_CERT_END, map);
                    // 200 and 101 are the accepted replies. For the rest, 800 or above reports a
                    // completed scan with the server code and quits, 400 shows a server-busy
                    // alert, and anything else uses a retry. Example: with a quitTime of 3, the
                    // fourth such reply makes retryTime 4 and shows the retry-limit alert.
                    if (errorCode != 200 && errorCode != 101) {
                        if (errorCode >= 800) {
                            doCallBack(0);
                            quit();
                        } else if (errorCode == 400) {
                            showErrorDialog(getString(R.string.alert_server_busy));
                        } else {
                            retryTime++;
                            if (retryTime > mMaxRetryTime) {
                                showErrorDialog(getString(R.string.alert_retry_time_out));
                            } else {
                                resetStatus();
                                uiHandler.sendEmptyMessage(0);
                                startWork();
                            }
                        }
                    } else {
                        // Only 200 finishes the page. The image is encoded by parseCallbackResult
                        // and doCallBack before the bitmap is recycled below, so that order must
                        // stay. A 101 reply keeps the activity open and only frees the bitmap.
                        if (errorCode != 101) {
                            parseCallbackResult();
                            doCallBack(0);
                            quit();
                        }
                        if (mBitmap != null) {
                            mBitmap.recycle();
                            mBitmap = null;
                        }
                    }
                } else {
                    showErrorDialog(getString(R.string.alert_upload_failed));
                }
            }
        });
    }

    /**
     * Applies one module to the screen: page number, statistics globals, timeout and retry limits,
     * mask geometry and tip texts. Ui mode 0 shows only a tip; modes 1 and 2 show the guide
     * container with mImageHead or mImageCountry. Any other mode leaves the texts and the
     * container as they were.
     */
    final void updateUibyPageIndex(int pageIndex) {
        if (this.mModules != null) {
            CardScanModule module = (CardScanModule) this.mModules.get(pageIndex);
            this.mPageNum = module.pageNum;
            int uiStyleMode = module.uiMode;
            Map map = new HashMap();
            map.put("mode", "3");
            map.put("uiType", String.valueOf(uiStyleMode));
            map.put("certType", this.mCardType);
            map.put("sceneCode", this.mSceneCode);
            this.mStatisticsProcessor.setGlobalMap(map);
            this.mMaxScanTime = module.strategyModule.dialogIntervalTime;
            this.mMaxRetryTime = module.strategyModule.quitTime;
            this.retryTime = 0;
            // Visibility 8 is View.GONE and 0 is View.VISIBLE.
            this.mImageScanOk.setVisibility(8);
            this.mResultSurface.setWidthSpacePara(10);
            this.mResultSurface.setHeightSpacePara(60);
            this.mResultSurface.setRatio(0.63084114F, 0, 0);
            this.mTvTopTips.setTextColor(Color.parseColor("#ffffff"));
            this.mResultSurface.changeLineColor(Color.parseColor("#ffffff"));
            switch (uiStyleMode) {
                case 0:
                    this.mTvTopTips.setText("请放正凭证，并调整好光线");
                    this.mPreImageContainer.setVisibility(8);
                    break;
                case 1:
                    this.mTopBarText.setText("扫描人像面");
                    this.mTvTopTips.setText(this.getString(R.string.tip_scan_head));
                    this.mPreImageContainer.setVisibility(0);
                    this.mImageHead.setVisibility(0);
                    this.mImageCountry.setVisibility(8);
                    break;
                case 2:
                    this.mTopBarText.setText("扫描国徽面");
                    this.mTvTopTips.setText(this.getString(R.string.tip_scan_country));
                    this.mPreImageContainer.setVisibility(0);
                    this.mImageHead.setVisibility(8);
                    this.mImageCountry.setVisibility(0);
            }

            // Must follow the mask settings above, because it sizes the guide container from the
            // mask view's corner coordinates.
            this.updateImageLocation();
        }

    }

    /**
     * Handles the return from the app settings page (request 123). If the camera permission is now
     * granted, surfaceCreated is called directly to open the camera, because the surface callback
     * has already fired.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123 && Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != 0) {
                // Toast duration 0 is LENGTH_SHORT.
                Toast.makeText(this, "权限获取失败", 0).show();
            } else {
                Toast.makeText(this, "权限获取成功", 0).show();
                this.surfaceCreated(this.mSurfaceHolder);
            }
        }
    }

    /**
     * Back does exactly what the cancel button does, including its choice of exit code.
     */
    @Override
    public void onBackPressed() {
        this.mBtnCancel.performClick();
    }

    /**
     * The statistics processor is created first because doCallBack, used on the early exit paths,
     * writes to it. A parse exception exits with code 2 and a null result with code 1. Otherwise
     * the settings, layout, views and first page UI are applied, then the managers and the
     * algorithm are created and scanning starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mStatisticsProcessor = StatisticsProcessor.getInstance(this.getApplicationContext());

        CardScanItems items;
        try {
            items = CardScanItems.parse(this.getIntent().getStringExtra(EXTRA_MODULE_PARAMS));
        } catch (Exception e) {
            this.mStatisticsProcessor.writeWithKeys(RecordExtAction.RECORD_HANDLE_PROTOCOL_END, "result", "0",
                    "locaticon", "2");
            this.doCallBack(2);
            this.quit();
            items = null;
            return;
        }
        if (items == null) {
            this.mStatisticsProcessor.writeWithKeys(RecordExtAction.RECORD_HANDLE_PROTOCOL_END, "result", "0",
                    "locaticon", "3");
            this.doCallBack(1);
            this.quit();
        } else {
            this.mStatisticsProcessor.writeWithKey(RecordExtAction.RECORD_HANDLE_PROTOCOL_END, "result", "1");
            this.initParams(items);
            this.mStatisticsProcessor
                    .writeWithKeys(RecordExtAction.RECORD_FC_ENTER_DETECTION_START, "pageNumber", "" + this.mPageNum,
                            "sceneCode", this.mSceneCode);
            this.initScreenMode();
            this.setContentView(R.layout.portrait_auto_scan_activity);
            this.initView();
            this.updateUibyPageIndex(this.mPageIndex);
            this.mStatisticsProcessor
                    .writeWithKey(RecordExtAction.RECORD_FC_ENTER_DETECTION_END, "pageNumber", "" + this.mPageNum);
            this.initManagers();
            this.initAlgorith();
            // startWork needs mCameraManager from initManagers; the camera itself is opened in
            // surfaceCreated.
            this.startWork();
        }
    }

    /**
     * Frees the algorithm and upload managers however the activity ends; the camera is closed by
     * quit and by surfaceDestroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.mAlgorithmManager != null) {
            this.mAlgorithmManager.release();
        }

        if (this.mUploadManager != null) {
            this.mUploadManager.release();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Handles the request made in checkCameraPermission (code 321). When granted, the camera is
     * opened by calling surfaceCreated directly. When denied and
     * shouldShowRequestPermissionRationale returns false, as after "don't ask again", the settings
     * dialog is shown. Any other denial exits with code 2.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 321 && Build.VERSION.SDK_INT >= 23) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                Toast.makeText(this, "权限获取成功", 0).show();
                this.surfaceCreated(this.mSurfaceHolder);
            } else if (!this.shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
                this.showDialogTipUserGoToAppSetting();
            } else {
                this.doCallBack(2);
                this.quit();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Any stop not caused by quit, such as pressing Home, uses a retry. Past the limit the
     * exit-only error dialog appears. Otherwise the preview is force-stopped and an alert offers
     * retry, which restarts counting and the preview, or cancel, which exits with code 2.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!this.quitFlag) {
            ++this.retryTime;
            if (this.retryTime > this.mMaxRetryTime) {
                this.showErrorDialog(this.getString(R.string.alert_retry_time_out));
            } else {
                this.mStatisticsProcessor
                        .writeWithKeys(RecordExtAction.RECORD_FC_ALERT_APPEAR, "pageNumber", "" + this.mPageNum,
                                "reason", "pressHome");
                this.isDialoging = true;
                this.stopScanAnimation();
                this.mCameraManager.forceStopPreview();
                this.mMicroApplicationContext.Alert(null, this.getString(R.string.alert_home_press), this
                                .getString(R.string.button_retry),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                resetStatus();
                                mCameraManager.startPreview();
                                isDialoging = false;
                                startWork();
                            }
                        }, this.getString(R.string.button_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                doCallBack(2);
                                quit();
                            }
                        });
            }
        }

    }

    /**
     * Passes one raw preview frame from the camera message to the algorithm, together with the
     * preview and screen resolutions. The verdict comes back through the BitmapDetectImp
     * registered in initAlgorith.
     */
    public void processDistribute(Message msg) {
        int[] coordinates = new int[4];
        this.mAlgorithmManager
                .handleBitmap((byte[]) ((byte[]) msg.obj), true, coordinates, this.mCameraManager.preivewResolution.x,
                        this.mCameraManager.preivewResolution.y, this.mCameraManager.screenResolution.x,
                        this.mCameraManager.screenResolution.y);
    }

    /**
     * Only restarts the camera preview.
     */
    public void startScanAnimation() {
        this.mCameraManager.startPreview();
    }

    public void stopScanAnimation() {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Opening is guarded by isCameraOpen because this is also called directly after a permission
     * grant, while the camera may already be open.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!this.mCameraManager.isCameraOpen()) {
            try {
                this.mCameraManager.openCamera(this.mSurfaceHolder);
                // Parameters are applied once per surface; surfaceDestroyed clears
                // hasCameraConfig, so a new surface gets configured again.
                if (!this.hasCameraConfig) {
                    this.mCameraManager.SetCameraPara();
                    this.hasCameraConfig = true;
                }

                // Posted to the view's message queue, so scanning starts after this callback has
                // returned.
                this.mImageScanOk.post(new Runnable() {
                    @Override
                    public void run() {
                        startWork();
                    }
                });
                this.mStatisticsProcessor.writeWithKeys(RecordExtAction.RECORD_FC_DEVICE_CHECK_END, "pageNumber", "" +
                        this.mPageNum, "result", "1");
                this.mStatisticsProcessor.writeWithKeys(RecordExtAction.RECORD_FC_CERT_CHECK_START, "pageNumber", ""
                        + this.mPageNum, "scanTime", "" + this.mScanTime);
            } catch (Exception e) {
                this.mStatisticsProcessor.writeWithKeys(RecordExtAction.RECORD_FC_DEVICE_CHECK_END, "result", "0",
                        "reason",
                        "kErrorCameraPermission");
                if (this.mCameraManager.isCameraOpen()) {
                    try {
                        this.mCameraManager.closeCamera();
                    } catch (Exception e1) {
                    }

                    this.mCameraManager.setCameraNull();
                }

                this.checkCameraPermission();
            }

            this.startScanAnimation();
        }

    }

    /**
     * Stops and closes the camera and forgets its configuration, so the next surfaceCreated opens
     * and configures it again.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.mCameraManager.StopPreview();
        this.mCameraManager.closeCamera();
        this.hasCameraConfig = false;
    }

    /**
     * Places the guide container exactly over the mask rectangle and scales the images inside it
     * from a 684 by 432 layout: widths and x offsets by width/684, heights and y offsets by
     * height/432. For a 342x216 container the head image is 112x134 with top margin 29 and right
     * margin 25, and the country image is 69x73.
     */
    public void updateImageLocation() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.mPreImageContainer.getLayoutParams();
        params.topMargin = this.mResultSurface.y1;
        params.leftMargin = this.mResultSurface.x1;
        params.height = this.mResultSurface.y2 - this.mResultSurface.y1;
        params.width = this.mResultSurface.x2 - this.mResultSurface.x1;
        this.mPreImageContainer.setLayoutParams(params);
        FrameLayout.LayoutParams paramsHead = (FrameLayout.LayoutParams) this.mImageHead.getLayoutParams();
        paramsHead.topMargin = (int) ((float) (params.height * 58) / 432.0F);
        paramsHead.rightMargin = (int) ((float) (params.width * 50) / 684.0F);
        paramsHead.width = (int) ((float) (params.width * 224) / 684.0F);
        paramsHead.height = (int) ((float) (params.height * 268) / 432.0F);
        this.mImageHead.setLayoutParams(paramsHead);
        FrameLayout.LayoutParams paramsCountry = (FrameLayout.LayoutParams) this.mImageCountry.getLayoutParams();
        paramsCountry.topMargin = (int) ((float) (params.height * 30) / 432.0F);
        paramsCountry.leftMargin = (int) ((float) (params.width * 35) / 684.0F);
        paramsCountry.width = (int) ((float) (params.width * 138) / 684.0F);
        paramsCountry.height = (int) ((float) (params.height * 147) / 432.0F);
        this.mImageCountry.setLayoutParams(paramsCountry);
        FrameLayout.LayoutParams paramImageok = (FrameLayout.LayoutParams) this.mImageScanOk.getLayoutParams();
        paramImageok.width = (int) ((float) (params.width * 130) / 684.0F);
        paramImageok.height = (int) ((float) (params.height * 130) / 432.0F);
        this.mImageScanOk.setLayoutParams(paramImageok);
    }

    /**
     * Receives each algorithm verdict. Result type 0 means the frame passed: the bitmap is kept,
     * the preview stopped and the upload started. Other types reach uiHandler as tip codes only
     * once mScanTime exceeds 2, so the first frames never raise a dialog.
     */
    class BitmapDetectImp implements BitmapDetectCallback {
        private BitmapDetectImp() {
        }

        @Override
        public void onResult(int resultType, Bitmap bitmap, String jsonResult) {
            PortraitAutoScanActivity.this.algDetail = jsonResult;
            Map map;
            // Logs on even frame counts or on any result other than 0; the block below logs on
            // every call.
            if (PortraitAutoScanActivity.this.mScanTime % 2 == 0 || resultType != 0) {
                map = new HashMap();
                map.put("pageNumber", "" + PortraitAutoScanActivity.this.mPageNum);
                map.put("scanTime", "" + PortraitAutoScanActivity.this.mScanTime);
                map.put("algoResult", jsonResult);
                PortraitAutoScanActivity.this.mStatisticsProcessor.writeWithMap(RecordExtAction.ALGORITHM_RESULT, map);
            }

            map = new HashMap();
            map.put("pageNumber", "" + PortraitAutoScanActivity.this.mPageNum);
            map.put("scanTime", "" + PortraitAutoScanActivity.this.mScanTime);
            map.put("algoResult", jsonResult);
            PortraitAutoScanActivity.this.mStatisticsProcessor.writeWithMap(RecordExtAction.ALGORITHM_RESULT, map);
            // Type 0 is always sent and lands in uiHandler's default case.
            if (PortraitAutoScanActivity.this.mScanTime > 2 || resultType == 0) {
                PortraitAutoScanActivity.this.uiHandler.sendEmptyMessage(resultType);
            }

            if (resultType == 0) {
                PortraitAutoScanActivity.this.mBitmap = bitmap;
                PortraitAutoScanActivity.this.mCameraManager.StopPreview();
                PortraitAutoScanActivity.this.mStatisticsProcessor
                        .writeWithKeys(RecordExtAction.RECORD_FC_UPLOAD_CERT_AVARRIABLE, "pageNumber", "" +
                                        PortraitAutoScanActivity.this.mPageNum, "scanTime",
                                "" + PortraitAutoScanActivity.this.mScanTime);
                PortraitAutoScanActivity.this.upLoadImage();
            } else {
                PortraitAutoScanActivity.this.mImageScanOk.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

        }
    }

    class CameraScanListenerImp implements CameraScanListener {
        private CameraScanListenerImp() {
        }

        @Override
        public void scanError(int what) {
        }

        @Override
        public void scanSuccess(Message msg) {
            // Frames arriving while a dialog is showing are dropped and not counted.
            if (!PortraitAutoScanActivity.this.isDialoging) {
                PortraitAutoScanActivity.this.mScanTime = PortraitAutoScanActivity.this.mScanTime + 1;
                // Every mMaxScanTime-th counted frame is a timeout, with 30 that is frames 30, 60
                // and so on. With retries left, the education dialog is shown and one retry is
                // used; with none left, an alert whose only button exits with code 1 is shown.
                if (PortraitAutoScanActivity.this.mScanTime % PortraitAutoScanActivity.this.mMaxScanTime == 0) {
                    if (PortraitAutoScanActivity.this.retryTime < PortraitAutoScanActivity.this.mMaxRetryTime) {
                        PortraitAutoScanActivity.this.mStatisticsProcessor.writeWithKey(RecordExtAction.RECORD_FC_ALERT_APPEAR,
                                "reason", "timeout");
                        PortraitAutoScanActivity.this
                                .showEducationDialog(PortraitAutoScanActivity.this.getString(R.string.alert_scan_failed));
                        PortraitAutoScanActivity.this.retryTime = PortraitAutoScanActivity.this.retryTime + 1;
                    } else {
                        PortraitAutoScanActivity.this.isDialoging = true;
                        PortraitAutoScanActivity.this.mMicroApplicationContext
                                .Alert(null, PortraitAutoScanActivity.this.getString(R.string.alert_retry_time_out),
                                        null, null,
                                        PortraitAutoScanActivity.this.getString(R.string.button_exit),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                doCallBack(1);
                                                quit();
                                            }
                                        });
                    }
                }

                // The frame that set off a timeout dialog is still sent to the algorithm.
                PortraitAutoScanActivity.this.processDistribute(msg);
            }
        }
    }
}
