/*
 * Runs a paged document-capture flow. It reads a remote config and app description from the
 * launching intent, fills the shared upload manager with the caller's identifiers, opens the
 * camera when the preview surface appears and initialises a ToygerDocService with a guide
 * rectangle mapped into image coordinates. With capture mode 1, frames go to
 * docService.processImage one at a time, gated by needSendFrame and re-armed by onDocStateUpdate;
 * with mode 0, a button press freezes a frame for the user to confirm. Confirmed pages go out
 * through uploadPage, and the static helpers that receive upload outcomes record events, move
 * through switchUiState and advance mCurrentPageNumberIndex over the config's modules, while
 * finishWithResult hands a ZdocResponse to the FalconTaskManager callback and ends the activity.
 */
package com.drabelio.android.phone.zdoc.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alipay.bis.common.service.facade.gw.model.common.BisJson.BisBehavCommon;
import com.alipay.bis.common.service.facade.gw.model.common.BisJson.BisBehavLog;
import com.alipay.bis.common.service.facade.gw.model.common.BisJson.BisBehavTask;
import com.alipay.bis.common.service.facade.gw.model.common.BisJson.BisBehavToken;
import com.alipay.bis.common.service.facade.gw.model.common.BisJson.BisClientInfo;
import com.alipay.mobile.security.bio.service.BioAppDescription;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.service.BioUploadResult;
import com.alipay.mobile.security.bio.service.BioUploadService;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.faceauth.UserVerifyInfo;
import com.alipay.mobile.security.faceauth.model.DetectTimerTask;
import com.alipay.zoloz.toyger.algorithm.TGFrame;
import com.alipay.zoloz.toyger.blob.BitmapHelper;
import com.alipay.zoloz.toyger.doc.ToygerDocService;
import com.alipay.zoloz.toyger.doc.ToygerDocState;
import com.alipay.drabelio.toyger.upload.UploadContent;
import com.drabelio.android.phone.zdoc.R;
import com.drabelio.android.phone.zdoc.cardmanager.FalconTaskManager;
import com.drabelio.android.phone.zdoc.cardmanager.ZdocResponse;
import com.drabelio.android.phone.zdoc.module.AlgorithmModule;
import com.drabelio.android.phone.zdoc.module.CollModule;
import com.drabelio.android.phone.zdoc.module.DocModule;
import com.drabelio.android.phone.zdoc.module.UploadModule;
import com.drabelio.android.phone.zdoc.module.ZdocRemoteConfig;
import com.drabelio.android.phone.zdoc.service.ZdocRecordService;
import com.drabelio.android.phone.zdoc.ui.DefaultMaskView;
import com.drabelio.android.phone.zdoc.ui.DialogHelper;
import com.drabelio.android.phone.zdoc.ui.MessageView;
import com.drabelio.android.phone.zdoc.ui.TitleBar;
import com.drabelio.android.phone.zdoc.ui.UIFacade;
import com.drabelio.android.phone.zdoc.ui.UIState;
import com.drabelio.android.phone.zdoc.upload.UploadChannel;
import com.drabelio.android.phone.zdoc.upload.UploadManager;
import com.drabelio.android.phone.zdoc.zdoccamera.CameraActivityHandler;
import com.drabelio.android.phone.zdoc.zdoccamera.CameraManager;
import com.drabelio.android.phone.zdoc.zdoccamera.CameraScanListener;

import java.lang.reflect.Constructor;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Surface callbacks open and close the camera as the preview surface comes and goes. The click
 * listener is registered on the message view and the title bar, so all four buttons arrive in
 * onClick.
 */
public class ZdocCaptureActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener {
    protected CameraManager  mCameraManager;
    protected UIFacade       mUIFacade;
    AlgorithmModule          algorithmModule;
    UploadModule             uploadModule;
    /**
     * Replaced by a new TGFrame on every camera frame, whether or not that frame is sent for
     * processing, so it holds the latest preview. It feeds the USER_CONFIRM preview,
     * generateDocData in uploadPage and saveCapturedImage.
     */
    protected TGFrame        mTGFrame;
    /**
     * Created only in capture mode 1. Each entry into CAPTURE resets and starts it, and ALERT and
     * USER_CONFIRM stop it.
     */
    DetectTimerTask          detectTimer;
    ToygerDocService         docService;
    /**
     * In capture mode 0, uploadPage fills content and key from generateDocData just before
     * uploading; in mode 1, uploadPage sends whatever the fields already hold.
     */
    byte[]                   content;
    byte[]                   key;
    protected UploadManager  mUploadManager;
    /**
     * Passed to UploadContent together with content and key; the mode 0 path in uploadPage sets it
     * to false.
     */
    boolean                  compressed;
    /**
     * Maps a page number, as a string, to Base64 frame bytes. A repeated page number overwrites
     * the earlier entry, and the whole map becomes response.extras in finishWithResult.
     */
    protected Map<String, String> mImageByte =   new HashMap<String, String>();
    /**
     * Limits initCamera to one call per camera opening; surfaceDestroyed clears it so that a
     * recreated surface gets a fresh initCamera.
     */
    private boolean          cameraStarted      = false;
    /**
     * After onCreate, screenHeight holds the shorter display side and screenWidth the longer;
     * onWindowFocusChanged later replaces screenWidth with the mask view height.
     */
    private int              screenHeight, screenWidth;
    UIState                  uiState            = UIState.CAPTURE;
    /**
     * Gate for sending frames: onFrame only acts on a frame while this is true. In mode 1 it is
     * cleared after each processImage, so at most one frame is being analysed at a time.
     */
    boolean                  needSendFrame      = false;
    /**
     * Holds the result of ToygerDocService.init. A failed init leaves it false, so the init block
     * runs again the next time openCamera gets past its guard.
     */
    private boolean          docServiceInitialized = false;
    /**
     * When true, the next switch to CAPTURE resets docService before dismissing any dialog and
     * clears this flag.
     */
    boolean                  resetPending       = false;
    /**
     * Problem codes gathered frame by frame in onDocStateUpdate, flushed as one basicCheck record
     * by recordBasicCheck when an alert interrupts scanning. It is null after onDestroy, so every
     * use checks for null.
     */
    ArrayList<String>        pendingChecks = new ArrayList<String>();
    // last prompt shown: 0 incomplete, 1 no document, 2 blurry, 3 reflection, 4 copy
    int                      lastPromptType     = -1;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    protected ZdocRemoteConfig mZdocRemoteConfig;
    protected DialogHelper mDialogHelper;
    protected MessageView mMessageView;
    protected TitleBar mTitleBar;
    protected ZdocRecordService mZdocRecordService;
    protected BioAppDescription mBioAppDescription;
    protected int mMaxRetryTimes;
    protected int mCurrentRetryTimes;
    /**
     * Page number taken from the current CollModule. It labels every record and keys mImageByte,
     * whereas mCurrentPageNumberIndex is the position in the config's module list.
     */
    protected int mCurrentPageNumber;
    protected int mCurrentPageNumberIndex;
    protected BioUploadService mBioUploadService;
    protected ImageView mPhotoImageView;
    protected DefaultMaskView mDefaultMaskView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both extras are used below without null checks, so the caller must supply them under
        // these keys.
        mZdocRemoteConfig = (ZdocRemoteConfig) getIntent().getSerializableExtra("remote_protocol");
        mBioAppDescription = (BioAppDescription) getIntent().getSerializableExtra("extra_param");

