/*
 * Runs a full-screen landscape camera scan of one card page, uploads the accepted frame, and
 * reports a JSON result to FalconTaskManager.transResult. Preview frames go from CameraManager
 * through CameraScanListenerImp.scanSuccess into processDistribute and then to AlgorithmManager.
 * BitmapDetectImp.onResult receives the verdict, posts its code to uiHandler to show a tip dialog,
 * and on code 0 stops the preview and calls upLoadImage. The server's return code then decides
 * between restarting the scan, showing an exit dialog, or building the result through doCallBack
 * and quit. isDialoging stops frame processing while a dialog is up, and retryTime counts
 * timeouts, rejected uploads and onStop interruptions against one shared limit. onCreate must run
 * in its order, because initAlgorith reads the mask geometry set by updateUibyPageIndex and
 * startWork needs the managers created by initManagers.
 */
package com.alipay.android.phone.falcon.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.falcon.algorithms.AlgorithmManager;
import com.alipay.android.phone.falcon.algorithms.BitmapDetectCallback;
import com.alipay.android.phone.falcon.cardmanager.FalconCardServiceResponse;
import com.alipay.android.phone.falcon.cardmanager.FalconCardServiceResponse.ExitTypeEnum;
import com.alipay.android.phone.falcon.cardmanager.FalconTaskManager;
import com.alipay.android.phone.falcon.manager.ui.APNormalPopDialog;
import com.alipay.android.phone.falcon.module.AlgorithmModule;
import com.alipay.android.phone.falcon.module.CardScanItems;
import com.alipay.android.phone.falcon.module.CardScanModule;
import com.alipay.android.phone.falcon.network.UploadManager;
import com.alipay.android.phone.falcon.ui.MaskView;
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

/**
 * Implements SurfaceHolder.Callback so the camera is opened only once the preview surface exists;
 * surfaceCreated is also called by hand after a permission grant.
 */
public class LandAutoScanActivity extends BaseActivity implements SurfaceHolder.Callback
{
    private static final String TAG = "CardScanActivity";
    /**
     * Intent extra whose string is parsed by CardScanItems.parse in onCreate; a parse exception or
     * a null result ends the activity before any view is built.
     */
    public static final String EXTRA_MODULE_PARAMS = "extra_module_params";
    /**
     * Index into mModules; nothing in this class changes it from 0, so the first module alone
     * configures the UI and the algorithm.
     */
    int mPageIndex = 0;               // 当前处于第几页
    
    ImageView mImagePreview;          // 处理时预览图像
    ImageView mImageScanOk;           // 扫描成功图标
    TextView mTvTopTips;              // 最顶层指示行
    FrameLayout mPreImageContainer;   // 最终图像的前景图容器
    private ImageView  mImageCountry;
    
    CameraManager mCameraManager;

    private SurfaceHolder mSurfaceHolder;

    /**
     * Cleared again in surfaceDestroyed, so a recreated surface configures the camera once more.
     */
    private boolean hasCameraConfig = false; // 用来判断是否启动了摄像头preview了，避免重复执行SetCameraPara

    private AlgorithmManager mAlgorithmManager;
    private ImageButton mBtnCancel;

    boolean isDialoging = false;
    Bitmap mBitmap;
    MaskView mResultSurface;

    /**
     * Defaults that last only until initParams copies the parsed values; token, card type and bio
     * type are later passed to initUploadData.
     */
    private String mToken = "";
    private String mCardType = "";
    private String mSceneCode = "";
    private int mBioType = 109;

    /**
     * Count of frames accepted by scanSuccess since the last reset. It starts at 0, so startWork
     * writes the device-check-start record only on the first launch; resetStatus sets it to 1,
     * which keeps later startWork calls from writing it again.
     */
    int mScanTime = 0;
    /**
     * Shared by three paths: the timeout dialog in scanSuccess, rejected uploads in upLoadImage
     * and interruptions in onStop all increment it. updateUibyPageIndex sets it back to 0.
     */
    int retryTime = 0;
    /**
     * Replaced by the module's dialogIntervalTime. It must be positive, because scanSuccess takes
     * mScanTime modulo this value.
     */
    private int mMaxScanTime = 30;
    int mMaxRetryTime = 3;

    /**
     * Page results keyed by the page number as a string. parseCallbackResult and doCallBack add
     * entries; every exit except a completed one replaces it with an empty object first.
     */
    JSONObject totalResObject = new JSONObject(); // 保存各页的识别结果

    ArrayList<CardScanModule> mModules;

    int mCurrentUiType = 0;                       // 当前ui类型

    /**
     * Set by quit before finish, so the onStop that follows a deliberate exit is not treated as an
     * interruption.
     */
    private boolean quitFlag = false;
    StatisticsProcessor mStatisticsProcessor;
    /**
     * Starts at 1, then takes the module's pageNum and later the server's serverPageNum after each
     * upload. It is the key under which doCallBack stores the page.
     */
    int mPageNum = 1;                             // 拍的是哪个面，用做打点行为标识
    /**
     * Last raw algorithm result string, kept so that doCallBack and parseCallbackResult can log it
     * on exit.
     */
    private String algDetail = ""; // 算法详细的结果

    private FalconTaskManager mFalconTaskManager;
    private UploadManager mUploadManager;
    /**
     * Latest upload response; its serverRetCode and serverExtInfo are copied into the result JSON.
     */
    FalconUpLoad mFalconUpLoad;

    private ImageView mImageHead;

    /**
     * Receives each preview frame that CameraManager delivers through CameraActivityHandler.
     */
    class CameraScanListenerImp implements CameraScanListener
    {

        private CameraScanListenerImp()
        {
        }

