/*
 * Runs a camera screen that captures identity-card images one page at a time, uploads each image
 * and hands a per-page JSON result back through FalconTaskManager before finishing. onCreate
 * parses the page modules from the intent, lays out the UI for the current page, creates the
 * camera, upload and algorithm managers, then starts the preview; surfaceCreated opens the camera.
 * Each preview frame reaches CameraScanListenerImp.scanSuccess, then processDistribute, which
 * sends it to AlgorithmManager; the verdict comes back through BitmapDetectImp.onResult, which
 * posts UI messages to uiHandler and calls upLoadImage. A successful upload records the image in
 * totalResObject, reports it with doCallBack(0) and quits. isDialoging, mScanTime, isFirstFrame
 * and mBitmap are shared by these paths and gate or feed each frame.
 */
package com.alipay.android.phone.falcon.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.falcon.IDFace.IDFaceJumpController;
import com.alipay.android.phone.falcon.algorithms.AlgParams;
import com.alipay.android.phone.falcon.algorithms.AlgorithmManager;
import com.alipay.android.phone.falcon.algorithms.BitmapDetectCallback;
import com.alipay.android.phone.falcon.cardmanager.FalconCardServiceResponse;
import com.alipay.android.phone.falcon.cardmanager.FalconTaskManager;
import com.alipay.android.phone.falcon.manager.ui.APNormalPopDialog;
import com.alipay.android.phone.falcon.manager.ui.ResultSurfaceIdCard;
import com.alipay.android.phone.falcon.module.AlgorithmModule;
import com.alipay.android.phone.falcon.module.CardScanItems;
import com.alipay.android.phone.falcon.module.CardScanModule;
import com.alipay.android.phone.falcon.network.IUploadCallback;
import com.alipay.android.phone.falcon.network.UploadManager;
import com.alipay.android.phone.falcon.upload.FalconUpLoad;
import com.alipay.android.phone.falcon.upload.IDCardOperationTypeEnum;
import com.alipay.android.phone.falcon.upload.IDCardUploadData;
import com.alipay.android.phone.falcon.zdoccamera.CameraActivityHandler;
import com.alipay.android.phone.falcon.zdoccamera.CameraManager;
import com.alipay.android.phone.falcon.zdoccamera.CameraScanListener;
import com.alipay.android.phone.falcon.zdoccommon.ImageOperate;
import com.alipay.android.phone.falcon.zdoccommon.ScanRayView;
import com.alipay.android.phone.mobilecommon.biometric.R;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.security.bio.common.statistics.RecordExtAction;
import com.alipay.mobile.security.bio.common.statistics.StatisticsProcessor;
import com.alipay.mobile.security.bio.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself as the preview surface's callback, so the camera is opened and closed with the
 * surface's lifetime rather than with the activity's.
 */
public class CardScanActivity extends BaseActivity implements SurfaceHolder.Callback {
    private static final String TAG = "CardScanActivity";
    /**
     * Intent extra holding the string that onCreate gives to CardScanItems.parse; if it is absent
     * or cannot be parsed, the activity reports an error result and quits.
     */
    public static final String EXTRA_MODULE_PARAMS = "extra_module_params";
    // 综合算法
    private AlgorithmManager mAlgorithmManager;
    StatisticsProcessor mStatisticsProcessor;
    /**
     * One module per page, taken from the parsed intent extra; mPageIndex selects the module that
     * drives both the UI and the algorithm.
     */
    ArrayList<CardScanModule> mModules;
    /**
     * Zero-based index into mModules; only the next-page button moves it forward, and nothing
     * bounds it against the list size.
     */
    int mPageIndex = 0;
    CameraManager mCameraManager;

    ResultSurfaceIdCard mResultSurface;
    TextView mTvTopTips;
    ImageView mImageTopIcon;
    ImageButton mBtnTakePhoto;
    ImageButton mBtnTakeNextPage; //当用户拍摄完成第一张，则展示“第2页”
    ImageButton mBtnRetake;
    private ImageButton mBtnCancel;
    private ImageView mImageHead;
    private ImageView mImageCountry;
    ImageView mImageScanOk;
    FrameLayout mPreImageContainer;

    // 表示cameraSurface 是否第一次配置了。
    private boolean hasCameraConfig = false;
    /**
     * True when the current module's scanMode is non-zero; it chooses between algorithm-driven
     * auto scan and manual capture in nearly every frame and button path.
     */
    boolean isAutoScan = false;
    /**
     * While true, scanSuccess drops every incoming frame, so no detection or upload runs behind an
     * open dialog; each dialog's buttons clear it again.
     */
    boolean isDialoging = false;
    /**
     * Counts presses of the take-photo button on the current page; once it reaches 2, manual
     * frames are uploaded without going through the detection algorithm.
     */
    private int mManuelScanTime = 0;

    /**
     * Zero gives a landscape screen and any other value gives portrait, as applied in
     * initScreenMode.
     */
    private int mScreenMode = 0;
    private String mToken = "";
    // 卡类型
    private String mCardType = "";
    private int mBioType = 109 ;

    private SurfaceHolder mSurfaceHolder;
    FalconUpLoad mFalconUpLoad;
    private UploadManager mUploadManager;
    private FalconTaskManager mFalconTaskManager ;

    /**
     * In manual mode the first frame after a restart or a surface rebuild is discarded by
     * scanSuccess; flows that restart the preview set it back to true.
     */
    boolean isFirstFrame=true ;
    /**
     * Trail of detection result codes for the current attempt, each prefixed with an underscore;
     * resetStatus empties it.
     */
    String mAlgSequance = "";
    private ScanRayView mScanView;
    /**
     * Image that gets uploaded: the detected bitmap in auto mode, or the latest converted preview
     * frame in manual mode, where each new frame recycles the previous one.
     */
    private Bitmap mBitmap ;
    /**
     * Results keyed by page number as a string; it is handed over once on exit, and any exit other
     * than a completed upload clears it first.
     */
    JSONObject totalResObject = new JSONObject() ;
    // 页码
    int mPageNum = 1 ;
    // 摄像头出来的帧数
    int mScanTime = 0 ;