        // init middleware upload manager
        mUploadManager = UploadManager.getInstance(getApplicationContext());
        mUploadManager.appDescription = mBioAppDescription;
        mUploadManager.remoteConfig = mZdocRemoteConfig;
        mUploadManager.verifyInfo = new UserVerifyInfo();
        // Each optional identifier falls back to an empty string when the ext property map lacks
        // the key, whereas behid and bistoken are copied as returned.
        mUploadManager.verifyInfo.apdid = mUploadManager.appDescription.getExtProperty().get("APDID") != null ? mUploadManager.appDescription
            .getExtProperty().get("APDID") : "";
        mUploadManager.verifyInfo.appid = mUploadManager.appDescription.getExtProperty().get("appid") != null ? mUploadManager.appDescription
            .getExtProperty().get("appid") : "";
        mUploadManager.verifyInfo.behid = mUploadManager.appDescription.getTag();
        mUploadManager.verifyInfo.sceid = mUploadManager.appDescription.getExtProperty().get("SCENE_ID") != null ? mUploadManager.appDescription
            .getExtProperty().get("SCENE_ID") : "";
        mUploadManager.verifyInfo.bistoken = mUploadManager.appDescription.getBistoken();
        mUploadManager.verifyInfo.userid = mUploadManager.appDescription.getExtProperty().get("userid") != null ? mUploadManager.appDescription
            .getExtProperty().get("userid") : "";
        mUploadManager.verifyInfo.vtoken = mUploadManager.appDescription.getExtProperty().get("TOKEN_ID") != null ? mUploadManager.appDescription
            .getExtProperty().get("TOKEN_ID") : "";
        mUploadManager.verifyInfo.verifyid = mUploadManager.appDescription.getExtProperty().get("verifyid") != null ? mUploadManager.appDescription
            .getExtProperty().get("verifyid") : "";

        mUploadManager.bisToken = mUploadManager.verifyInfo.bistoken;
        mUploadManager.bioType = mUploadManager.appDescription.getBioType();
        BioServiceManager bioServiceManager = BioServiceManager.getCurrentInstance();
        // Loaded here because openCamera later passes it to docService.init as "pubkey" and
        // uploadPage sends it with each upload.
        mUploadManager.publicKey = mUploadManager.loadPublicKey();
        try {
            // The upload channel is built by reflection from its class name, using the constructor
            // that takes a BioServiceManager. Any failure is only logged, and uploadChannel keeps
            // the value it had.
            Class clazz = Class.forName("com.drabelio.android.phone.zdoc.upload.UploadChannelByPB");
            Constructor constructor = clazz.getConstructor(BioServiceManager.class);
            constructor.setAccessible(true);
            mUploadManager.uploadChannel = (UploadChannel) constructor.newInstance(bioServiceManager);
        } catch (Throwable t) {
            BioLog.e(t.toString());
        }
        mUploadManager = UploadManager.getInstance(this);

        //init UPloadService, CallBack
            mBioUploadService = BioServiceManager.getCurrentInstance().getBioService(BioUploadService.class);
            mBioUploadService.addCallBack(new UploadCallback(this));

        // initialize current module from remote protocol
        mCurrentPageNumberIndex = 0;
        // get ui facade
        mUIFacade = UIFacade.getInstance(this);
        // Must follow setting the index to 0 and precede openCamera, which serialises
        // algorithmModule and uploadModule into docService.init.
        loadCurrentModule();
        mDialogHelper = new DialogHelper(this);
        // init record service
        mZdocRecordService = FalconTaskManager.getInstance().bioServiceManager.getBioService(ZdocRecordService.class);

        // Auto-scan mode only. The scan timeout is in seconds and becomes milliseconds here, e.g.
        // 20 becomes 20000.
        if (mZdocRemoteConfig.getCaptureMode() == 1) {
            int timeout = mZdocRemoteConfig.getModules().get(mCurrentPageNumberIndex).getColl().getScanTimeout();
            detectTimer = new DetectTimerTask(timeout * 1000);
            detectTimer.setTimerTaskListener(new TimerListener(this));
        }
        // The layout depends on the first module's uiType and has to be set before any
        // findViewById below.
        setContentView(UIFacade.getLayoutId(mZdocRemoteConfig.getModules().get(mCurrentPageNumberIndex).getColl().getUiType()));
        // init input stream and callback listeners
        // init camera, use maximum height as maximum camera resolution
        CameraActivityHandler mCameraActivityHandler = new CameraActivityHandler(new CameraFrameListener());
        // Preview frames reach CameraFrameListener.onFrame through this handler.
        mCameraManager = new CameraManager(mCameraActivityHandler);
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        // we need to force the screen height smaller than screen width
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        // Swaps the values so that screenWidth is the longer side whatever the orientation.
        // widthPixels 1080 and heightPixels 1920 give screenHeight 1080 and screenWidth 1920, and
        // the Point passed on is (1080, 1920).
        if (screenWidth <= screenHeight) {
            int temp = screenHeight;
            screenHeight = screenWidth;
            screenWidth = temp;
        }
        Point screenP = new Point(screenHeight, screenWidth);
        mCameraManager.setScreenResolution(screenP);
        // get display rotation
        WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display mDisplay = mWindowManager.getDefaultDisplay();
        int deviceRotation = mDisplay.getRotation();
        mCameraManager.setDisplayRotation(deviceRotation);

        surfaceView = (SurfaceView) findViewById(R.id.surface);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        mPhotoImageView = (ImageView) findViewById(R.id.iv_photo);