        @Override
        public void scanSuccess(Message retMsg)
        {
            // Frames that arrive while any dialog is showing are dropped without being counted, so
            // the timeout clock pauses.
            if (isDialoging)
                return;

            mScanTime++;

            // Every mMaxScanTime-th counted frame is a timeout. With 30 and 3, timeouts one to
            // three show the retry dialog (retryTime goes 0 to 3) and the fourth shows the final
            // exit alert. After a retry, resetStatus restarts the count at 1, so the next timeout
            // comes 29 frames later.
            if (mScanTime % mMaxScanTime == 0)
            {
                if (retryTime < mMaxRetryTime)
                {
                    mStatisticsProcessor.writeWithKey(RecordExtAction.RECORD_FC_ALERT_APPEAR, "reason",
                            "timeout");
                    showEducationDialog(getString(R.string.alert_scan_failed));
                    retryTime++;
                }
                else
                {
                    // Final timeout: the alert has only an exit button, and it reports exit type 1
                    // before quitting.
                    isDialoging = true;
                    mMicroApplicationContext.Alert(null, getString(R.string.alert_retry_time_out), null, null,
                            getString(R.string.button_exit), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1)
                                {
                                    doCallBack(1);
                                    quit();
                                }
                            });
                }
            }

            // Also reached on the frame that just opened a dialog, so that frame is still
            // analysed.
            processDistribute(retMsg);
        }

        @Override
        public void scanError(int errorCode)
        {
        }

    }

    /**
     * Receives the algorithm verdict for each frame: r is 0 on success, and any other value is a
     * code that uiHandler turns into a tip.
     */
    class BitmapDetectImp implements BitmapDetectCallback
    {

        private BitmapDetectImp()
        {
        }

        @Override
        public void onResult(int r, Bitmap srcBmp, String algoResultString)
        {
            algDetail = algoResultString;
            // Logs every even-numbered frame and every failure. For example, a failure on frame 3
            // is logged, but a success on frame 3 is not.
            if (mScanTime % 2 == 0 || r != 0) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("pageNumber", "" + mPageNum);
                map.put("scanTime", "" + mScanTime);
                map.put("algoResult", algoResultString);
                mStatisticsProcessor.writeWithMap(RecordExtAction.ALGORITHM_RESULT, map);
            }
            // 前两次失败不做ui的提示
            if ( mScanTime > 2 || r == 0){
                uiHandler.sendEmptyMessage(r);
            }

            // On success the frame bitmap is kept for the upload and the result JSON, and the
            // preview is stopped so no further frames reach the algorithm while uploading.
            if (r == 0)
            {
                mBitmap = srcBmp;
                mCameraManager.StopPreview();

                mStatisticsProcessor.writeWithKeys(RecordExtAction.RECORD_FC_UPLOAD_CERT_AVARRIABLE, "pageNumber",
                        ""+mPageNum, "scanTime", ""+mScanTime);
                upLoadImage();
            }
            else
            {
                mImageScanOk.post(new Runnable() {

                    @Override
                    public void run()
                    {
                    }
                });
            }
        }

    }

    /**
     * Built with the no-argument constructor during activity construction, so it is bound to the
     * main thread's Looper; algorithm callbacks post their codes here so dialogs and views are
     * touched on that thread.
     */
    Handler uiHandler = new Handler() {

        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {

                // Codes 1, 3, 4, 5, 6, 8, 9, 10 and 11 open the education dialog. getErrorText has
                // specific text only for 3, 4, 5 and 6; the rest get its default location tip.
                case 1:
                    showEducationDialog(getErrorText(msg.what));
                    break;
                // Success code from onResult; the visible success state comes instead from code 7,
                // which upLoadImage sends.
                case 0:
                    break;
                case 2:
                    // 手持正面照片
                    break;
                case 3:
                    showEducationDialog(getErrorText(msg.what));
                    mStatisticsProcessor.writeWithKey(RecordExtAction.RECORD_FC_ALERT_APPEAR, "reason",
                            "notRightDirection");
                    break;
                case 4:
                    showEducationDialog(getErrorText(msg.what));
                    mStatisticsProcessor.writeWithKey(RecordExtAction.RECORD_FC_ALERT_APPEAR, "reason", "tooBlur");
                    break;
                case 5:
                    showEducationDialog(getErrorText(msg.what));
                    mStatisticsProcessor.writeWithKey(RecordExtAction.RECORD_FC_ALERT_APPEAR, "reason", "reflect");
                    break;
                case 6:
                    showEducationDialog(getErrorText(msg.what));
                    mStatisticsProcessor.writeWithKey(RecordExtAction.RECORD_FC_ALERT_APPEAR, "reason", "reflect");
                    break;
                case 8:
                    // 异常
                    showEducationDialog(getErrorText(msg.what));
                    break;
                case 9:
                    // 无人像面
                    showEducationDialog(getErrorText(msg.what));
                    mStatisticsProcessor.writeWithKey(RecordExtAction.RECORD_FC_ALERT_APPEAR, "reason",
                            "backScanInFront");
                    break;
                case 10:
                    // 模型加载失败
                    showEducationDialog(getErrorText(msg.what));
                    break;
                case 11:
                    // 有人像面
                    showEducationDialog(getErrorText(msg.what));
                    mStatisticsProcessor.writeWithKey(RecordExtAction.RECORD_FC_ALERT_APPEAR, "reason",
                            "frontScanInBack");
                    break;
                // Sent by upLoadImage at the start of an upload: shows the OK icon and the
                // uploading tip.
                case 7:
                    // 相机识别成功
                    mStatisticsProcessor.writeWithKeys(RecordExtAction.RECORD_FC_CERT_CHECK_END, "pageNumber",
                            ""+mPageNum, "result", "1");
                    mImageScanOk.setVisibility(View.VISIBLE);
                    mTvTopTips.setText("上传图片中...");
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * isDialoging stays true until the user picks retry. Exit behaves like the cancel button.
     */
    final void showEducationDialog(final String errorText)
    {
        // Set before the dialog appears so scanSuccess drops frames from this point on.
        isDialoging = true;
        final APNormalPopDialog dialog = new APNormalPopDialog(LandAutoScanActivity.this, 
                errorText, "", "");
        dialog.show();
        dialog.getImageInfo().setBackgroundResource(R.drawable.tippic);
        dialog.setCancelable(false);
        dialog.getEnsureBtn().setText(getString(R.string.button_retry));
        dialog.getCancelBtn().setText(getString(R.string.button_exit));

        // Retry: reopens the frame gate, restarts the count at 1 and starts the preview that
        // onResult or the timeout path had stopped.
        dialog.setPositiveListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                isDialoging = false;
                dialog.dismiss();

                resetStatus();

                startScanAnimation();
                mCameraManager.startPreview();
            }
        });

        // Exit goes through the cancel button, so the exit type it reports depends on whether the
        // foreground container is visible.
        dialog.setNegativeListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                mBtnCancel.performClick();
            }
        });
    }

    /**
     * Its only caller is the failure path of surfaceCreated. On API 23 and up it asks for CAMERA
     * with request code 321 unless already granted, and onRequestPermissionsResult handles the
     * answer. Below 23 there is no runtime grant, so the failure is reported as a disabled
     * permission, and the alert's button exits with type 2.
     */
    private void checkCameraPermission()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            int hasPermission = ContextCompat.checkSelfPermission(LandAutoScanActivity.this,
                    Manifest.permission.CAMERA);
            if (hasPermission != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(LandAutoScanActivity.this,
                        new String[] { Manifest.permission.CAMERA }, 321);
            }
        }
        else  //判断小于Android6.0系统，或6.0以下系统被关闭相机权限
        {
            //6.0以下,弹一个dialog告诉用户没权限
            isDialoging = true;
            mMicroApplicationContext.Alert(null, "您已关闭相机权限，如需继续拍摄请到设置-隐私-相机中开启", "确定", new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    doCallBack(2);
                    quit();
                }
            }, null, null);
        }
    }

    /** 摄像头的回调方法
     * @param retMsg 返回的结果
     */
    public void processDistribute(Message retMsg)
    {
        byte[] bytes = (byte[]) retMsg.obj;

        int[] resolution = new int[4];

        this.mAlgorithmManager.handleBitmap(bytes, true, resolution, this.mCameraManager.preivewResolution.x,
                this.mCameraManager.preivewResolution.y, this.mCameraManager.screenResolution.x,
                this.mCameraManager.screenResolution.y);
    }

    /**
     * Must run after setContentView; it registers this activity as the surface callback, which
     * starts the camera path.
     */
    private void initView()
    {
        mImageScanOk = (ImageView) findViewById(R.id.card_success); // 成功图标
        mTvTopTips = (TextView) findViewById(R.id.card_top_tips);   // 文字提示行

        // 图层
        mImagePreview = (ImageView) findViewById(R.id.preview_image);
        mPreImageContainer = (FrameLayout) findViewById(R.id.preview_image_container);

        mImageCountry = (ImageView) findViewById(R.id.preview_image_country);
        mImageHead = (ImageView) findViewById(R.id.preview_image_person);

        SurfaceView surface = (SurfaceView) findViewById(R.id.surface);
        mResultSurface = (MaskView) findViewById(R.id.result_surface_view);

        mSurfaceHolder = surface.getHolder();
        mSurfaceHolder.addCallback(this);
        // Push-buffer type is what camera preview needs on old platform versions; newer versions
        // set it automatically and ignore the call.
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        mResultSurface.setVisibility(View.VISIBLE);

        mBtnCancel = (ImageButton) findViewById(R.id.btn_cancel);
        // Single exit path, also used by back, dialog exit buttons and showErrorDialog. With the
        // foreground container visible (ui modes 1 and 2) it reports type 1 (ParaError); in mode 0
        // it reports type 2 (UserQuit).
        mBtnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {

                if (mPreImageContainer.getVisibility() == View.VISIBLE)
                {
                    doCallBack(1);
                }
                else
                    doCallBack(2);

                quit();
            }
        });

    }

    /**
     * Builds and sends the final result. Type 0 (CompleteQuit) encodes mBitmap as Base64 and
     * attaches the server fields. Type 1 (ParaError), type 2 and any other value (UserQuit) clear
     * totalResObject and send an empty image string.
     */
    final void doCallBack(int exitType)
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("pageNumber", "" + mPageNum);
        map.put("scanTime", "" + mScanTime);
        map.put("algoResult", algDetail);
        mStatisticsProcessor.writeWithMap(RecordExtAction.ALGORITHM_RESULT, map);
        // Fetched here because onCreate's failure paths call this before initManagers has run.
        if (mFalconTaskManager == null)
            mFalconTaskManager = FalconTaskManager.getInstance();

        JSONObject recentObject = new JSONObject(); // 保存当前页识别的结果

        ExitTypeEnum exitTypeEnum = ExitTypeEnum.CompleteQuit;
        String tmpBase64Str = "";
        int tmpCurPage = mPageNum;
        switch (exitType)
        {
            case 0:                                    // 拍摄完成退出
                byte[] data = null;
                // 上传的是调用相机成功后的图片
                try
                {
                    // Quality choice: a 1920x1080 bitmap has a side over 1280 and gets 50, while
                    // 1280x720 keeps 75. With a null bitmap or any exception, data stays null and
                    // the image string stays empty.
                    int quality = 75;
                    if ((this.mBitmap != null)
                            && ((this.mBitmap.getWidth() > 1280) || (this.mBitmap.getHeight() > 1280)))
                    {
                        quality = 50;
                    }

                    ByteArrayOutputStream os = ImageOperate.saveSourceImage(this.mBitmap, quality);
                    if (os != null)
                        data = os.toByteArray();
                }
                catch (Exception e)
                {
                    e.getMessage();
                }

                if (data != null)
                {
                    tmpBase64Str = Base64.encodeToString(data, Base64.NO_WRAP);
                }
                exitTypeEnum = ExitTypeEnum.CompleteQuit;
                break;

            case 1:                                   // 没执行拍摄动作退出
                totalResObject = new JSONObject();
                exitTypeEnum = ExitTypeEnum.ParaError;
                break;

            case 2:                                   // 拍摄一半中途退出
                totalResObject = new JSONObject();
                exitTypeEnum = ExitTypeEnum.UserQuit;
                break;

            default:
                totalResObject = new JSONObject();
                exitTypeEnum = ExitTypeEnum.UserQuit;
                break;
        }

        try
        {
            recentObject.put(FalconCardServiceResponse.ResultCurShootPage, tmpCurPage);
            recentObject.put(FalconCardServiceResponse.ResultImgByte, tmpBase64Str); // 这里应该是BASE64
            recentObject.put(FalconCardServiceResponse.ResultQuitFlag, exitTypeEnum);

            // Server return code and ext info are included only on a completed exit that has an
            // upload response.
            if ((this.mFalconUpLoad != null) && (exitType == 0))
            {
                recentObject.put(FalconCardServiceResponse.ResultCode, mFalconUpLoad.serverRetCode);
                recentObject.put(FalconCardServiceResponse.ExtInfo, mFalconUpLoad.serverExtInfo);
            }

            // 这里是页面页码
            totalResObject.put(Integer.toString(tmpCurPage), recentObject);

            mFalconTaskManager.transResult(totalResObject, true);
        }
        catch (JSONException e)
        {

            e.getMessage();
        }
    }

    /**
     * Sets 1, not 0, so timeout windows restart without repeating the first-launch record in
     * startWork.
     */
    final void resetStatus()
    {
        mScanTime = 1;
    }

    /**
     * Encodes the image the same way as doCallBack's type 0, but records shoot page as a fixed 1
     * and adds server fields whenever a response exists. It only stores into totalResObject;
     * sending is left to the doCallBack(0) that follows.
     */
    final void parseCallbackResult( )
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("pageNumber", "" + mPageNum);
        map.put("scanTime", "" + mScanTime);
        map.put("algoResult", algDetail);
        mStatisticsProcessor.writeWithMap(RecordExtAction.ALGORITHM_RESULT, map);

        byte[] data = null;
        // 上传的是调用相机成功后的图片
        try
        {
            int quality = 75;
            if ((this.mBitmap != null)
                    && ((this.mBitmap.getWidth() > 1280) || (this.mBitmap.getHeight() > 1280)))
            {
                quality = 50;
            }

            ByteArrayOutputStream os = ImageOperate.saveSourceImage(this.mBitmap, quality);
            if (os != null)
                data = os.toByteArray();
        }
        catch (Exception e)
        {
            e.getMessage();
        }

        String imgBase64Str = "";
        if (data != null)
        {
            imgBase64Str = Base64.encodeToString(data, Base64.NO_WRAP);
        }

        ExitTypeEnum exitTypeEnum = ExitTypeEnum.CompleteQuit;
        JSONObject pageObject = new JSONObject(); // 保存当前页识别的结果
        try
        {
            int curPageNo = 1; // 当前面1表示正面
            pageObject.put(FalconCardServiceResponse.ResultCurShootPage, curPageNo);
            pageObject.put(FalconCardServiceResponse.ResultImgByte, imgBase64Str); // 这里应该是BASE64
            pageObject.put(FalconCardServiceResponse.ResultQuitFlag, exitTypeEnum);

            if (this.mFalconUpLoad != null)
            {
                pageObject.put(FalconCardServiceResponse.ResultCode, mFalconUpLoad.serverRetCode);
                pageObject.put(FalconCardServiceResponse.ExtInfo, mFalconUpLoad.serverExtInfo);
            }
            // 这里是页面页码
            totalResObject.put(Integer.toString(mPageNum), pageObject);
        }
        catch (JSONException e)
        {

            e.getMessage();
        }
    }

    /**
     * Called at launch, after surface setup, and when scanning resumes; startScanAnimation starts
     * the preview as well.
     */
    final void startWork()
    {
        // 相机开始工作，算法准备
        if (mScanTime == 0)
        {
            mStatisticsProcessor.writeWithKey(RecordExtAction.RECORD_FC_DEVICE_CHECK_START, "pageNumber",
                    ""+mPageNum);
        }
        this.mCameraManager.startPreview();
        startScanAnimation();
    }

    final void stopWork()
    {
        mCameraManager.StopPreview();
        stopScanAnimation();
    }

    /**
     * Applies the module at index: page number, statistics global map, timeout and retry limits,
     * mask geometry, tip text and foreground image. Nothing happens when mModules is null, and an
     * index past the list throws.
     */
    final void updateUibyPageIndex(int index)
    {

        if ((this.mModules != null))
        {
            CardScanModule tmoModule = mModules.get(index);

            mPageNum = tmoModule.pageNum;
            int uiMode = tmoModule.uiMode;
            mCurrentUiType = uiMode;

            Map<String, String> map = new HashMap<String, String>();
            map.put("mode", ""+1);
            map.put("uiType", String.valueOf(uiMode));
            map.put("certType", mCardType); // 证件类型
            map.put("sceneCode", mSceneCode);
            mStatisticsProcessor.setGlobalMap(map);

            // These replace the field defaults, so the timeout and retry examples elsewhere depend
            // on the module's strategy values.
            mMaxScanTime = tmoModule.strategyModule.dialogIntervalTime;
            mMaxRetryTime = tmoModule.strategyModule.quitTime;

            retryTime = 0; // 重试次数从0开始
            mImageScanOk.setVisibility(View.GONE);

            mResultSurface.setWidthSpacePara(60);
            mResultSurface.setHeightSpacePara(60);
            mResultSurface.setRatio(0.63084114f, 0, 0, 1);

            mTvTopTips.setTextColor(Color.parseColor("#ffffff"));
            mResultSurface.changeLineColor(Color.parseColor("#ffffff"));

            // A uiMode outside 0 to 2 leaves the tip text and the foreground visibility as the
            // layout set them.
            switch(uiMode){
                case 0 : // 无前景图
                    mTvTopTips.setText("请放正凭证，并调整好光线");
                    mPreImageContainer.setVisibility(View.GONE);
                    break;

                case 1: // 人像前景图
                    mTvTopTips.setText(getString(R.string.tip_scan_head));
                    mPreImageContainer.setVisibility(View.VISIBLE);
                    mImageHead.setVisibility(View.VISIBLE);

                    mImageCountry.setVisibility(View.GONE);

                break;

                case 2: // 国徽前景图
                    mTvTopTips.setText(getString(R.string.tip_scan_country));
                    mPreImageContainer.setVisibility(View.VISIBLE);
                    mImageHead.setVisibility(View.GONE);

                    mImageCountry.setVisibility(View.VISIBLE);
                break;
            }

            // Lays the foreground images over the mask rectangle that mResultSurface now reports.
            updateImageLocation();
        }
    }

    /**
     * Handles only request code 321 from checkCameraPermission. On a grant it calls surfaceCreated
     * by hand to open the camera. On a denial with no rationale left (the user chose not to be
     * asked again) it offers the settings screen; any other denial exits with type 2.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 321)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
                {
                    Toast.makeText(LandAutoScanActivity.this, "权限获取成功", Toast.LENGTH_SHORT).show();
                    surfaceCreated(this.mSurfaceHolder);
                }
                else
                {
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA))
                    {
                        //用户拒绝了权限，并且选中了“不在提示”，我们应该给个提示，跳转到应用设置界面，让用户手动开启
                        showDialogTipUserGoToAppSetting();
                    }
                    else
                    {
                        // 用户拒绝权限，返回失败
                        doCallBack(2);
                        quit();
                    }
                }
            }
        }
    }

    /**
     * Return from the settings screen opened with request code 123. It rechecks the permission and
     * reruns surfaceCreated when granted; when still denied it shows only a toast and the activity
     * stays open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                int hasPermission = ContextCompat.checkSelfPermission(LandAutoScanActivity.this,
                        Manifest.permission.CAMERA);
                if (hasPermission != PackageManager.PERMISSION_GRANTED)
                {
                    Toast.makeText(LandAutoScanActivity.this, "权限获取失败", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(LandAutoScanActivity.this, "权限获取成功", Toast.LENGTH_SHORT).show();
                    surfaceCreated(this.mSurfaceHolder);
                }
            }
        }
    }

    // 用户拒绝了相机权限，跳转到应用设置界面，让用户自行开启
    private void showDialogTipUserGoToAppSetting()
    {
        // Stops frame processing while the settings alert is up; both buttons write an action
        // record before acting.
        isDialoging = true;

        mStatisticsProcessor.writeWithKeys(RecordExtAction.RECORD_FC_ALERT_APPEAR, "pageNumber",
                "" + mPageNum, "reason", "permission");
        mMicroApplicationContext.Alert(null, getString(R.string.alert_camera_permission_1),
                getString(R.string.button_goto_set), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // 跳到权限设置界面
                        LandAutoScanActivity.this.mStatisticsProcessor.writeWithKeys(
                                RecordExtAction.RECORD_FC_ALERT_ACTION, "pageNumber", ""
                                        + LandAutoScanActivity.this.mPageNum, "action", "toSetting");
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);

                        // Uses request code 123 so that onActivityResult rechecks the permission
                        // when the user comes back.
                        startActivityForResult(intent, 123);
                    }
                }, getString(R.string.button_cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        LandAutoScanActivity.this.mStatisticsProcessor.writeWithKeys(
                                RecordExtAction.RECORD_FC_ALERT_ACTION, "pageNumber", ""
                                        + LandAutoScanActivity.this.mPageNum, "action", "cancel");
                        LandAutoScanActivity.this.doCallBack(2);
                        LandAutoScanActivity.this.quit();
                    }
                });
    }

    /**
     * Back is routed through the cancel button so it reports the same exit type as that button.
     */
    @Override
    public void onBackPressed()
    {
        this.mBtnCancel.performClick();
    }

    /**
     * Copies the parsed parameters; mModules may be null, which updateUibyPageIndex and
     * initAlgorith both allow.
     */
    private void initParams(CardScanItems params)
    {

        mModules = params.modules;
        mToken = params.token;
        mBioType = params.bioType;
        mCardType = params.cardType;
        mSceneCode = params.sceneCode;
    }

    /**
     * Must run before startWork and surfaceCreated, which both use mCameraManager. Frame callbacks
     * reach CameraScanListenerImp through a CameraActivityHandler.
     */
    private void initManagers()
    {
        this.mCameraManager = new CameraManager(this, new CameraActivityHandler(new CameraScanListenerImp()));
        this.mUploadManager = UploadManager.getInstance(LandAutoScanActivity.this);
        this.mFalconTaskManager = FalconTaskManager.getInstance();
    }

    // 初始化算法参数,更新当前页信息
    final void initAlgorith(){
        if (mModules != null){
            CardScanModule module = this.mModules.get(mPageIndex) ;

            AlgorithmModule algorithmModule = module.algorithmModule;
            algorithmModule.version = 1;
            algorithmModule.rotateTimes = 0;

            algorithmModule.xLeft = mResultSurface.x1;
            algorithmModule.yLeft = mResultSurface.y1;
            algorithmModule.xRight = mResultSurface.x2;
            algorithmModule.yRight = mResultSurface.y2;

            algorithmModule.screenHeight = mResultSurface.ScreenHeight;
            algorithmModule.screenWidth = mResultSurface.ScreenWidth;

            //  初始化算法
            mAlgorithmManager = AlgorithmManager.getNewInstance(this, algorithmModule);
            mAlgorithmManager.addBitmapDtectCallback(new BitmapDetectImp());
            mAlgorithmManager.updateModule(algorithmModule);

        }
    }

    /**
     * Its only action is starting the camera preview; stopScanAnimation has no matching action.
     */
    public void startScanAnimation()
    {
        mCameraManager.startPreview();
    }

    public void stopScanAnimation()
    {
    }

    /**
     * Maps a result code to a tip string. Unmatched codes, including 1, 8, 9, 10 and 11 from
     * uiHandler, get the location-error tip.
     */
    final String getErrorText(int type)
    {
        String errorText = "";

        switch (type)
        {
            case 3:
                errorText = getString(R.string.tip_text_location_error);
                break;
            case 14:
                errorText = getString(R.string.tip_no_head);
                break;
            case 15:
                errorText = getString(R.string.tip_no_country);
                break;
            case 4: // 清晰度检测失败
                errorText = getString(R.string.tip_blur);
                break;
            case 5:
                errorText = getString(R.string.tip_reflective); // 反光检测失败
                break;
            case 6:
                errorText = getString(R.string.tip_reflective); // 长宽比检测失败
                break;

            default:
                errorText = getString(R.string.tip_text_location_error);
                break;
        }

        return errorText;
    }

    /**
     * Runs after a successful detection with mBitmap set. It logs the bitmap's byte count before
     * and the compressed size after initUploadData, then starts the upload. The listener's outcome
     * decides whether the activity exits, retries or shows a dialog.
     */
    final void upLoadImage()
    {
        uiHandler.sendEmptyMessage(7);

        mStatisticsProcessor.writeWithKeys(RecordExtAction.COMPRESS_CERT_START, "size", "" + mBitmap.getByteCount(),
                "pageNumber", ""+mPageNum);
        IDCardUploadData upLoadData = this.mUploadManager.initUploadData(this.mBitmap, 0, mToken, mCardType,
                mPageNum, mBioType);
        mStatisticsProcessor.writeWithKeys(RecordExtAction.COMPRESS_CERT_END, "size",
                "" + upLoadData.getPapersUploadGwContent().imgBytes.size(), "pageNumber",
                "" + mPageNum);
        mStatisticsProcessor.writeWithKeys(RecordExtAction.RECORD_FC_UPLOAD_CERT_START, "scanTime",
                "" + mScanTime, "pageNumber", ""+mPageNum);
        this.mUploadManager.upload(upLoadData, new UploadManager.UploadListener() {

            public void onFinished(final FalconUpLoad falcon)
            {
                // A null response means the upload itself failed; the exit dialog offers only
                // leaving.
                if (falcon != null)
                {
                    mFalconUpLoad = falcon;
                    // The server's page number replaces mPageNum, so later records and the result
                    // key use that value.
                    mPageNum = mFalconUpLoad.serverPageNum;
                    int errorCode = mFalconUpLoad.serverRetCode;

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("mode", "" + falcon.serverMode);
                    map.put("extInfo", falcon.serverExtInfo);
                    map.put("scanTime", ""+mScanTime);
                    map.put("retCode", ""+errorCode);

                    // Outcomes by return code: 200 completes and exits; 101 keeps the activity
                    // open and takes no further step here; 800 or above exits as completed with
                    // the server fields; 400 shows a busy dialog; any other code counts a retry
                    // and scans again.
                    if ((mFalconUpLoad.serverRetCode != 200) && (mFalconUpLoad.serverRetCode != 101))
                    {
                        if (mFalconUpLoad.serverRetCode >= 800)       // 服务器有问题
                        {
                            mStatisticsProcessor.writeWithMap(RecordExtAction.UPLOAD_CERT_END, map);
                            doCallBack(0);
                            quit();
                        }
                        else if(mFalconUpLoad.serverRetCode == 400) {   // 服务繁忙
                            mStatisticsProcessor.writeWithMap(RecordExtAction.UPLOAD_CERT_END, map);
                            showErrorDialog(getString(R.string.alert_server_busy));
                        }
                        else    // 服务器要求重新识别
                        {
                            // 业务失败：需要继续重试到拍摄时间
                            mStatisticsProcessor.writeWithMap(RecordExtAction.UPLOAD_CERT_END, map);
                            retryTime++;
                            // Example with a limit of 3: if nothing else has raised retryTime, the
                            // fourth rejection makes it 4 and shows the exit dialog. Earlier
                            // timeouts and interruptions bring that point forward, because they
                            // use the same counter.
                            if (retryTime > mMaxRetryTime)
                            {
                                showErrorDialog(getString(R.string.alert_retry_time_out));
                            }
                            else
                            {
                                // 继续拍摄流程
                                resetStatus();
                                uiHandler.sendEmptyMessage(0);

                                // Restarts the preview that onResult stopped; no dialog opened, so
                                // frames are accepted at once.
                                startWork();
                            }
                        }
                    }
                    else    // serverRetCode==200 or 101
                    {
                        mStatisticsProcessor.writeWithMap(RecordExtAction.UPLOAD_CERT_END, map);
                        // The bitmap is recycled after parseCallbackResult and doCallBack(0), as
                        // both of those read mBitmap to build the image field.
                        if (mFalconUpLoad.serverRetCode == 101)
                        {
                            // 返回成功,但发现了要继续的网关信息
                            System.out.println("换图");
                        }
                        else
                        {
                            // r=200，自由退出流程
                            parseCallbackResult();
                            doCallBack(0);
                            quit();
                        }

                        if (mBitmap != null)
                        {
                            mBitmap.recycle();
                            mBitmap = null;
                        }
                    }
                }
                else
                // 上传失败
                {
                    showErrorDialog(getString(R.string.alert_upload_failed));
                }
            }

        });
    }

    /**
     * Blocks frames and logs the reason exceedLimit for every caller, including the server-busy
     * and upload-failure cases.
     */
    final void showErrorDialog(String errTip)
    {
        isDialoging = true;
        mStatisticsProcessor.writeWithKeys(RecordExtAction.RECORD_FC_ALERT_APPEAR, "pageNumber",
                "" + mPageNum, "reason", "exceedLimit");
        // The exit button behaves like the cancel button.
        mMicroApplicationContext.Alert(null, errTip, getString(R.string.button_exit),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        mBtnCancel.performClick();
                    }
                }, null, null);
    }

    /**
     * Sets quitFlag before finish so the onStop that follows does not count a retry. The null
     * checks cover calls from onCreate that come before initManagers.
     */
    final void quit(){
        this.quitFlag = true;

        if (mCameraManager != null)
            this.mCameraManager.closeCamera();

        if (mAlgorithmManager != null)
            this.mAlgorithmManager.release();

        if (mUploadManager != null)
            this.mUploadManager.release();

        finish();
    }

    /**
     * Maps algorithm result strings to UI codes: "10" to 15, "11" to 14, "12" to 3, "13" to 5,
     * "14" to 4. Null, empty or any other string gives 10.
     */
    final int transALgResult(String resultString) {

        int result = 10;
        if (!TextUtils.isEmpty(resultString))
        {
            if ("10".equals(resultString)){
                result = 15;
            }else if ("11".equals(resultString)){
                result = 14 ;
            }else if ("12".equals(resultString)){
                result = 3;
            }else if ("13".equals(resultString)){
                result = 5;
            }else if ("14".equals(resultString)){
                result = 4;
            }
        }

        return result ;
    }

    /**
     * A parse exception reports type 2 and returns. Null params report type 1 and skip the setup
     * branch. A successful parse runs setup in an order that each step depends on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mStatisticsProcessor = StatisticsProcessor.getInstance(getApplicationContext());
        CardScanItems params = null;
        try
        {
            params = CardScanItems.parse(getIntent().getStringExtra(EXTRA_MODULE_PARAMS));
        }
        catch (Exception e)
        {
            mStatisticsProcessor.writeWithKeys(RecordExtAction.RECORD_HANDLE_PROTOCOL_END, "result", "0",
                    "locaticon", "2");
            doCallBack(2);
            quit();
            return;
        }

        if (params == null)
        {
            mStatisticsProcessor.writeWithKeys(RecordExtAction.RECORD_HANDLE_PROTOCOL_END, "result", "0",
                    "locaticon", "3");
            doCallBack(1);
            quit();
        }
        else
        {
            mStatisticsProcessor.writeWithKey(RecordExtAction.RECORD_HANDLE_PROTOCOL_END, "result", "1");
            initParams(params);
            // mPageNum is still the default 1 here; updateUibyPageIndex sets the module's value
            // just after.
            mStatisticsProcessor.writeWithKeys(RecordExtAction.RECORD_FC_ENTER_DETECTION_START, "pageNumber",
                    ""+mPageNum, "sceneCode", mSceneCode);

            // Window features must be requested before setContentView, so this runs first.
            initScreenMode(); // 设置为横屏模式
            setContentView(R.layout.land_auto_scan_activity);
            initView();  // 初始化加载控件
            updateUibyPageIndex(mPageIndex);

            mStatisticsProcessor.writeWithKey(RecordExtAction.RECORD_FC_ENTER_DETECTION_END, "pageNumber",
                    ""+mPageNum);

            initManagers();   // 相机管理器，上传管理器等的初始化

            initAlgorith();

            startWork();
        }
    }

    private void initScreenMode()
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);            // 设置横屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);        
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    /**
     * A stop not caused by quit, such as the home key, another screen on top or the settings
     * screen opened from the permission dialog, counts as a retry. Within the limit it force-stops
     * the preview and asks to retry or cancel; over the limit it shows the exit dialog.
     */
    @Override
    protected void onStop()
    {
        super.onStop();

        if (! quitFlag){
            retryTime++;
            if (retryTime > mMaxRetryTime)
            {
                showErrorDialog(getString(R.string.alert_retry_time_out));
            }
            else
            {

                mStatisticsProcessor.writeWithKeys(RecordExtAction.RECORD_FC_ALERT_APPEAR, "pageNumber",
                        ""+mPageNum, "reason", "pressHome");
                isDialoging = true;
                stopScanAnimation();
                mCameraManager.forceStopPreview();

                mMicroApplicationContext.Alert(null, getString(R.string.alert_home_press),
                        getString(R.string.button_retry), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Retry restarts the count at 1, reopens the frame gate and
                                // restarts the preview through startWork.
                                resetStatus();
                                mCameraManager.startPreview();
                                isDialoging = false;
                                startWork();
                            }
                        }, getString(R.string.button_cancel), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                doCallBack(2);
                                quit();
                            }
                        });
            }
        }
    }

    /**
     * Releases the algorithm and upload managers for a destruction that did not pass through quit;
     * the camera is closed in surfaceDestroyed.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (this.mAlgorithmManager != null)
            this.mAlgorithmManager.release();
        if (this.mUploadManager != null)
            this.mUploadManager.release();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) // 此处设计为在权限同意后还会调用一次，这样就能启动Preview
    {
        // Does nothing when the camera is already open, so the manual calls after a permission
        // grant cannot open it twice.
        if (!this.mCameraManager.isCameraOpen())
        {
            try
            {
                // 打开相机并设置摄像头参数
                this.mCameraManager.openCamera(this.mSurfaceHolder);
                if ( !hasCameraConfig){
                    mCameraManager.SetCameraPara();
                    hasCameraConfig = true;
                }

                // Posted to the view's message queue so startWork runs after this surface callback
                // has returned.
                mImageScanOk.post(new Runnable(){
                    @Override
                    public void run(){
                        startWork();
                    }
                });
                mStatisticsProcessor.writeWithKeys(RecordExtAction.RECORD_FC_DEVICE_CHECK_END,
                        "pageNumber", ""+mPageNum, "result", "1");
                mStatisticsProcessor.writeWithKeys(RecordExtAction.RECORD_FC_CERT_CHECK_START,
                        "pageNumber", ""+mPageNum, "scanTime", ""+mScanTime);
            }
            catch (Exception ioe)
            {
                //拒绝权限也会执行这一步操作（调用失败）
                mStatisticsProcessor.writeWithKeys(RecordExtAction.RECORD_FC_DEVICE_CHECK_END,
                        "result", "0", "reason", "kErrorCameraPermission");
                if (this.mCameraManager.isCameraOpen())
                {
                    try
                    {
                        this.mCameraManager.closeCamera();
                    }
                    catch (Exception e)
                    {
                    }
                    this.mCameraManager.setCameraNull();
                }
                checkCameraPermission();
            }
            startScanAnimation();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        this.mCameraManager.StopPreview();
        this.mCameraManager.closeCamera();
        // The next surfaceCreated will run SetCameraPara again on the newly opened camera.
        hasCameraConfig = false;        // 释放了相机，需要下次重新initCamera参数
    }

    /**
     * Sizes the container to the mask rectangle, then places the children in proportion to a 684
     * by 432 reference. For a 342x216 container the head gets topMargin 29, rightMargin 25 and
     * size 112x134.
     */
    public void updateImageLocation()
    {
        // 调整前景图片框位置
        LayoutParams sourceLayoutParams;
        sourceLayoutParams = (LayoutParams) mPreImageContainer.getLayoutParams();

        sourceLayoutParams.topMargin = this.mResultSurface.y1;
        sourceLayoutParams.leftMargin = this.mResultSurface.x1;
        sourceLayoutParams.height = this.mResultSurface.y2 - this.mResultSurface.y1;
        sourceLayoutParams.width = this.mResultSurface.x2 - this.mResultSurface.x1;
        mPreImageContainer.setLayoutParams(sourceLayoutParams);

        // 调整人像的相对位置
        int container_height = sourceLayoutParams.height;
        int horizontion_height = (int) (432 * 1.0f);
        int horizontion_width = (int) (684 * 1.0f);

        LayoutParams imagePersonLayoutParams = (LayoutParams) mImageHead.getLayoutParams();
        imagePersonLayoutParams.topMargin = (int) (container_height * 58 / (float) horizontion_height);
        imagePersonLayoutParams.rightMargin = (int) (sourceLayoutParams.width * 50 / (float) horizontion_width);
        imagePersonLayoutParams.width = (int) (sourceLayoutParams.width * 224 / (float) horizontion_width);
        imagePersonLayoutParams.height = (int) (container_height * 268 / (float) horizontion_height);
        mImageHead.setLayoutParams(imagePersonLayoutParams);

        // 国徽
        LayoutParams imageCountryLayoutParams = (LayoutParams) mImageCountry.getLayoutParams();
        // Same scaling for the country image: a 342x216 container gives topMargin 15, leftMargin
        // 17 (17.5 truncated) and size 69x73.
        imageCountryLayoutParams.topMargin = (int) (container_height * 30 / (float) horizontion_height);
        imageCountryLayoutParams.leftMargin = (int) (sourceLayoutParams.width * 35 / (float) horizontion_width);
        imageCountryLayoutParams.width = (int) (sourceLayoutParams.width * 138 / (float) horizontion_width);
        imageCountryLayoutParams.height = (int) (container_height * 147 / (float) horizontion_height);
        mImageCountry.setLayoutParams(imageCountryLayoutParams);

        // ok图标
        LayoutParams imageOkLayoutParams = (LayoutParams) mImageScanOk.getLayoutParams();
        // Only the OK icon's size is scaled; the layout keeps its margins. A 342x216 container
        // gives 65x65.
        imageOkLayoutParams.width = (int) (sourceLayoutParams.width * 130 / (float) horizontion_width);
        imageOkLayoutParams.height = (int) (container_height * 130 / (float) horizontion_height);
        mImageScanOk.setLayoutParams(imageOkLayoutParams);
    }

}