    /**
     * 退出调用
     * @param exitType_Int
     */
    final void doCallBack(int exitType_Int) {
        // doCallBack can run from onCreate before initManagers has set this field, so it looks the
        // task manager up itself when it is still null.
        if (mFalconTaskManager == null) {
            mFalconTaskManager = FalconTaskManager.getInstance();
        }
        JSONObject resultObject = new JSONObject() ;
        int tmpPageNum_Int = mPageNum;

        String tmpImgStr = "" ;
        FalconCardServiceResponse.ExitTypeEnum mExitType = FalconCardServiceResponse.ExitTypeEnum.UserQuit ;
        // 0 means a completed upload and encodes the image; 1 is reported as a parameter error and
        // 2 or any other value as a user quit; every non-zero case discards earlier pages'
        // results.
        switch (exitType_Int){
            case 0:
            {
                byte[] tmpBuf_Byte = null ;
                try {
                    // The quality drops to 50 when either side exceeds 1280 pixels: a 1920x1080
                    // bitmap is saved at 50, while a 1280x720 one stays at 75.
                    int  quaLity_Int = 75 ;
                    // 当图片宽或高大于1280时进行压缩处理
                    if( null != mBitmap && (mBitmap.getWidth() > 1280 || mBitmap.getHeight() > 1280)){
                        quaLity_Int = 50 ;
                    }
                    ByteArrayOutputStream tmpBaos_BA = ImageOperate.saveSourceImage(mBitmap ,quaLity_Int);
                    if(tmpBaos_BA != null ) {
                        tmpBuf_Byte = tmpBaos_BA.toByteArray();
                    }
                }catch(Exception ex ){
                    ex.getMessage();
                }
                // If saving the image threw an exception or returned no stream, the buffer stays
                // null and the page is reported with an empty image string.
                if (tmpBuf_Byte != null) {
                    tmpImgStr = Base64.encodeToString(tmpBuf_Byte, Base64.NO_WRAP);
                }
                mExitType = FalconCardServiceResponse.ExitTypeEnum.CompleteQuit ;
            }
                break ;
            case 1:
                // Replacing the accumulated object means that only the current page's entry, with
                // no image, is handed back for this exit.
                totalResObject = new JSONObject();
                mExitType = FalconCardServiceResponse.ExitTypeEnum.ParaError ;
                break ;

            case 2:
                totalResObject = new JSONObject();
                mExitType = FalconCardServiceResponse.ExitTypeEnum.UserQuit ;
                break ;

            default:
                totalResObject = new JSONObject();
                mExitType = FalconCardServiceResponse.ExitTypeEnum.UserQuit ;
                break ;
        }
        try {
            resultObject.put(FalconCardServiceResponse.ResultCurShootPage, mPageNum);
            resultObject.put(FalconCardServiceResponse.ResultImgByte, tmpImgStr);
            resultObject.put(FalconCardServiceResponse.ResultQuitFlag, mExitType);
            // The server's return code and extra info are added only on a completed upload, since
            // mFalconUpLoad can also remain from an earlier page.
            if( null != mFalconUpLoad && exitType_Int == 0) {
                resultObject.put(FalconCardServiceResponse.ResultCode, mFalconUpLoad.serverRetCode);
                resultObject.put(FalconCardServiceResponse.ExtInfo, mFalconUpLoad.serverExtInfo);
            }
            // Entry for the current page; after a successful upload it replaces the entry that
            // parseCallbackResult wrote under the same key a moment earlier.
            totalResObject.put(Integer.toString(tmpPageNum_Int),resultObject);
            // Without follow-up info from the upload the results go back through transResult; with
            // it, the jump flag and that info are added and the results go through
            // transResultFromFc instead.
            if (null == mFalconUpLoad || StringUtil.isNullorEmpty(mFalconUpLoad.fcBackInfo)){
                mFalconTaskManager.transResult(totalResObject, true);
            } else {
                totalResObject.put(IDFaceJumpController.FC_JUMP_GOTO_FLAG,IDFaceJumpController.FC_JUMP_GOTO_HANDLE_BACK_PAGE);
                totalResObject.put(IDFaceJumpController.FC_JUMP_FACE_PARAMS, mFalconUpLoad.fcBackInfo);
                mFalconTaskManager.transResultFromFc(totalResObject);
            }
        }catch(JSONException ex){
            ex.getMessage();
        }
    }

    /**
     * 以下是内部 处理的函数
     *
     *
     */

    final void initAlgorith() {
        // mModules is null only when onCreate failed to parse the modules; in that case no
        // algorithm is set up.
        if(null != mModules){
            mAlgorithmManager = AlgorithmManager.getInstance(this);
            BitmapDetectCallback back = new BitmapDetectImp();
            mAlgorithmManager.addBitmapDtectCallback(back);
            // The algorithm is configured only for the page that is current when this runs; the
            // next-page button does not call this method again.
            AlgorithmModule module = mModules.get(mPageIndex).algorithmModule ;
            mAlgorithmManager.updateModule(module);
        }
    }


    private void initManagers() {
        // Camera frames reach this activity through the handler-wrapped CameraScanListenerImp, so
        // scanSuccess is the single entry point for preview data.
        CameraActivityHandler someHandler = new CameraActivityHandler(new CameraScanListenerImp());
        mCameraManager = new CameraManager(this, someHandler);
        mUploadManager = UploadManager.getInstance(this);
        mFalconTaskManager =  FalconTaskManager.getInstance();
    }

    /**
     * 初始化参数
     * @param module
     */
    private void initParams(CardScanItems module) {
        // Copies the parsed request into fields; the token, card type, bio type and page number
        // are later passed to UploadManager.initUploadData for each upload.
        mModules = module.modules ;
        mToken = module.token ;
        mBioType = module.bioType ;
        mCardType = module.cardType ;
        mScreenMode = module.screenMode ;
    }