        mTitleBar  = (TitleBar) findViewById(R.id.layout_titlebar);
        mMessageView = (MessageView) findViewById(R.id.layout_message);
        mMessageView.setClickListener(this);
        mTitleBar.setClickLisnter(this);
        mDefaultMaskView = (DefaultMaskView) findViewById(R.id.layout_mask_view);
        mDefaultMaskView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        // Entering CAPTURE here arms needSendFrame and starts the detect timer before the surface
        // exists; the camera itself opens later in surfaceCreated.
        switchUiState(UIState.CAPTURE);
    }


    @Override
    protected void onDestroy() {
        // Clears flags and buffers first, then detaches listeners and releases the doc service,
        // timer, camera, upload manager and UI facade. It also nulls the fields, several of which
        // later code checks for null.
        pendingChecks = null;
        docServiceInitialized = false;
        needSendFrame = false;
        cameraStarted = false;
        resetPending = false;
        mCurrentPageNumberIndex = 0;
        mCurrentPageNumber = 0;
        mCurrentRetryTimes = 0;
        mTGFrame = null;
        content = null;
        key = null;
        mImageByte = null;
        mMessageView.setClickListener(null);
        mTitleBar.setClickLisnter(null);
        if (mDialogHelper != null) {
            mDialogHelper.unregistry();
            mDialogHelper = null;
        }
        if (docService != null) {
            docService.release();
            docService = null;
        }
        if (detectTimer != null) {
            // Stopping the timer and dropping its listener keeps a timeout from reaching a
            // destroyed activity.
            detectTimer.stop();
            detectTimer.setTimerTaskListener(null);
            detectTimer = null;
        }
        if (mCameraManager != null) {
            mCameraManager.closeCamera();
            mCameraManager.unregistry();
            mCameraManager = null;
        }
        if (mUploadManager != null) {
            mUploadManager.unregistry();
            mUploadManager = null;
        }
        if (mUIFacade != null) {
            mUIFacade.unregistry();
            mUIFacade = null;
        }
        mBioUploadService = null;
        mZdocRecordService = null;
        super.onDestroy();
    }


    final void loadCurrentModule() {
        // Selects the module at mCurrentPageNumberIndex, which must be within the module list;
        // onUploadSuccess only schedules the next page after checking this.
        DocModule module = mZdocRemoteConfig.getModules().get(mCurrentPageNumberIndex);
        CollModule collModule = module.getColl();
        mCurrentPageNumber = collModule.getPageNo();
        // Each page starts with a fresh retry count, its own retry limit and algorithm settings,
        // and a new UploadModule carrying the doc type, the page number and the config-wide ratio.
        mCurrentRetryTimes = 0;
        mMaxRetryTimes = collModule.getRetryLimit();
        algorithmModule = module.getAlgorithm();
        // The algorithm type lives in the CollModule, but docService.init reads it from the
        // serialised algorithmModule, so it is copied across.
        algorithmModule.setAlgoType(collModule.getAlgoType());
        uploadModule = new UploadModule();
        uploadModule.setDocType(collModule.getDocType());
        uploadModule.setPageNo(collModule.getPageNo());
        uploadModule.setRatio(mZdocRemoteConfig.getRatio());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permission, grantResults);
        // 321 is the request code openCamera uses when asking for CAMERA.
        if (requestCode == 321 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only one permission is requested, so only the first result is checked. A grant
            // retries the whole open sequence.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                openCamera(surfaceHolder);
            } else {
                // When the request was interrupted and the rationale is not to be shown, opening is
                // retried after a delay. Otherwise the denial is recorded and the activity ends
                // with code 100.
                if (grantResults.length == 0 && !shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    // reopen delayed
                    restartCameraDelayed();
                }else {
                    // User denied to open camera or Camera callback error
                    // send auth error record
                    recordAuthCheck(0);
                    // 100 is neither 202 nor 301, so finishWithResult adds no endScan record here.
                    finishWithResult(100, null);
                }
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * open camera and send auth check, init toyger doc service
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // openCamera returns at once if the camera is already open, so repeated surface creation
        // does not reopen it.
        openCamera(holder);
        // openCamera restarts the preview, so a preview frozen for a dialog or confirmation screen
        // is paused again here.
        if (uiState != UIState.CAPTURE && mCameraManager != null) {
            // restore PREVIEW state
            mCameraManager.pausePreview();
        }
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCameraManager != null) {
            // Clearing cameraStarted makes the next openCamera run initCamera again on the
            // reopened camera.
            mCameraManager.stopPreview();
            mCameraManager.closeCamera();
            cameraStarted = false;
        }
    }

    private void openCamera(SurfaceHolder holder) {
        // Nothing is done after onDestroy has dropped the manager or while the camera is already
        // open.
        if (mCameraManager == null || mCameraManager.isOpen()) {
            return;
        }
        try {
            // open camera
            mCameraManager.openDriver(holder);
            if (!cameraStarted) {
                mCameraManager.initCamera();
                cameraStarted = true;
            }
            // resume preview
            startCamera();
            // adjust surfaceview
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
            // Stretches the surface to the preview's aspect across the shorter screen side.
            // screenHeight 1080 with previewSize (1280, 720) gives 1080 / 720 * 1280 = 1920 pixels
            // of height.
            float widthScale = (screenHeight * 1.0f / mCameraManager.previewSize.y) * mCameraManager.previewSize.x;
            layoutParams.height = (int) widthScale;
            surfaceView.setLayoutParams(layoutParams);

            //init Docservice, send auth check
            if (!docServiceInitialized) {
                // send auth check
                recordAuthCheck(1);
                // init toyger doc service
                docService = new ToygerDocService();
                Map<String, Object> initParams = new HashMap<String, Object>(3);
                initParams.put("pubkey", mUploadManager.publicKey);
                UIFacade uiFacade = mUIFacade;
                Rect oriRect;
                // The on-screen guide rectangle comes from UIFacade, with a ratio chosen by
                // uiType: one value for type 3 and another for every other type.
                switch (mZdocRemoteConfig.getModules().get(mCurrentPageNumberIndex).getColl().getUiType()) {
                    case 3 :
                        oriRect = uiFacade.getFrameRect(0.7022472F);
                        break;
                    default :
                        oriRect = uiFacade.getFrameRect(0.6334311F);
                }

                // Orders the preview size so that imageWidth is the shorter side, matching the
                // screen's short side held in screenHeight.
                int imageWidth = mCameraManager.previewSize.y;
                int imageHeight = mCameraManager.previewSize.x;
                if (imageWidth >= imageHeight) {
                    int temp = imageHeight;
                    imageHeight = imageWidth;
                    imageWidth = temp;
                }
                int previewWidth = screenHeight;
                int previewHeight =surfaceView.getLayoutParams().height;
                // ratioH converts screen pixels to image pixels, and offsetV centres the preview's
                // height within the image. With screenHeight 1080, a 1920-pixel surface and
                // preview (1280, 720), imageWidth is 720, imageHeight 1280, ratioH 0.667 and
                // offsetV (1280 - 0.667 * 1920) / 2 = 0. Whenever previewSize.y is the shorter
                // side, the surface height set above makes offsetV zero apart from truncation.
                float ratioH =  imageWidth / (float)previewWidth;
                float offsetV = (imageHeight  - ratioH * previewHeight) / 2;
                BioLog.i("mappingToPic leftx ="+oriRect.left+"rightX ="+oriRect.right+"leftY ="+oriRect.top+"rightY ="+oriRect.bottom+"imagewidth ="+imageWidth+"imageheight ="+imageHeight+"screenwidth ="+previewWidth+"screenheight ="+previewHeight+"ratioH ="+ratioH);
                // Horizontal edges are only scaled, while vertical edges are scaled and shifted.
                // With the numbers above, a screen rectangle (100, 500, 980, 1100) becomes (66,
                // 333, 653, 733).
                oriRect.left = (int)( oriRect.left * ratioH );
                oriRect.top = (int)(oriRect.top * ratioH + offsetV);
                oriRect.right= (int)(oriRect.right * ratioH);
                oriRect.bottom = (int)(oriRect.bottom * ratioH + offsetV);
                BioLog.i("mappingToPic leftx ="+oriRect.left+"rightX ="+oriRect.right+"leftY ="+oriRect.top+"rightY ="+oriRect.bottom+"imagewidth ="+imageWidth+"imageheight ="+imageHeight+"screenwidth ="+previewWidth+"screenheight ="+previewHeight);
                initParams.put("docFrameRect", oriRect);
                // Converts the camera rotation in degrees to a count of quarter turns: 0 or 360
                // gives 0, 90 gives 1, 180 gives 2 and 270 gives 3. Any other angle stays 0, and
                // -1 remains only when mCameraManager is null.
                int rotateTimes = -1;
                if (mCameraManager != null){
                    rotateTimes = 0;
                    switch (mCameraManager.rotation) {
                        case 0 :
                        case 360 :
                            rotateTimes = 0;
                            break;
                        case 90 :
                            rotateTimes = 1;
                            break;
                        case 180 :
                            rotateTimes = 2;
                            break;
                        case 270 :
                            rotateTimes = 3;
                            break;
                        default :
                            break;
                    }
                }
                initParams.put("rotateTimes", rotateTimes);
                BioLog.i("zdoc mToygerDocService.init");
                // The module settings travel to the service as JSON strings, and the boolean
                // result decides whether init is tried again.
                docServiceInitialized = docService.init(
                    getApplicationContext(), new InitCallback(this), JSON.toJSONString(algorithmModule),
                        JSON.toJSONString(uploadModule), initParams);
                if (docServiceInitialized) {
                    // send start scan records
                    recordStartScan();
                } else {
                    // A failed init is retried through InitRetryTask after 300 ms on the calling
                    // thread's looper, while docServiceInitialized stays false.
                    new Handler().postDelayed(new InitRetryTask(this), 300);
                }
            }
        } catch (Exception e) {
            // Any failure while opening or initialising ends here. An open camera is closed and
            // reset, and a failure during close is only logged.
            if (mCameraManager.isOpen()) {
                try {
                    mCameraManager.closeCamera();
                } catch (Exception ex) {
                    BioLog.i("ZdocCaptureActivity", "surfaceCreated:Camera is closed2");
                }
                mCameraManager.resetCamera();
            }
            // ask for the camera permission, or retry opening the camera later
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, 321);
                }
            } else {
                restartCameraDelayed();
            }
        }
    }

    private void finishWithResult(int resultCode, BioUploadResult uploadResult) {
        // Results 202 and 301 also close the scan with an endScan record marked false, which
        // recordEndScan writes only in capture mode 1.
        if (resultCode == 202 || resultCode == 301) {
            recordEndScan(false);
        }
        ZdocResponse response = new ZdocResponse();
        response.resultCode = resultCode;
        // The caller receives every page image saved so far, along with the code and any upload
        // result.
        response.extras = mImageByte;
        response.uploadResult = uploadResult;
        FalconTaskManager manager = FalconTaskManager.getInstance();

        if (manager.callback != null) {
            manager.callback.onResult(response);
        }
        // The task manager is released whether or not a callback was set, and then the activity
        // finishes.
        manager.release();

        finish();
    }
    final void recordStartScan() {
        // Scan start and end records exist only in capture mode 1. This is called after docService
        // init succeeds and again after each quality rejection, when a new scan begins.
        if (mZdocRemoteConfig.getCaptureMode() == 1) {
            HashMap<String, String> metaData = new HashMap<String, String>(1);
            metaData.put("pageNumber", Integer.toString(mCurrentPageNumber));
            if (mZdocRecordService != null) {
                mZdocRecordService.record("startScan", metaData);
            }
        }
    }

    /**
     * Send record every time camera open or open failed
     * @param resultCode 1 when success
     */
    private void recordAuthCheck(int resultCode) {
        // send basic check normal record
        HashMap<String, String> metaData = new HashMap<String, String>(1);
        // A failed check (0) also raises a camera_error alertAppear record.
        metaData.put("authCheckResult", Integer.toString(resultCode));
        if (mZdocRecordService != null) {
            mZdocRecordService.record("authCheck", metaData);
        }
        if (resultCode == 0) {
            // send alert
            recordAlert("camera_error");
        }
    }

    /**
     * Every alert dialog in this activity is preceded by one of these records, with the reason
     * naming the cause.
     */
    private void recordAlert(String reason) {
        HashMap<String, String> info = new HashMap(2);
        info.put("pageNumber", Integer.toString(mCurrentPageNumber));
        info.put("reason", reason);
        if (mZdocRecordService != null) {
            mZdocRecordService.record("alertAppear", info);
        }
    }

    private void recordButtonClick(String onPage, String clickItem) {
        HashMap<String, String> info = new HashMap(3);
        info.put("pageNumber", Integer.toString(mCurrentPageNumber));
        // onPage is the name of the UI state at the time of the click.
        info.put("onPage", onPage);
        info.put("clickItem", clickItem);
        if (mZdocRecordService != null) {
            mZdocRecordService.record("clickButton", info);
        }
    }

    private void recordEndScan(boolean success) {
        if (mZdocRemoteConfig.getCaptureMode() == 1) {
            HashMap<String, String> metaData = new HashMap<String, String>(2);
            metaData.put("pageNumber", Integer.toString(mCurrentPageNumber));
            metaData.put("scanResult", Boolean.toString(success));
            if (mZdocRecordService != null) {
                mZdocRecordService.record("endScan", metaData);
            }
        }
    }

    final void recordBasicCheck() {
        // send record
        if (pendingChecks != null && pendingChecks.size() > 0) {
            BioLog.i("ZdocCaptureActivity", "recordBasicCheck");
            HashMap<String, String> frameJson = new HashMap<String, String>(2);
            frameJson.put("pageNumber", Integer.toString(mCurrentPageNumber));
            frameJson.put("pageContent", Arrays.toString(pendingChecks.toArray()));
            if (mZdocRecordService != null) {
                mZdocRecordService.record("basicCheck", frameJson);
            }
            pendingChecks.clear();
        }
    }

    /**
     * records which alert button the user chose
     */
    static void recordAlertChoose(ZdocCaptureActivity activity, String pageContent, String clickAlert) {
        // Static so that the listener classes can record which dialog button was chosen.
        HashMap<String, String> info = new HashMap<String, String>(3);
        info.put("pageNumber", Integer.toString(activity.mCurrentPageNumber));
        info.put("pageContent", pageContent);
        info.put("clickAlert", clickAlert);
        if (activity.mZdocRecordService != null) {
            activity.mZdocRecordService.record("alertChoose", info);
        }
    }

    static void changeUiState(ZdocCaptureActivity activity, UIState state) {
        // Static bridge letting the listener and task classes reach the private switchUiState.
        // sendAuthCheck, deliverResult, sendEndScan and sendAlert below do the same for their
        // private methods.
        activity.switchUiState(state);
    }

    /**
     * records the problem found in the scanned document and asks for the next frame
     */
    static void onDocStateUpdate(ZdocCaptureActivity activity, ToygerDocState state) {
        HashMap<String, String> metaData = new HashMap<String, String>(2);
        metaData.put("pageNumber", Integer.toString(activity.mCurrentPageNumber));
        // Only the first matching problem is handled, in the order no document, incomplete,
        // reflection, blur, copy. A state with none of these flags records nothing and leaves
        // lastPromptType unchanged.
        if (!state.hasDoc) {
            if (activity.pendingChecks != null) {
                // Every problem frame is added to pendingChecks, but an actionPrompt record is
                // written only when the problem differs from lastPromptType. Three blurry frames
                // in a row add three "doc_vague" entries and one prompt record.
                activity.pendingChecks.add("doc_nodetect");
            }
            if (activity.lastPromptType != 1) {
                metaData.put("pageContent", "doc_nodetect");
                if (activity.mZdocRecordService != null) {
                    activity.mZdocRecordService.record("actionPrompt", metaData);
                }
                BioLog.i("ZdocCaptureActivity", "previous message =" + activity.lastPromptType + "updateMessage(1)");
                activity.lastPromptType = 1;
            }
        } else if (!state.isCompleted) {
            if (activity.pendingChecks != null) {
                activity.pendingChecks.add("doc_incomplete");
            }
            if (activity.lastPromptType != 0) {
                metaData.put("pageContent", "doc_incomplete");
                if (activity.mZdocRecordService != null) {
                    activity.mZdocRecordService.record("actionPrompt", metaData);
                }
                BioLog.i("ZdocCaptureActivity", "previous message =" + activity.lastPromptType + "updateMessage(0)");
                activity.lastPromptType = 0;
            }
        } else if (state.isReflected) {
            if (activity.pendingChecks != null) {
                activity.pendingChecks.add("doc_reflection");
            }
            if (activity.lastPromptType != 3) {
                metaData.put("pageContent", "doc_reflection");
                if (activity.mZdocRecordService != null) {
                    activity.mZdocRecordService.record("actionPrompt", metaData);
                }
                BioLog.i("ZdocCaptureActivity", "previous message =" + activity.lastPromptType + "updateMessage(3)");
                activity.lastPromptType = 3;
            }
        } else if (state.isBlur) {
            if (activity.pendingChecks != null) {
                activity.pendingChecks.add("doc_vague");
            }
            if (activity.lastPromptType != 2) {
                metaData.put("pageContent", "doc_vague");
                if (activity.mZdocRecordService != null) {
                    activity.mZdocRecordService.record("actionPrompt", metaData);
                }
                BioLog.i("ZdocCaptureActivity", "previous message =" + activity.lastPromptType + "updateMessage(2)");
                activity.lastPromptType = 2;
            }
        } else if (state.isCopy) {
            if (activity.pendingChecks != null) {
                activity.pendingChecks.add("doc_copyreject");
            }
            if (activity.lastPromptType != 4) {
                metaData.put("pageContent", "doc_copyreject");
                if (activity.mZdocRecordService != null) {
                    activity.mZdocRecordService.record("actionPrompt", metaData);
                }
                BioLog.i("ZdocCaptureActivity", "previous message =" + activity.lastPromptType + "updateMessage(4)");
                activity.lastPromptType = 4;
            }
        }
        // onFrame clears needSendFrame after each processImage, so it is set again here while
        // scanning in CAPTURE with no dialog showing. ALERT clears it, so no further frame is
        // requested until something sets it again.
        if (activity.uiState == UIState.CAPTURE && activity.mDialogHelper != null
                && !activity.mDialogHelper.isDialogShowing()) {
            activity.needSendFrame = true;
        }
        // Asks the camera for the next frame, which onFrame passes to processImage in mode 1 while
        // needSendFrame is true.
        if (activity.needSendFrame && activity.mCameraManager != null) {
            activity.mCameraManager.requestFrame();
        }
    }

    /**
     * show system error alert, send alert record
     */
    static void showSystemError(ZdocCaptureActivity activity) {
        // Shown only when no other dialog is up, and its single button goes to
        // SystemErrorListener. The mask offset is refreshed first so the dialog lines up with the
        // guide frame.
        if (activity.mDialogHelper != null && !activity.mDialogHelper.isDialogShowing()) {
            activity.recordAlert("systemException_error");
            activity.updateDialogMaskPosition();
            activity.mDialogHelper.showAlertDialog(activity.getString(R.string.alert_system_error_title),
                activity.getString(R.string.alert_system_error_msg), activity.getString(R.string.button_gotit),
                new SystemErrorListener(activity), null, null);
        }
    }

    static void sendAuthCheck(ZdocCaptureActivity activity, int resultCode) {
        activity.recordAuthCheck(resultCode);
    }

    /**
     * upload failed because of the network, offer retry or quit
     */
    static void onUploadNetworkError(ZdocCaptureActivity activity, HashMap<String, String> metaData) {
        // The caller's metaData gets the outcome fields here: nothing uploaded, nothing validated,
        // server code 999.
        metaData.put("uploadResult", Integer.toString(0));
        metaData.put("validationResult", Integer.toString(0));
        metaData.put("serverResult", Integer.toString(999));
        if (activity.mZdocRecordService != null) {
            activity.mZdocRecordService.record("uploadEnd", metaData);
        }
        // UPLOAD_END_FAIL dismisses the current dialog and sets uiState. The later ALERT keeps
        // that uiState, so pendingChecks is not flushed, and the preview is paused here
        // explicitly.
        activity.switchUiState(UIState.UPLOAD_END_FAIL);
        if (activity.mCameraManager != null) {
            activity.mCameraManager.pausePreview();
        }
        activity.recordAlert("network_error");
        // The retry/quit dialog appears only if no other dialog is already showing, but the alert
        // record is written either way.
        if (activity.mDialogHelper != null && !activity.mDialogHelper.isDialogShowing()) {
            activity.switchUiState(UIState.ALERT);
            activity.mDialogHelper.showAlertDialog(activity.getString(R.string.alert_no_network_title),
                activity.getString(R.string.alert_no_network_msg), activity.getString(R.string.button_retry),
                new NetworkRetryListener(activity), activity.getString(R.string.button_quit), new NetworkQuitListener(activity));
        }
    }

    static void deliverResult(ZdocCaptureActivity activity, int resultCode, BioUploadResult uploadResult) {
        activity.finishWithResult(resultCode, uploadResult);
    }

    /**
     * page uploaded, store the image and move on to the next page
     */
    static void onUploadSuccess(ZdocCaptureActivity activity, HashMap<String, String> metaData) {
        // Order matters here: the image is saved under mCurrentPageNumber before the index
        // advances. NextPageTask is posted after one second only while another module remains, and
        // after the last module nothing is posted here.
        if (activity.mDialogHelper != null) {
            activity.mDialogHelper.dismissDialog();
        }
        activity.mCurrentRetryTimes = 0;
        // Success outcome: uploaded, validated, server code 1002.
        metaData.put("uploadResult", Integer.toString(1));
        metaData.put("validationResult", Integer.toString(1));
        metaData.put("serverResult", Integer.toString(1002));
        if (activity.mZdocRecordService != null) {
            activity.mZdocRecordService.record("uploadEnd", metaData);
        }
        activity.switchUiState(UIState.UPLOAD_END_SUCCESS);
        activity.saveCapturedImage();
        activity.mCurrentPageNumberIndex++;
        if (activity.mCurrentPageNumberIndex < activity.mZdocRemoteConfig.getModules().size()) {
            new Handler().postDelayed(new NextPageTask(activity), 1000L);
        }
    }

    /**
     * server rejected the image quality, offer retry until the retry limit is reached
     */
    static void onUploadQualityFail(ZdocCaptureActivity activity, HashMap<String, String> metaData) {
        // Quality rejection outcome: uploaded but not validated, server code 2002. A new startScan
        // record marks the coming retry.
        metaData.put("uploadResult", Integer.toString(1));
        metaData.put("validationResult", Integer.toString(0));
        metaData.put("serverResult", Integer.toString(2002));
        if (activity.mZdocRecordService != null) {
            activity.mZdocRecordService.record("uploadEnd", metaData);
        }
        activity.recordStartScan();
        activity.switchUiState(UIState.UPLOAD_END_FAIL);
        if (activity.mCameraManager != null) {
            activity.mCameraManager.pausePreview();
        }
        // The counter grows on every rejection, even when a dialog is already showing. With
        // mMaxRetryTimes 3, the first and second rejections offer a retry and the third shows the
        // retry-exceeded dialog.
        activity.mCurrentRetryTimes++;
        if (activity.mZdocRecordService != null) {
            activity.mZdocRecordService.behaviorRecorder.retry();
        }
        activity.recordAlert("serverQuality_error");
        if (activity.mDialogHelper != null && !activity.mDialogHelper.isDialogShowing()) {
            activity.switchUiState(UIState.ALERT);
            if (activity.mCurrentRetryTimes < activity.mMaxRetryTimes) {
                activity.mDialogHelper.showAlertDialog(activity.getString(R.string.alert_quality_fail_title),
                    activity.getString(R.string.alert_quality_fail_msg), activity.getString(R.string.button_retry),
                    new QualityRetryListener(activity), activity.getString(R.string.button_quit), new QualityQuitListener(activity));
            } else {
                activity.showRetryExceeded();
            }
        }
    }

    static void sendEndScan(ZdocCaptureActivity activity, boolean success) {
        activity.recordEndScan(success);
    }

    static void sendAlert(ZdocCaptureActivity activity, String reason) {
        activity.recordAlert(reason);
    }

    /**
     * it is called when every image frame is captured
     */
    private final class CameraFrameListener implements CameraScanListener {
        @Override
        public final void onFrame(Message message) {
            // Frames arriving after onDestroy are dropped.
            if (mCameraManager == null) {
                return;
            }
            // Width and height are taken from previewSize unswapped, and the camera rotation is
            // carried so the consumer can turn the image.
            mTGFrame = new TGFrame();
            mTGFrame.data = (byte[]) message.obj;
            mTGFrame.width = mCameraManager.previewSize.x;
            mTGFrame.height = mCameraManager.previewSize.y;
            mTGFrame.frameMode = 0;
            mTGFrame.rotation = mCameraManager.rotation;
            // Acts only while armed and after the doc service exists.
            if (needSendFrame && docService != null) {
                ArrayList<TGFrame> frames = new ArrayList();
                frames.add(mTGFrame);
                // check if toyger is enabled
                if (mZdocRemoteConfig.getCaptureMode() == 0) {
                    switchUiState(UIState.USER_CONFIRM);
                } else {
                    // send frames to toyger
                    BioLog.i("zdoc toyger mToygerDocService.processImage needSendFrame = " + needSendFrame);
                    docService.processImage(frames, null);
                    // Disarms until onDocStateUpdate or a return to CAPTURE re-arms it, so frames
                    // are processed one at a time.
                    needSendFrame = false;
                    BioLog.i("scanSuccess zdoc toyger set needSendFrame to" + needSendFrame);
                }
            }
        }
    }

    /**
     * show quit confirmation, send alert record
     */
    private void showQuitConfirm() {
        // Does nothing when a dialog is already up, so repeated back presses do not stack dialogs.
        if (mDialogHelper == null || mDialogHelper.isDialogShowing()) {
            return;
        }
        recordAlert("active_exit");
        // ALERT pauses the preview and flushes pending checks if scanning was active.
        switchUiState(UIState.ALERT);
        mDialogHelper.showAlertDialog(getString(R.string.alert_user_quit_title), getString(R.string.alert_user_quit_msg),
                getString(R.string.button_quit_positive), new QuitConfirmListener(this), getString(R.string.button_quit), new QuitCancelListener(this));
    }

    /**
     * bottom button click listener
     */
    @Override
    public void onClick(View v) {
        // Each click is recorded with the current UI state before it is handled.
        int viewId = v.getId();
        if (viewId == R.id.btn_press) {
            recordButtonClick(uiState.toString(), "take_photo");
            // In mode 0 this is how a photo is taken: the requested frame reaches onFrame, which
            // switches to USER_CONFIRM.
            mCameraManager.requestFrame();
        } else if (viewId == R.id.btn_X) {
            recordButtonClick(uiState.toString(), "photo_cancel");
            // Cancelling the frozen photo returns to live scanning.
            switchUiState(UIState.CAPTURE);
        } else if (viewId == R.id.btn_ok) {
            recordButtonClick(uiState.toString(), "photo_confirm");
            // The uploading dialog is shown before uploadPage starts the upload.
            switchUiState(UIState.UPLOADING);
            uploadPage();
        } else if (viewId == R.id.btn_left) {
            recordButtonClick(uiState.toString(), "go_back");
            showQuitConfirm();
        }
    }

    final void saveCapturedImage() {
        // save captured image
        if (mTGFrame != null) {
            String imageStr = null;
            if (mTGFrame.data != null) {
                imageStr = Base64.encodeToString(mTGFrame.data, Base64.NO_WRAP);
            }

            if (mImageByte != null) {
                mImageByte.put(Integer.toString(mCurrentPageNumber), imageStr);
            }
        }
    }

    final void uploadPage() {
        // if capture mode is manual mode, capture image when upload image
        if (mZdocRemoteConfig.getCaptureMode() == 0) {
            // Without a frame or a doc service, no record is written, and content and key keep
            // their earlier values.
            if (mTGFrame != null && docService != null) {
                Map<String, Object> result = docService.generateDocData(mTGFrame);
                content = (byte[]) result.get("content");
                key = (byte[]) result.get("key");
                long postCompressSize = (Long) result.get("image_content_length");
                // send compress result
                HashMap<String, String> frameJson = new HashMap<String, String>(3);
                frameJson.put("pageNumber", Integer.toString(mCurrentPageNumber));
                frameJson.put("preCompressSize", Long.toString(mTGFrame.data.length));
                frameJson.put("postCompressSize", Long.toString(postCompressSize));
                if (mZdocRecordService != null) {
                    mZdocRecordService.record("compressResult", frameJson);
                }
                HashMap<String, String> metaData = new HashMap<String, String>(1);
                metaData.put("pageNumber", Integer.toString(mCurrentPageNumber));
                if (mZdocRecordService != null) {
                    mZdocRecordService.record("uploadStart", metaData);
                }
                compressed = false;
            }
        } else {
            HashMap<String, String> metaData = new HashMap<String, String>(1);
            metaData.put("pageNumber", Integer.toString(mCurrentPageNumber));
            if (mZdocRecordService != null) {
                mZdocRecordService.record("uploadStart", metaData);
            }
        }
        // start upload
        if (mUploadManager != null) {
            // Environment 1 selects remote upload.
            boolean remoteEnv = mUploadManager.remoteConfig.getEnv() == 1;
            UploadChannel uploadChannel = mUploadManager.uploadChannel;
            UploadContent uploadContent = new UploadContent(content, key, compressed);
            // A behaviour log goes out with the payload: the client model and OS version, the
            // token and identifiers gathered in onCreate, a timestamp and a single task entry.
            BisBehavLog behavLog = new BisBehavLog();
            BisClientInfo clientInfo = new BisClientInfo();
            clientInfo.clientVer = "1.0";
            clientInfo.model = Build.MODEL;
            clientInfo.os = "android";
            clientInfo.osVer = Build.VERSION.RELEASE;
            BisBehavToken behavToken = new BisBehavToken();
            behavToken.token = mUploadManager.bisToken;
            behavToken.type = mUploadManager.bioType;
            behavToken.sampleMode = 300;
            behavToken.apdid = mUploadManager.verifyInfo.apdid;
            behavToken.bizid = "";
            behavToken.appid = mUploadManager.verifyInfo.appid;
            behavToken.behid = mUploadManager.verifyInfo.behid;
            behavToken.uid = mUploadManager.verifyInfo.userid;
            behavToken.verifyid = mUploadManager.verifyInfo.verifyid;
            behavToken.vtoken = mUploadManager.verifyInfo.vtoken;
            Date date = new Date(System.currentTimeMillis());
            // The pattern separates date fields with colons as well as time fields. java.sql.Date
            // is a java.util.Date, so SimpleDateFormat formats it directly.
            SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
            BisBehavCommon behavCommon = new BisBehavCommon();
            behavCommon.invtp = "";
            behavCommon.retry = "1";
            behavCommon.tm = format.format(date);
            List<BisBehavTask> tasks = new ArrayList<BisBehavTask>();
            BisBehavTask task = new BisBehavTask();
            task.dur = 0;
            task.idx = "CommonCardActivity";
            task.name = "CommonCardActivity";
            task.quality = 0;
            tasks.add(task);
            behavLog.behavCommon = behavCommon;
            behavLog.behavTask = tasks;
            behavLog.behavToken = behavToken;
            behavLog.clientInfo = clientInfo;
            // The payload, log, token and public key go to the channel chosen in onCreate, with
            // remoteEnv picking the environment.
            uploadChannel.uploadPaperInfo(uploadContent, behavLog, mUploadManager.bisToken, mUploadManager.publicKey, remoteEnv);
        }
    }

    final void showRetryExceeded() {
        // Writes both an alert record and an overThreshold record before showing the single-button
        // dialog.
        recordAlert("overthreshold_error");
        HashMap<String, String> metaData = new HashMap<String, String>(1);
        metaData.put("pageNumber", Integer.toString(mCurrentPageNumber));
        if (mZdocRecordService != null) {
            mZdocRecordService.record("overThreshold", metaData);
        }
        if (mDialogHelper != null) {
            mDialogHelper.showAlertDialog(getString(R.string.alert_retry_max_title),
                getString(R.string.alert_retry_max_msg), getString(R.string.button_gotit), new MaxRetryListener(this), null, null);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // use the mask view height as screen width
            screenWidth = mDefaultMaskView.getHeight();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMessageView.getLayoutParams();
            layoutParams.height = (int) (screenWidth * 0.3);
            mMessageView.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) mTitleBar.getLayoutParams();
            titleParams.height = (int) (screenWidth * 0.075);
            mTitleBar.setLayoutParams(titleParams);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly; it goes through the quit confirmation.
        showQuitConfirm();
    }

    /**
     * show interrupt alert when the app comes back from background during scan
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Only automatic scanning in CAPTURE is interrupted by a trip to the background. Manual
        // capture and other states return as they were.
        if (mZdocRemoteConfig.getCaptureMode() == 0) {
            return;
        }
        if (uiState == UIState.CAPTURE) {
            if (mDialogHelper == null || mDialogHelper.isDialogShowing()) {
                return;
            }
            // ALERT pauses the preview and stops the timer, and the dialog lets the user resume or
            // quit.
            switchUiState(UIState.ALERT);
            recordAlert("backstage_interrupt");
            mDialogHelper.showAlertDialog(getString(R.string.alert_interrupt_error_title),
                getString(R.string.alert_interrupt_error_msg), getString(R.string.button_quit_positive), new InterruptRetryListener(this), getString(R.string.button_quit),
                new InterruptQuitListener(this));
        }
    }


    /**
     * show loading or capture interface accroding to the step the current user flow is
     */
    private void switchUiState(UIState nextUiState) {
        // Every state assigns uiState except ALERT, which keeps the state underneath the dialog so
        // that callers can still test whether scanning was active. Every path ends by updating the
        // message view for the new state.
        switch (nextUiState) {
            case CAPTURE :
                uiState = nextUiState;
                // The pending reset runs before dismissDialog.
                if (resetPending) {
                    // process reset before dismiss dialog
                    resetPending = false;
                    if (docService != null) {
                        docService.reset();
                    }
                }
                // Fresh scanning: prompts start over, any dialog and frozen photo are removed, and
                // frames are armed. The preview restarts (requesting a frame in mode 1), and the
                // detect timer restarts from zero.
                lastPromptType = -1;
                if (mDialogHelper != null) {
                    mDialogHelper.dismissDialog();
                }
                mPhotoImageView.setVisibility(View.GONE);
                needSendFrame = true;
                BioLog.i("handleCapture zdoc toyger  set  needSendFrame to" + needSendFrame);
                startCamera();
                if (detectTimer != null) {
                    detectTimer.reset();
                    detectTimer.start();
                }
                break;
            case UPLOADING :
                uiState = nextUiState;
                updateDialogMaskPosition();
                if (mDialogHelper != null) {
                    mDialogHelper.showUploadingDialog("", new UploadingDialogListener(this));
                }
                break;
            case UPLOAD_END_SUCCESS :
                uiState = nextUiState;
                if (mDialogHelper != null) {
                    mDialogHelper.showUploadSuccessDialog(new UploadEndDialogListener(this));
                }
                break;
            case UPLOAD_END_FAIL :
                uiState = nextUiState;
                if (mDialogHelper != null) {
                    mDialogHelper.dismissDialog();
                }
                break;
            case ALERT :
                updateDialogMaskPosition();
                // Only an alert over live scanning pauses the preview and flushes pendingChecks;
                // from other states the preview is left as it is.
                if (uiState == UIState.CAPTURE && mCameraManager != null) {
                    // change preview state
                    mCameraManager.pausePreview();
                    recordBasicCheck();
                }
                // Disarming frames here is why onDocStateUpdate stops requesting frames while an
                // alert is up.
                needSendFrame = false;
                if (detectTimer != null) {
                    detectTimer.stop();
                }
                break;
            case USER_CONFIRM :
                // show captured frame
                uiState = nextUiState;
                if (detectTimer != null) {
                    detectTimer.stop();
                }
                if (mTGFrame != null) {
                    mPhotoImageView.setVisibility(View.VISIBLE);
                    mPhotoImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    // The frozen frame is decoded, rotated by its camera rotation and scaled to
                    // span the short screen side. A rotated 1080 x 1920 bitmap with screenHeight
                    // 720 gets a factor of 0.667 and a height of 1280.
                    Bitmap bitmap = BitmapHelper.bytes2Bitmap(mTGFrame.data, mTGFrame.width, mTGFrame.height, mTGFrame.frameMode);

                    Matrix matrix = new Matrix();
                    matrix.reset();
                    matrix.postRotate(mTGFrame.rotation);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);


                    mPhotoImageView.setImageBitmap(bitmap);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mPhotoImageView.getLayoutParams();
                    float widthScale = (screenHeight * 1.0f / bitmap.getWidth());
                    // reset height
                    layoutParams.height = (int) (bitmap.getHeight() * widthScale);
                    mPhotoImageView.setLayoutParams(layoutParams);
                }
                break;
            default :
                break;
        }
        // The message view is updated for every state, including ALERT, using the current module's
        // uiType and a flag read from the config.
        mMessageView.updateUI(nextUiState, mZdocRemoteConfig.getModules().get(mCurrentPageNumberIndex).getColl()
            .getUiType(), mZdocRemoteConfig.getShowPowerByDrabelio(), -1);
    }

    final void updateDialogMaskPosition() {
        if (mDefaultMaskView != null && mDialogHelper != null) {
            // Centres dialogs on the mask: yOffset is the mask's centre Y minus half of
            // screenWidth, which onWindowFocusChanged sets to the mask height. For example, a
            // centre of 800 and a height of 1600 give 0.
            mDialogHelper.yOffset = mDefaultMaskView.getCenterPositionY() - screenWidth / 2;
        }
    }

    private void startCamera() {
        if (mCameraManager != null) {
            // The preview always restarts, but only capture mode 1 requests a frame at once; mode
            // 0 waits for the capture button.
            mCameraManager.startPreview();
            if (mZdocRemoteConfig.getCaptureMode() == 1) {
                mCameraManager.requestFrame();
            }
        }
    }


    /**
     * Used after an interrupted permission request and, below API 23, after any open failure; the
     * Handler posts to the calling thread's looper.
     */
    private void restartCameraDelayed() {
        // reopen after a 300 ms delay, try again
        new Handler().postDelayed(new CameraRetryTask(this), 300);
    }
}