    private void initScreenMode(int screenMode) {
        // Android only accepts window features before content is set, so onCreate calls this
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (screenMode == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void initView() {
        mImageScanOk = (ImageView) findViewById(R.id.card_success);
        mTvTopTips = (TextView) findViewById(R.id.card_top_tips);
        mImageTopIcon = (ImageView) findViewById(R.id.img_top_des_tip);

        mPreImageContainer = (FrameLayout) findViewById(R.id.preview_image_container);
        mImageCountry = (ImageView) findViewById(R.id.preview_image_country);
        mImageHead = (ImageView) findViewById(R.id.preview_image_person);

        SurfaceView surface = (SurfaceView) findViewById(R.id.surface);

        mResultSurface = (ResultSurfaceIdCard) findViewById(R.id.result_surface_view);
        mSurfaceHolder = surface.getHolder();
        // Adding the callback here is what causes surfaceCreated to open the camera once the
        // surface exists.
        mSurfaceHolder.addCallback(this);
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mResultSurface.setVisibility(View.VISIBLE);

        mScanView =(ScanRayView) findViewById(R.id.scan_view);
        /**
         * 手动拍摄的 UI区域及事件处理
         */

        mBtnTakePhoto = (ImageButton) findViewById(R.id.btn_take_photo);
        // Stops the preview first so that no frame replaces mBitmap while it is being uploaded.
        mBtnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStatisticsProcessor.writeWithKey(RecordExtAction.RECORD_FC_TAKE_PICTURE, "pageNumber", "" + mPageNum);
                stopWork();
                mManuelScanTime++;
                // An auto-mode press before any detection has produced a bitmap only shows a hint
                // and restarts scanning; in every other case the current mBitmap is uploaded at
                // once.
                if( isAutoScan && mBitmap == null){
                    Toast toast = Toast.makeText(CardScanActivity.this, "请使四角对齐", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    resetStatus();
                    startWork();
                }else{
                    upLoadImage();
                }
            }
        });
        mBtnTakeNextPage = (ImageButton) findViewById(R.id.btn_take_next_page);
        // Moves to the next module and rebuilds the UI for it; the manual press count restarts
        // because it is tracked per page.
        mBtnTakeNextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mManuelScanTime = 0 ;
                // The pre-increment runs before the lookup, so the press must only be possible
                // while another module follows in mModules, or mModules.get goes past the end of
                // the list.
                updateUibyPageIndex(++mPageIndex);
                resetStatus();
                startWork();
            }
        });

        mBtnRetake = (ImageButton) findViewById(R.id.btn_retake); //重新拍
        mBtnRetake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts capture on the same page; resetStatus runs before startWork so the
                // frame counter and the detection trail begin fresh.
                resetStatus();
                startWork();
                mManuelScanTime = 0 ;
            }
        });

        mBtnCancel = (ImageButton) findViewById(R.id.btn_cancel);//取消
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports a user quit, which clears earlier pages' results, and then releases the
                // camera and managers; onBackPressed goes through this same path.
                doCallBack(2);
                quit();
            }
        });
    }

    /**
     * Encodes mBitmap the same way doCallBack does for exit type 0 and stores it as a completed
     * entry for the current page without delivering anything; the upload callback calls it just
     * before doCallBack(0).
     */
    final void parseCallbackResult() {
        byte[] tmpBuf_Byte = null ;
        try {
            int  quaLity_Int = 75 ;
            // 当图片宽或高大于1280时进行压缩处理
            if( null != mBitmap && (mBitmap.getWidth() > 1280 || mBitmap.getHeight() > 1280)){
                quaLity_Int = 50 ;
            }
            ByteArrayOutputStream tmpBaos_BA = ImageOperate.saveSourceImage(mBitmap ,quaLity_Int);
            if(tmpBaos_BA != null ) {
                tmpBuf_Byte = tmpBaos_BA.toByteArray();
            }
        }catch(Exception ex ){
            ex.getMessage();
        }
        String tmpImgStr = "";
        if (tmpBuf_Byte != null) {
            tmpImgStr = Base64.encodeToString(tmpBuf_Byte, Base64.NO_WRAP);
        }
        FalconCardServiceResponse.ExitTypeEnum mExitType = FalconCardServiceResponse.ExitTypeEnum.CompleteQuit;
        JSONObject tmpResultObject = new JSONObject();
        try {
            tmpResultObject.put(FalconCardServiceResponse.ResultCurShootPage, mPageNum);
            tmpResultObject.put(FalconCardServiceResponse.ResultImgByte, tmpImgStr);
            tmpResultObject.put(FalconCardServiceResponse.ResultQuitFlag, mExitType);
            if( null != mFalconUpLoad ) {
                tmpResultObject.put(FalconCardServiceResponse.ResultCode, mFalconUpLoad.serverRetCode);
                tmpResultObject.put(FalconCardServiceResponse.ExtInfo, mFalconUpLoad.serverExtInfo);
            }
            totalResObject.put(Integer.toString(mPageNum),tmpResultObject);
        }catch(JSONException ex){
            ex.getMessage();
        }
    }

    /**
     * 判定相机权限
     */
    private void checkCameraPermission(){
        // On Android M and above, a missing camera permission triggers a runtime request with code
        // 321, which onRequestPermissionsResult handles; if the permission is already granted
        // nothing happens here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 321);
                return;
            }
        }else{
            // Below Android M there is no runtime request, so a failed camera open leads straight
            // to this alert, whose button reports a user quit and finishes.
            isDialoging = true;
            mMicroApplicationContext.Alert(null,"您已关闭相机权限，如需继续拍摄请到设置-隐私-相机中开启","确定",new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface paramDialogInterface, int paramInt){
                    doCallBack(2);
                    quit();
                    return;
                }
            },null,null);
        }
    }

    /**
     * Closes the camera and releases the algorithm and upload managers before finish, so nothing
     * keeps delivering frames or callbacks while the activity is going away.
     */
    final void quit() {
        if (mCameraManager != null) {
            mCameraManager.closeCamera();
        }
        if (mAlgorithmManager != null) {
            mAlgorithmManager.release();
        }
        if (mUploadManager != null) {
            mUploadManager.release();
        }
        finish();
    }

    final void resetStatus() {
        // Setting the counter to 1 rather than 0 keeps startWork from logging the device-check
        // start again, and the next timeout prompt comes 29 frames later, when the counter first
        // reaches 30.
        mScanTime = 1 ;
        mAlgSequance = "";
    }

    // 调到设置页面
    private void showDialogTipUserGoToAppSettting() {
        isDialoging =true;
        mStatisticsProcessor.writeWithKeys(RecordExtAction.RECORD_FC_ALERT_APPEAR, "pageNumber", "" + mPageNum, "reason", "permission");
        // Offers either the app's system settings page or a return to scanning; both buttons clear
        // isDialoging so frames are accepted again.
        mMicroApplicationContext.Alert(null,"请在权限中，允许示例钱包使用相机权限","立即开启", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface paramDialogInterface, int paramInt)
            {
                isDialoging =false;
                mStatisticsProcessor.writeWithKeys(RecordExtAction.RECORD_FC_ALERT_CLICK, "pageNumber", "" + mPageNum, "reason", "permission");
                paramDialogInterface.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", CardScanActivity.this.getPackageName(), null);
                intent.setData(uri);
                // Request code 123 is the one onActivityResult checks before retrying the camera
                // open.
                startActivityForResult(intent, 123);
                return;
            }
        }, "取消", new DialogInterface.OnClickListener()
        {
            public final void onClick(DialogInterface paramDialogInterface, int paramInt)
            {
                isDialoging =false;
                mStatisticsProcessor.writeWithKeys(RecordExtAction.RECORD_FC_ALERT_CLICK, "pageNumber", "" + mPageNum, "reason", "permission");
                paramDialogInterface.dismiss();
                // Cancelling resumes scanning without the permission, so a camera that failed to
                // open stays unopened.
                resetStatus();
                startWork();
            }
        });
    }

    private void showEducationDialog(final String dialogContent) {
        isDialoging =true;
        // Shown when a scanning timeout is reached; it cannot be dismissed by back or an outside
        // tap, so the user must choose Continue or Exit.
        APNormalPopDialog dialog = new APNormalPopDialog(this, dialogContent, "", "");
        dialog.show();
        dialog.getImageInfo().setBackgroundResource(R.drawable.tippic);
        dialog.setCancelable(false);
        dialog.getEnsureBtn().setText("继续");
        dialog.getCancelBtn().setText("退出");
        dialog.setPositiveListener(new APNormalPopDialog.IPositiveListener() {
            @Override
            public void OnClickPositive(APNormalPopDialog dialog) {
                isDialoging =false;
                // Both buttons zero the frame counter, so after Continue another full 30 frames
                // must pass before the next timeout prompt.
                mScanTime = 0 ;
                mStatisticsProcessor.writeWithKey(RecordExtAction.RECORD_FC_ALERT_CLICK, "reason", "timeout");
                dialog.dismiss();
            }
        });
        dialog.setNegativeListener(new APNormalPopDialog.INegativeListener() {
            @Override
            public void OnClickNegative(APNormalPopDialog dialog) {
                isDialoging =false;
                mScanTime = 0 ;
                doCallBack(2);
                dialog.dismiss();
                quit();
            }
        });
    }

    final void showErrorDialog(final String dialogContent) {
        isDialoging =true ;
        mStatisticsProcessor.writeWithKeys(RecordExtAction.RECORD_FC_ALERT_APPEAR, "pageNumber", "" + mPageNum, "reason", "threshold");
        // Single-button alert for detection and upload errors; confirming resets the status and
        // restarts the preview so the user can try again.
        mMicroApplicationContext.Alert(null,dialogContent,"确定",new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramInt)
            {
                mStatisticsProcessor.writeWithKeys(RecordExtAction.RECORD_FC_ALERT_CLICK, "pageNumber", "" + mPageNum, "reason", "threshold");
                paramDialogInterface.dismiss();
                isDialoging = false;
                resetStatus();
                startWork();
            }
        },null,null);
    }

    final void startWork() {
        // mScanTime is 0 only on the first start and after uiHandler or the education dialog have
        // zeroed it, so the device-check start is logged once per such cycle.
        if( mScanTime == 0 ){
            mStatisticsProcessor.writeWithKey(RecordExtAction.RECORD_FC_DEVICE_CHECK_START, "pageNumber", "" + mPageNum);
        }

        // Manual mode previews without focusing, while auto mode uses the normal preview; in auto
        // mode startScanAnimation starts the preview a second time.
        if(!isAutoScan){
            mCameraManager.startPreviewNoFocus();
        }else{
            mCameraManager.startPreview();
        }
        startScanAnimation();
    }

    final void stopWork() {
        // Stopping the preview ends the flow of frames into scanSuccess until startWork runs
        // again.
        mCameraManager.StopPreview();
        stopScanAnimation();
    }

    private CardScanItems test() {
        CardScanItems items = new CardScanItems() ;
        {
            CardScanModule module = new CardScanModule();
            items.modules.add(module);
        }
        {
            CardScanModule module = new CardScanModule();
            module.uiMode = 0 ;
            module.algorithmModule.index  = 0 ;
            module.scanMode = 0 ;
            items.modules.add(module);
        }
        {
            CardScanModule module = new CardScanModule();
            module.uiMode = 2;
            module.algorithmModule.index = 2 ;
            items.modules.add(module);
        }
        {
            CardScanModule module = new CardScanModule();
            module.uiMode = 0;
            module.algorithmModule.index  = 0;
            module.scanMode = 0;
            items.modules.add(module);
        }

        return items;
    }

    /**
     * 处理从异步过来的消息.方便统一的管理
     * @param message
     */
    Handler uiHandler = new Handler() {

        // Created without an explicit Looper while the activity is being built, so it runs on the
        // main thread; detection and upload callbacks post codes here so that dialogs and views
        // are only touched on that thread.
        public void handleMessage(Message msg) {
            // 0 代表是满足要求了。
            switch (msg.what) {
                // 摄像头是否遇到问题
                case AlgParams.kAlgCameraError:
                    isDialoging =true ;
                    // A camera error is handled like a missing permission: the statistics record a
                    // failed device check and the user is offered the settings page.
                    mStatisticsProcessor.writeWithKeys(RecordExtAction.RECORD_FC_DEVICE_CHECK_END, "result", "0", "reason", "kAlgCameraError");
                    showDialogTipUserGoToAppSettting();
                    break;
                case AlgParams.kAlgResOk:
                    startScanAnimation();
                    // Zeroing mScanTime here restarts the timeout counting from scratch after a
                    // good result.
                    mScanTime = 0 ;
                    break ;
                case AlgParams.kAlgCardScanCompleted:
                    mResultSurface.showWaitUpload();
                    break ;
                case AlgParams.kAlgCreatImageBegain:
                case AlgParams.kAlgUpLoadBegain:
                    break ;
                // 算法返回错误了, 提示用户
                case AlgParams.kAlgCardFrontOutScreen:
                    stopScanAnimation();
                    showErrorDialog("证件超出取景框");
                    break;
                case AlgParams.kAlgCardTooFuzzy:
                    stopScanAnimation();
                    showErrorDialog("证件照片模糊 请重新拍摄");
                    break;
                case AlgParams.kAlgCardFrontGlare:
                    stopScanAnimation();
                    showErrorDialog("证件有反光，请调整光线");
                    break;
                case AlgParams.kAlgNetWorkError:
                    showErrorDialog("上传失败，请确认网络或重试");
                    break ;
                case AlgParams.kAlgCardFrontSmall:
                    break;
                case AlgParams.kAlgCardScanError:
                    break ;
                case AlgParams.kAlgCardDpi:
                    showErrorDialog("照片分辨率过低，请重新拍摄");
                    break ;
                // 姿态错误，先翻转护照的显示
                case  AlgParams.kAlgPosErrorTurnPass:
                    showErrorDialog("");
                    break ;
                // 姿态错误，先翻转护照显示的另一页
                case AlgParams.kAlgPosErrorTurnPassOther:
                    showErrorDialog("");
                    break ;
                case AlgParams.kAlgCardPosError:
                    break;
                case AlgParams.kAlgBackClose :
                    break ;
                case AlgParams.kAlgCardBackGutter:
                    // This code ends the whole flow as a parameter error instead of letting the
                    // user retry.
                    doCallBack(1);
                    quit();
                    break ;
                // Message 12 is sent for every accepted manual frame and only stops the scan
                // view's scale animation.
                case 12 :
                    mScanView.stopScaleAnimation();
                    break ;
                case AlgParams.kAlgChannelCompleted :
                    break ;
                case 13 :
                    // Message 13 arrives 1000 ms after a failed manual upload and restarts the
                    // preview together with both animations.
                    mCameraManager.startPreview();
                    mScanView.startScaleAnimation();
                    startScanAnimation();
                    break ;
                default:
                    break ;
            }
        }
    };

    /**
     * Receives the algorithm's verdict for each frame handed to AlgorithmManager.handleBitmap and
     * decides between upload, retry and restart.
     */
    class BitmapDetectImp implements BitmapDetectCallback {

        /**
         * 用于算法图片检测完成后回调
         * @param errorCode  检测结果码，0 代表检测成功；非自动扫描时按成功处理
         * @param bitmap  检测成功时，代表候选的原图Bitmap
         * @param message 算法返回的信息
         */
        @Override
        public void onResult(int errorCode, Bitmap bitmap, String message) {

            // Each result adds to the trail, so codes 3 then 0 leave "_3_0".
            mAlgSequance += "_" + errorCode;

            int errorCodeTmp = errorCode;
            // In manual mode every verdict is treated as success, so each manual frame that
            // reached the algorithm goes on to upload the bitmap built in processDistribute.
            if(!isAutoScan){
                errorCodeTmp = 0;
            }
            uiHandler.sendEmptyMessage(errorCodeTmp);
            if(errorCodeTmp == 0) {
                if(isAutoScan) {
                    // Only auto mode takes the algorithm's bitmap; manual mode keeps the frame it
                    // converted itself.
                    mBitmap = bitmap;
                }
                // The preview is stopped before uploading so that no new frame arrives while the
                // upload is running.
                mCameraManager.StopPreview();
                mStatisticsProcessor.writeWithKeys(RecordExtAction.RECORD_FC_UPLOAD_CERT_AVARRIABLE, "pageNumber", "" + mPageNum,"scanTime", "" + mScanTime);
                upLoadImage();
            }else if(isAutoScan){
                // This callback may not run on the main thread, so the preview restart after a
                // failed auto detection is posted through a view.
                mImageScanOk.post(new Runnable() {
                    @Override
                    public void run() {
                        stopWork();
                        startWork();
                    }
                });
            }else{
                isFirstFrame = true;
                uiHandler.sendEmptyMessageDelayed(13, 1000);
            }
        }
    }

    private void upLoadImage() {
        uiHandler.sendEmptyMessage(7);
        // The upload data is built from mBitmap at call time, so anything that later replaces or
        // recycles mBitmap does not change what has already been packed.
        IDCardUploadData data = mUploadManager.initUploadData(mBitmap, 0, mToken, mCardType, mPageNum, mBioType);
        mStatisticsProcessor.writeWithKeys(RecordExtAction.RECORD_FC_UPLOAD_CERT_START, "scanTime", "" + mScanTime, "pageNumber", "" + mPageNum);
        mUploadManager.upload(data, new IUploadCallback() {
            @Override
            public void onEventProcess(FalconUpLoad upLoad) {
                // On success the response is kept for the result's code and extra info, the image
                // result is stored and delivered, and the activity quits.
                if (upLoad.operationType_r == IDCardOperationTypeEnum.ID_UPLOAD_SUCC) {
                    mStatisticsProcessor.writeWithKeys(RecordExtAction.RECORD_FC_UPLOAD_CERT_END, "scanTime", "" + mScanTime, "pageNumber", "" + mPageNum, "retCode", "" + upLoad.serverRetCode);
                    mFalconUpLoad = upLoad;
                    uiHandler.sendEmptyMessage(AlgParams.kAlgCreatImageBegain);
                    parseCallbackResult();
                    doCallBack(0);
                    quit();
                }
                else {
                    // On failure the activity keeps running and does not report anything; the
                    // network-error dialog lets the user retry.
                    mStatisticsProcessor.writeWithKeys(RecordExtAction.RECORD_FC_UPLOAD_CERT_END, "result", "0", "scanTime", "" + mScanTime, "reason", upLoad.operationDesc_r);
                    // In auto mode the status is reset and the error dialog's confirm button
                    // restarts the preview.
                    if (isAutoScan) {
                        resetStatus();
                        uiHandler.sendEmptyMessage(AlgParams.kAlgNetWorkError);
                    }else{
                        // In manual mode the next first frame is skipped and message 13 restarts
                        // the preview 1000 ms later, alongside the error dialog.
                        isFirstFrame = true;
                        uiHandler.sendEmptyMessage(AlgParams.kAlgNetWorkError);
                        uiHandler.sendEmptyMessageDelayed(13, 1000);
                    }
                }
            }
        });
    }


    /**
     * Entry point for preview frames; it counts frames, triggers timeout dialogs and hands each
     * accepted frame to processDistribute.
     */
    class CameraScanListenerImp implements CameraScanListener{

        @Override
        public void scanSuccess(Message message) {
            // Frames are dropped while any dialog is up, which also freezes mScanTime so the
            // timeout counting pauses.
            if(isDialoging){
                return;
            }
            // Only manual mode discards the first frame after a start; auto mode counts and
            // processes every frame.
            if( isFirstFrame && !isAutoScan){
                isFirstFrame = false;
                return;
            }
            mScanTime++ ;
            if(!isAutoScan){
                // Every accepted manual frame stops the scale animation by way of message 12.
                uiHandler.sendEmptyMessage(12);
            }
            // 扫描了30次了
            if(mScanTime % 30 == 0) {
                // At 30 and 60 frames the quotient is 1 and 2, so the education dialog appears; at
                // 90 it is 3 and the user can only exit.
                if(mScanTime / 30 < 3) {
                    mStatisticsProcessor.writeWithKey(RecordExtAction.RECORD_FC_ALERT_APPEAR, "reason", "timeout");
                    showEducationDialog("失败了");
                }
                else {
                    // This final alert has only an exit button, which reports a user quit and
                    // finishes.
                    isDialoging = true;
                    mMicroApplicationContext.Alert(null, "暂时无法扫描成功，请退出",null, null,"确定",new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                            mStatisticsProcessor.writeWithKey(RecordExtAction.RECORD_FC_ALERT_CLICK, "reason", "timeout");
                            paramDialogInterface.dismiss();
                            doCallBack(2);
                            quit();
                        }
                    });
                }
            }
            // Reached even when a dialog has just been opened in this call; only the following
            // frames are gated by isDialoging.
            processDistribute(message);
        }

        @Override
        public void scanError(int errorCode) {
        }
    }

    /**
     * 当接收到摄像头数据后，开始往下分发：如果是全自动模式，则送至算法检测；
     * 如果是手动模式，则先转为 Bitmap，再上传或送至算法检测。
     * @param message
     */
    public void processDistribute(Message message) {
        // Auto mode passes the raw frame bytes and the preview and screen resolutions straight to
        // the algorithm; no bitmap is built here.
        if(isAutoScan){
            int[] sceenPoint = new int[4];   //返回屏幕坐标系下的预览尺寸
            byte[] byteData = (byte[])message.obj ;
            // 算法信号开始检测
            mAlgorithmManager.handleBitmap(byteData, isAutoScan, sceenPoint,mCameraManager.preivewResolution.x,mCameraManager.preivewResolution.y,mCameraManager.screenResolution.x,mCameraManager.screenResolution.y);
        }else {
            // Only one converted frame is kept: the previous bitmap is recycled and cleared before
            // the new frame is decoded.
            if (null != mBitmap && !mBitmap.isRecycled()) {
                mBitmap.recycle();
                mBitmap = null;
            }
            try {
                mBitmap = ImageOperate.IntCalrawByteArray2RGBABitmap2((byte[]) message.obj, mCameraManager.preivewResolution.x, mCameraManager.preivewResolution.y);
            } catch (Exception ex) {
                ex.getMessage();
            }
            if(mBitmap != null) {
                // After two or more take-photo presses on this page the algorithm is bypassed and
                // each converted frame is uploaded directly; if conversion fails, mBitmap stays
                // null and the frame is ignored.
                if( mManuelScanTime >= 2 ){
                    upLoadImage();
                }else {
                    int[] sceenPoint = new int[4];   //返回屏幕坐标系下的预览尺寸
                    byte[] byteData = (byte[])message.obj ;
                    // 算法信号开始检测
                    mAlgorithmManager.handleBitmap(byteData, isAutoScan, sceenPoint,mCameraManager.preivewResolution.x,mCameraManager.preivewResolution.y,mCameraManager.screenResolution.x,mCameraManager.screenResolution.y);
                }
            }
        }

    }

    /**
     * 打开扫描动画
     */
    public void startScanAnimation() {
        // 只有全自动时开始动画
        if(isAutoScan) {
            // Starting the preview here as well means every path that restarts the auto-mode
            // animation also resumes frames.
            mCameraManager.startPreview();
            mScanView.setVisibility(View.VISIBLE);
            mScanView.startScaleAnimation();
        }
    }

    /**
     * 停止扫描动画
     */
    public void stopScanAnimation() {
        // 只有全自动时才停止动画
        if(isAutoScan) {
            mScanView.stopScaleAnimation();
            mScanView.setVisibility(View.GONE);
        }
    }

    /*****************************************************/
    /*                   生命周期                          */
    /*****************************************************/
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back behaves exactly like the cancel button, including the user-quit result.
        mBtnCancel.performClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         // Statistics are set up first because every later step of onCreate logs through this
         // processor.
         mStatisticsProcessor = StatisticsProcessor.getInstance(getApplicationContext());
        // 1.
         CardScanItems module = null ;
        try {
            // A parse exception leaves module null, so the null check below runs as well.
            module = CardScanItems.parse(getIntent().getStringExtra(EXTRA_MODULE_PARAMS));
        }catch(Exception ex){
            doCallBack(2);
            quit();
        }

        if(module == null){
            doCallBack(1);
            quit();
        }else {
            // The order matters: the window settings come before setContentView, the views exist
            // before updateUibyPageIndex uses them, and the camera manager exists before startWork
            // and surfaceCreated use it.
            initParams(module);
            mStatisticsProcessor.writeWithKey(RecordExtAction.RECORD_FC_ENTER_DETECTION_START, "pageNumber", "" + mPageNum);
            // 2.
            initScreenMode(mScreenMode);
            // 2.配置View.
            setContentView(R.layout.card_scan_activity);
            // 3.配置View. 绑定事件。
            initView();
            // 3.1 设置默认显示
            updateUibyPageIndex(mPageIndex);
            mStatisticsProcessor.writeWithKey(RecordExtAction.RECORD_FC_ENTER_DETECTION_END, "pageNumber", "" + mPageNum);
            // 4. 绑定 相机
            initManagers();
            // Needs mModules from initParams and mPageIndex, so it must follow both; it registers
            // a new detection callback each time it runs.
            initAlgorith();

            // 5. 打开相机，并开始动画
            startWork();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null != mAlgorithmManager) mAlgorithmManager.release();
        if(null != mUploadManager) mUploadManager.release();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /*****************************************************/
    /*                   其他函数重写                     */
    /*****************************************************/
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Also called directly after the permission is granted; the open check keeps an already
        // open camera from being opened twice.
        if (!mCameraManager.isCameraOpen()) {
            try {
                mCameraManager.openCamera(mSurfaceHolder);
                // Camera parameters are applied once per surface lifetime; surfaceDestroyed clears
                // the flag so they are applied again after the surface is rebuilt.
                if (!hasCameraConfig) {
                    mCameraManager.SetCameraPara();
                    hasCameraConfig = true;
                }
                mImageScanOk.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                // Reaching this line means the camera opened, so the device check is logged as
                // passed and the certificate check as started.
                mStatisticsProcessor.writeWithKeys(RecordExtAction.RECORD_FC_DEVICE_CHECK_END, "pageNumber", "" + mPageNum, "result", "1");
                mStatisticsProcessor.writeWithKeys(RecordExtAction.RECORD_FC_CERT_CHECK_START, "pageNumber", "" + mPageNum, "scanTime", "" + mScanTime);
            }catch(Exception ex){
                // 有可能相机权限没有申请下来
                mStatisticsProcessor.writeWithKeys(RecordExtAction.RECORD_FC_DEVICE_CHECK_END, "result", "0", "reason", "kErrorCameraPermission");
                // A half-opened camera is closed and cleared so that the next surfaceCreated call
                // after a permission grant can open it from scratch.
                if( mCameraManager.isCameraOpen()) {
                    try {
                        mCameraManager.closeCamera();
                    }catch(Exception ex1){
                    }
                    mCameraManager.setCameraNull();
                    // 用于重新再次申请权限
                }
                // On Android M and above this requests the permission; below M it shows the exit
                // alert.
                checkCameraPermission();
            }
            // 用于显示出扫描界面
            startScanAnimation();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview stops before the camera closes, and the camera is closed here because the
        // activity gets no other signal that the surface has gone.
        mCameraManager.StopPreview();
        // The first manual frame after the surface comes back will be skipped.
        isFirstFrame = true ;
        mCameraManager.closeCamera();
        hasCameraConfig = false;
    }

    /**
     * 由于需要和预览的分辨率绑定。
     */
    public void updateImageLocation() {
        // The preview image container is placed exactly over the card frame rectangle drawn by
        // mResultSurface.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mPreImageContainer
                .getLayoutParams();
        layoutParams.topMargin = mResultSurface.y1;
        layoutParams.leftMargin = mResultSurface.x1;
        layoutParams.height = mResultSurface.y2 - mResultSurface.y1;
        layoutParams.width = mResultSurface.x2 - mResultSurface.x1;
        mPreImageContainer.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mImageHead
                .getLayoutParams();
        // The child views scale from a 684 by 432 reference frame: with a 342 by 216 container the
        // head image gets a top margin of 29, a right margin of 25, a width of 112 and a height of
        // 134.
        layoutParams1.topMargin = (int) ((layoutParams.height * 58 / 432.0f));
        layoutParams1.rightMargin = (int) ((layoutParams.width * 50 / 684.0f));
        layoutParams1.width = (int) (layoutParams.width * 224 / 684.0f);
        layoutParams1.height = (int) (layoutParams.height * 268 / 432.0f);
        mImageHead.setLayoutParams(layoutParams1);

        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) mImageCountry
                .getLayoutParams();
        layoutParams2.topMargin = (int) ((layoutParams.height * 30 / 432.0f));
        layoutParams2.leftMargin = (int) ((layoutParams.width * 35 / 684.0f));
        layoutParams2.width = (int) (layoutParams.width * 138 / 684.0f);
        layoutParams2.height = (int) (layoutParams.height * 147 / 432.0f);
        mImageCountry.setLayoutParams(layoutParams2);

        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) mImageScanOk
                .getLayoutParams();
        layoutParams3.width = (int) (layoutParams.width * 130 / 684.0f);
        layoutParams3.height = (int) (layoutParams.height * 130 / 432.0f);
        mImageScanOk.setLayoutParams(layoutParams3);

        /**
         * 拍照按钮
         */

            FrameLayout.LayoutParams layoutParams4 = (FrameLayout.LayoutParams) mBtnTakePhoto
                    .getLayoutParams();
            // The button is sized from the frame's left inset: with x1 = 100 it is 70 by 70 with a
            // right margin of 15.
            layoutParams4.width = (int) (mResultSurface.x1 * 0.7f);
            layoutParams4.height = layoutParams4.width;
            layoutParams4.rightMargin = (int) (mResultSurface.x1 * 0.15f);
            mBtnTakePhoto.setLayoutParams(layoutParams4);

        /**
         * 扫描框
         */
        FrameLayout.LayoutParams scanViewLLP = (FrameLayout.LayoutParams) mScanView.getLayoutParams();
        // The scan view repeats the left and top insets on the right and bottom, so it matches the
        // frame only when the frame is centred.
        scanViewLLP.leftMargin = mResultSurface.x1;
        scanViewLLP.topMargin = mResultSurface.y1;
        scanViewLLP.rightMargin = mResultSurface.x1;
        scanViewLLP.bottomMargin = mResultSurface.y1;
        mScanView.setLayoutParams(scanViewLLP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the return from the settings page opened with request code 123 is handled; a
        // granted permission retries the camera open through surfaceCreated.
        if (requestCode == 123) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "权限获取失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "权限获取成功", Toast.LENGTH_SHORT).show();
                    this.surfaceCreated(mSurfaceHolder);
                }
            }
        }
    }

    /**
     * 因为涉及到动态加载权限问题，update界面在surfaceCreated()中
     * @param requestCode 权限请求码
     * @param permissions 权限名称数组(如android.permission.CAMERA)
     * @param grantResults 权限结果数组(0代表通过，-1代表未通过)
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 必须要返回值时收到消息。
        if (requestCode == 321) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // An empty result array, which Android returns when the request is interrupted, is
                // treated as a denial.
                if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    Toast.makeText(this, "权限获取成功", Toast.LENGTH_SHORT).show();
                    this.surfaceCreated(mSurfaceHolder);
                }else{
                    // 如果用户点了不再提示，则应用提示该权限的作用
                    boolean re = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
                    if (!re) {
                        showDialogTipUserGoToAppSettting();
                    }else{
                        // 用户既没有同意权限。也没有点击不再提醒。直接默认用户手动取消了吧。直接退出
                        doCallBack(2);
                        quit();
                    }
                }
            }
        }
    }

    /**
     * 根据页序号更新界面
     * @param pageIndex
     */
    final void updateUibyPageIndex(int pageIndex) {
        // Returns early when parsing failed, so no view is touched.
        if( null == mModules){
            return ;
        }
        // pageIndex must be a valid index; mModules.get throws for an index past the list end.
        CardScanModule mCurModule = mModules.get(pageIndex);

        // The reported page number comes from the module and need not equal pageIndex + 1; it keys
        // totalResObject and tags every statistics record.
        mPageNum = mCurModule.pageNum ;
        int modeCode  = mCurModule.uiMode ;
        int cardMainType = mCurModule.scanMode ;

        //更新globalMap
        Map<String , String> globalMap = new HashMap<>();
        globalMap.put("mode" , String.valueOf(cardMainType));
        globalMap.put("uiType" , String.valueOf(modeCode));
        mStatisticsProcessor.setGlobalMap(globalMap);
        // 页面配置
        isAutoScan = cardMainType ==0 ? false :true;
        mImageScanOk.setVisibility(View.GONE) ;

        // uiMode 0 shows the take-photo button with no preview overlay; 1 and 2 hide that button
        // and overlay the head or the emblem guide image.
        switch(modeCode) {
            // 手动拍摄
            case 0 :
            {
                mTvTopTips.setText("请放正凭证，并调整好光线");
                mImageTopIcon.setImageResource(R.drawable.idcard_bio_info);

                mBtnTakePhoto.setVisibility(View.VISIBLE);
                mBtnTakeNextPage.setVisibility(View.GONE);
                mBtnRetake.setVisibility(View.GONE);
                mBtnCancel.setVisibility(View.VISIBLE);

                mPreImageContainer.setVisibility(View.GONE);

                // All three shown modes give the frame the same spacing and ratio, so only the
                // tips, buttons and overlay differ between them.
                mResultSurface.setWidthSpacePara(32);
                mResultSurface.setHeightSpacePara(36);
                mResultSurface.setRatio(0.63084114f,0,0,1);
            }
            break ;
            // 扫描人像面
            case 1 :
            {
                mTvTopTips.setText("扫描人像面，请对齐边缘");
                mImageTopIcon.setImageResource(R.drawable.idcard_bio_info);

                mBtnTakePhoto.setVisibility(View.GONE);
                mBtnTakeNextPage.setVisibility(View.GONE);
                mBtnRetake.setVisibility(View.GONE);
                mBtnCancel.setVisibility(View.VISIBLE);

                mPreImageContainer.setVisibility(View.VISIBLE);
                mImageHead.setVisibility(View.VISIBLE);
                mImageCountry.setVisibility(View.GONE);

                mResultSurface.setWidthSpacePara(32);
                mResultSurface.setHeightSpacePara(36);
                mResultSurface.setRatio(0.63084114f,0,0,1);
            }
            break ;
            // 扫描国徽面
            case 2 :
            {

                mTvTopTips.setText("扫描国徽面，请对齐边缘");
                mImageTopIcon.setImageResource(R.drawable.idcard_bio_info);

                mBtnTakePhoto.setVisibility(View.GONE);
                mBtnTakeNextPage.setVisibility(View.GONE);
                mBtnRetake.setVisibility(View.GONE);
                mBtnCancel.setVisibility(View.VISIBLE);

                mPreImageContainer.setVisibility(View.VISIBLE);
                mImageHead.setVisibility(View.GONE);
                mImageCountry.setVisibility(View.VISIBLE);
                mResultSurface.setWidthSpacePara(32);
                mResultSurface.setHeightSpacePara(36);
                mResultSurface.setRatio(0.63084114f,0,0,1);
            }
            break ;
            // An unknown uiMode leaves the views as the previous page set them, but the layout
            // below is still recomputed.
            default:

            break ;
        }
        // 用于更新图片位置
        updateImageLocation();
    }

}
