/*
 * Shows a live camera preview whose frames go to XMediaEngine for detection, draws each result in
 * ResultView, and lets the user pick a gallery picture to detect instead. onCreate takes either a
 * ready option map with a mode, or a cloud id plus md5 for a model that XnnDownloadManager fetches
 * once the camera reports prepared. When the model is ready its path is put into the shared map,
 * and startFrameDetect runs init and startRunning on the IO thread pool. The camera view is built
 * on the first window focus, and its onFrame feeds YUV frames unless isChooseImage is set. Picking
 * an image stops the engine and detects the decoded bitmap under the activity lock; backing out of
 * that image restarts frame detection, while backing out otherwise runs quit, which stops the
 * engine, frees the camera and bitmap, and finishes.
 */
package com.ant.phone;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.alipay.android.phone.falcon.LogUtil;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.ant.phone.airecognize.api.R;
import com.ant.phone.airecognize.capture.AntCameraView;
import com.ant.phone.airecognize.capture.CameraParams;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoRecordRsp;
import com.ant.phone.widget.ResultView;
import com.ant.phone.widget.XnnDownloadManager;
import com.ant.phone.xmedia.XMediaEngine;
import com.ant.phone.xmedia.params.XMediaResponse;
import com.ant.phone.xmedia.params.XMediaResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public class XnnCaptureActivity extends BaseFragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Request code for the gallery pick; onActivityResult reads the picked Uri only when the
     * request code matches this value.
     */
    private static final int PICTURE = 1;

    protected Button chooseImageBtn;
    /**
     * Holds the last picked path; a non-cancelled result with another request code skips the
     * lookup and reuses whatever path is stored here.
     */
    private String imagePath = "";
    protected ResultView mResultView;
    protected ImageView mBackImageView;
    private FrameLayout mCameraViewContainer;

    private final String TAG = "XnnCaptureActivity";

    /**
     * While true, onFrame stops feeding frames, and back or the back image restarts detection
     * instead of finishing.
     */
    private boolean isChooseImage = false;                        //是否选择照片
    /**
     * Set only when onCreate finds a usable option map, or both a cloud id and md5; it gates view
     * setup and camera creation.
     */
    private boolean isParamCorrect;

    /**
     * Options handed to XMediaEngine.init; replaced by the caller's map in option mode, or filled
     * with mode, model_path and model_path_type once a cloud model is ready.
     */
    private HashMap map = new HashMap();
    /**
     * Passed to startRunning and stored under "mode"; xMediaCallback draws only responses whose
     * mMode is 1.
     */
    private int mode = 1;
    /**
     * Parsed from a string extra, so "2" becomes 2; stored under "model_path_type".
     */
    private int modelType = 1;
    private int screenWidth;
    private int screenHeight;

    /**
     * Stays null in option mode, so onPrepared skips the download check and only reveals the
     * picker button.
     */
    private String cloudID;
    private String md5;

    public static final String OPTION = "option";
    public static final String MODE = "mode";
    public static final String CLOUDID = "cloudid";
    public static final String MD5 = "md5";
    public static final String MODELTYPE = "modeltype";

    private AntCameraView mCameraView;
    private Bitmap bitmap = null;
    /**
     * onPause and onResume release and reopen the camera only while this is true and a camera view
     * exists.
     */
    private boolean mShouldReopenCamera = false;

    /**
     * IO executor from TaskScheduleService; engine init, image detection and the model check all
     * run on it, and each caller skips the work when it is null.
     */
    private ThreadPoolExecutor threadPool;

    /**
     * Receives the download outcome for cloudID. Code 0 starts detection, code 2 offers a retry,
     * and any other code is only logged.
     */
    XnnDownloadManager.ResourceCallback resourceCallback = new XnnDownloadManager.ResourceCallback() {

        @Override
        public void onResource(final int retCode, String msg) {
            LogUtil.logInfo(TAG, "onResource,retCode=" + retCode + ", msg=" + msg);

            // Dropping a late result here keeps a finished download from restarting the engine
            // after quit has stopped it.
            if (isFinishing()){
                LogUtil.logInfo(TAG, "activity is finishing");
                return;
            }

            if (retCode == 0) {
                if (map != null) {
                    map.put("mode", mode);
                    map.put("model_path", XnnDownloadManager.getInstance().getModelPath(cloudID));
                    map.put("model_path_type", modelType);
                    // The map gets the downloaded model path before startFrameDetect reads it on
                    // the pool.
                    startFrameDetect(map, mode);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Posted with runOnUiThread so the button is only touched on the main
                            // thread, whichever thread delivers this callback.
                            chooseImageBtn.setVisibility(View.VISIBLE);
                        }
                    });
                }
            } else if (retCode == 2) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The positive button calls downloadResource again with this same
                        // callback, so each retry comes back through onResource. The negative
                        // button goes through userQuit, which finishes unless a picked image is
                        // showing.
                        AUNoticeDialog auNoticeDialog = new AUNoticeDialog(XnnCaptureActivity.this, null, "下载异常,再次尝试下载", "确定", "取消", false);
                        auNoticeDialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
                            @Override
                            public void onClick() {
                                userQuit();
                            }
                        });
                        auNoticeDialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
                            @Override
                            public void onClick() {
                                XnnDownloadManager.getInstance().downloadResource(cloudID, md5, resourceCallback);
                            }
                        });
                        auNoticeDialog.show();
                    }
                });
            }
        }
    };

    /**
     * Receives engine results while frames are running.
     */
    XMediaEngine.XMediaCallback xMediaCallback = new XMediaEngine.XMediaCallback() {
        @Override
        public boolean onResponse(XMediaResponse xMediaResponse) {

            // A missing response or result list is shown as a model init failure in a toast,
            // posted to the main thread.
            if (xMediaResponse == null || xMediaResponse.mResult == null) {
                LogUtil.logInfo(TAG, "xMediaResponse null || xMediaResponse.mResult == null");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(XnnCaptureActivity.this, "model init fail,please check model", Toast.LENGTH_LONG).show();
                    }
                });
            }else {
                List<XMediaResult> list = xMediaResponse.mResult;
                long execTime = 0;

                // When executeTime is absent the time stays 0, so the label reads "time:0ms\n".
                if (xMediaResponse.mExtraData != null && xMediaResponse.mExtraData.containsKey("executeTime"))
                    execTime = (long)xMediaResponse.mExtraData.get("executeTime");

                String str = "time:" + execTime + "ms\n";

                // Only mode 1 responses are drawn; every path returns false.
                if (xMediaResponse.mMode == 1) {
                    mResultView.drawResult(list, str, null,true);               //结束绘图
                }
            }
            return false;
        }

        @Override
        public boolean onTrack(XMediaResponse xMediaResponse) {
            return false;
        }
    };

    /**
     * Wires the back image to userQuit, and wires the picker button to toGetPic.
     */
    private void bindEvents() {

        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userQuit();
            }
        });

        chooseImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before launching the picker so onFrame stops feeding frames at once.
                isChooseImage = true;
                toGetPic();
            }
        });

    }

    /**
     * Maps a content Uri to a file path through the media store DATA column of its first row.
     * Returns null when the cursor is null or empty, which onActivityResult treats as no image.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            res = cursor.getString(column_index);
        }
        return res;
    }

    private void initViews() {

        mCameraViewContainer = (FrameLayout) findViewById(R.id.cameraContainer);
        mBackImageView = (ImageView) findViewById(R.id.ivBack);
        chooseImageBtn = (Button) findViewById(R.id.chooseImage);
        // The button stays hidden until the model is ready or, in option mode, until the camera is
        // prepared.
        chooseImageBtn.setVisibility(View.GONE);       //初始化完毕后，显示
        mResultView = (ResultView) findViewById(R.id.rect_view);
    }

    /**
     * Stops the engine before releasing the camera, so no frame work runs while the camera goes
     * away. quit runs again from onDestroy after a user quit; nulling mCameraView and the bitmap
     * checks make the camera and bitmap steps skip on that second pass.
     */
    private void quit() {

        XMediaEngine.getInstance().stopRunning();

        if (mCameraView != null){
            mCameraView.releaseCamera();
            mCameraView = null;
        }

        recycleBitmap();
        finish();
    }

    /** Recycles the picked picture under the lock that the decode-and-detect worker holds. */
    private synchronized void recycleBitmap() {
        // The isRecycled check and the nulling let repeated calls do nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * On the pool, inits the engine with the map and starts it in the given mode with
     * xMediaCallback. An init error is only logged, and startRunning is still called. Nothing is
     * scheduled while threadPool is null.
     */
    private void startFrameDetect(final HashMap map, final int mode){
        if (threadPool != null){
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    if (XMediaEngine.getInstance().init(null, null, map).mErrInfo.mCode != 0){
                        LogUtil.logError(TAG, "init error");
                    }
                    XMediaEngine.getInstance().startRunning(mode, xMediaCallback, null);
                }
            });
        }
    }

    /**
     * Opens the system image picker on external media. If no activity can take the intent,
     * isChooseImage is reset so frames flow again.
     */
    private void toGetPic() {

        try {
            Intent intent = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, PICTURE);
        } catch (ActivityNotFoundException e) {
            LogUtil.logError(TAG, "", e);
            isChooseImage = false;
        } catch (Throwable e) {
            LogUtil.logError(TAG, "", e);
            isChooseImage = false;
        }
    }

    /**
     * Back works in two levels: leaving a picked image resumes live detection, and only otherwise
     * does the screen finish.
     */
    private void userQuit() {

        if (isChooseImage) {
            LogUtil.logInfo(TAG, "quit showimage page,restart running");
            isChooseImage = false;

            // The engine was stopped when the image was picked, so it is started again here. The
            // overlay is then cleared with an empty list, and the bitmap is recycled.
            startFrameDetect(map, mode);

            mResultView.drawResult(new ArrayList(), "", null,true);

            recycleBitmap();

        } else {
            LogUtil.logInfo(TAG, "user quit");
            quit();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

        // A result code of 0 is a cancelled pick, so live frames resume by clearing the flag.
        if (resultCode == 0) {
            LogUtil.logInfo(TAG, "用户取消了操作");
            isChooseImage = false;

            return;
        } else {
            if (requestCode == PICTURE) {
                // A picked result without a Uri is reported as an empty image, and frame feeding
                // resumes.
                if (data == null || data.getData() == null) {
                    LogUtil.logInfo(TAG, "图片为空");
                    isChooseImage = false;
                    Toast.makeText(XnnCaptureActivity.this, "图片为空", Toast.LENGTH_SHORT).show();

                    return;
                }
                Uri selectedImage = data.getData();
                imagePath = getRealPathFromURI(selectedImage);
            }
            // Catches both a null path from getRealPathFromURI and an empty one.
            if (TextUtils.isEmpty(imagePath)) {
                LogUtil.logInfo(TAG, "图片为空");
                isChooseImage = false;
                Toast.makeText(XnnCaptureActivity.this, "图片为空", Toast.LENGTH_SHORT).show();
                return;
            }

            // The overlay is cleared first, and then the engine is stopped so live results stop
            // drawing over the picked image.
            mResultView.drawResult(new ArrayList(), "", null,true);

            //选择图片是，拍摄picake暂停
            XMediaEngine.getInstance().stopRunning();

            if (threadPool != null){
                threadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Holds the same lock as recycleBitmap, so the bitmap cannot be recycled
                        // during decode and detection.
                        synchronized (XnnCaptureActivity.this) {
                        bitmap = CommonUtil.decodeBitmapFromFile(imagePath);

                        // Re-inits with the shared map before the single detect; only the first
                        // response is drawn, together with the bitmap.
                        XMediaEngine.getInstance().init(null, null, map);
                        List<XMediaResponse> xMediaResponses = XMediaEngine.getInstance().detect(bitmap, null);

                        String str;
                        long execTime = 0;
                        // With no responses nothing is drawn, so the cleared overlay remains.
                        if (xMediaResponses != null && xMediaResponses.size() > 0){

                            if (xMediaResponses.get(0).mExtraData != null && xMediaResponses.get(0).mExtraData.containsKey("executeTime"))
                                execTime = (long)xMediaResponses.get(0).mExtraData.get("executeTime");

                             str = "time:" + execTime ;
                            mResultView.drawResult(xMediaResponses.get(0).mResult, str, bitmap,true);
                        }
                        }
                    }
                });
            }

        }
    }

    /**
     * Same two-level handling as userQuit, followed by a log line.
     */
    @Override
    public void onBackPressed() {
        if (isChooseImage) {
            LogUtil.logInfo(TAG, "quit showimage page,restart running");
            isChooseImage = false;

            startFrameDetect(map, mode);

            mResultView.drawResult(new ArrayList(), "", null,true);

            recycleBitmap();
        } else {
            LogUtil.logInfo(TAG, "user quit");
            quit();
        }

        LogUtil.logInfo(TAG, this + "\tonBackPressed");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The pool is acquired before the intent is read, because option mode may start detection
        // right inside onCreate.
        TaskScheduleService mTaskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(TaskScheduleService.class.getName());

        threadPool = mTaskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO);

        setContentView(R.layout.activity_capture_xnn);

        Bundle intent = getIntent().getExtras();

        // The option extra takes precedence; otherwise both cloudid and md5 are required, and a
        // modeltype extra is optional.
        if (intent != null){
            try{
                if (intent.containsKey(XnnCaptureActivity.OPTION)){
                    map = (HashMap)intent.get(XnnCaptureActivity.OPTION);

                    // Without a mode extra the engine is not started in option mode, because
                    // onPrepared does not start it when cloudID is null.
                    if (intent.containsKey(XnnCaptureActivity.MODE)){
                        mode = (int) intent.get(XnnCaptureActivity.MODE);
                        startFrameDetect(map, mode);
                    }

                    isParamCorrect = true;
                }else if (intent.containsKey(XnnCaptureActivity.CLOUDID) && intent.containsKey(XnnCaptureActivity.MD5)){
                    cloudID = (String)intent.get(XnnCaptureActivity.CLOUDID);
                    md5 = (String)intent.get(XnnCaptureActivity.MD5);

                    if (intent.containsKey(XnnCaptureActivity.MODELTYPE))
                        modelType = Integer.parseInt((String) intent.get(XnnCaptureActivity.MODELTYPE));

                    isParamCorrect = true;
                }
            }catch (Throwable e){
                LogUtil.logError(TAG, e);
            }
        }

        if (isParamCorrect){
            initViews();
            bindEvents();

            // Screen size is kept for ResultView.setScreenSize when the camera view is built.
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            screenHeight = displayMetrics.heightPixels;
            screenWidth = displayMetrics.widthPixels;

        }else {
            // With no usable extras the activity shows a toast and finishes without building
            // views.
            Toast.makeText(this, "inputParam error", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.logInfo(TAG, "onDestroy");

        // Covers destruction that does not pass through back or the back image, so the engine and
        // camera are still released.
        quit();
    }

    @Override
    protected void onPause() {
        LogUtil.logInfo(TAG, this + "\tonPause");
        super.onPause();
        if (mShouldReopenCamera && mCameraView != null) {
            mCameraView.releaseCamera();
            mShouldReopenCamera = true;
        }
    }

    /**
     * Camera callbacks: errors become toasts, frames go to the engine, and prepared starts the
     * model check.
     */
    AntCameraView.OnRecordListener cameraListener = new AntCameraView.OnRecordListener() {
        @Override
        public void onCancel() {
            LogUtil.logInfo(TAG, "CameraView onCancel");
        }

        @Override
        public void onError(APVideoRecordRsp rsp) {

            String tips = "相机错误";
            LogUtil.logInfo(TAG, "CameraView onError:" + rsp.mRspCode);

            // Codes 100 and 200 get specific tips; any other code keeps the generic camera error
            // text.
            switch (rsp.mRspCode) {
                case 100: {
                    tips = "相机打开异常";
                    break;
                }
                case 200: {

                    tips = "sd卡异常";
                    break;
                }
            }
            LogUtil.logInfo(TAG, tips);

            final String memoTips = tips;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(XnnCaptureActivity.this, memoTips, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onFinish(APVideoRecordRsp rsp) {
            LogUtil.logInfo(TAG, "CameraView onFinish");
        }

        @Override
        public void onFrame(byte[] data, int format, int screenOrientation) {
            if (!isChooseImage) { //是否正在选择图片，如果正在选择图片，停止送帧
                // Each frame goes to the engine with its format, the screen orientation and a
                // fixed 90.
                XMediaEngine.getInstance().feedYuvFrame(format, screenOrientation, data, 90);
            }
        }

        @Override
        public void onInfo(int what, Bundle extra) {
            LogUtil.logInfo(TAG, "CameraView onInfo");
        }

        // The model check waits until the camera is prepared and runs on the pool; when threadPool
        // is null nothing happens.
        @Override
        public void onPrepared(APVideoRecordRsp rsp) {
            LogUtil.logInfo(TAG, "CameraView onPrepared");

            if (threadPool != null){

                threadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Option mode needs no download, so only the picker is revealed.
                        if (cloudID == null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    chooseImageBtn.setVisibility(View.VISIBLE);
                                }
                            });
                            return;
                        }
                        final boolean isReady = XnnDownloadManager.getInstance().isResourceReady(cloudID);

                        // If the model is missing and the network is up, the download result
                        // arrives in resourceCallback. If it is missing and offline, a dialog
                        // offers only a quit, routed through userQuit.
                        if (!isReady){
                            final boolean isConnected = NetworkUtils.isNetworkAvailable(XnnCaptureActivity.this);

                            if (isConnected){
                                XnnDownloadManager.getInstance().downloadResource(cloudID, md5, resourceCallback);
                            }else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AUNoticeDialog auNoticeDialog = new AUNoticeDialog(XnnCaptureActivity.this, null, "网络异常", "退出并检查网络链接", null, false);
                                        auNoticeDialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
                                            @Override
                                            public void onClick() {
                                                userQuit();
                                            }
                                        });

                                        auNoticeDialog.show();
                                    }
                                });
                            }
                        }else {
                            // Same setup as the retCode 0 path in resourceCallback, used when the
                            // model is already on disk.
                            map.put("mode", mode);
                            map.put("model_path", XnnDownloadManager.getInstance().getModelPath(cloudID));
                            map.put("model_path_type", modelType);

                            startFrameDetect(map, mode);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    chooseImageBtn.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                });

            }
        }

        @Override
        public void onStart() {
            LogUtil.logInfo(TAG, "CameraView onStart");
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards permission results to the camera view, which exists only once window focus has
        // created it.
        mCameraView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.logInfo(TAG, this + "\tonRestart");
    }

    @Override
    protected void onResume() {

        LogUtil.logInfo(TAG, this + "\tonResume");

        super.onResume();
        if (mShouldReopenCamera && mCameraView != null) {
            mCameraView.reopenCamera(0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.logInfo(TAG, this + "\tonStop");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        LogUtil.logInfo(TAG, "hasFocus:" + hasFocus);

        // The first focus with valid params builds the camera view; later focus changes skip it
        // because mCameraView is no longer null.
        if (hasFocus && isParamCorrect == true){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (mCameraView == null) {
                        // Both -1 values are MATCH_PARENT, so the preview fills the container.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);

                        CameraParams cameraParams = new CameraParams();
                        cameraParams.recordType = 0;
                        cameraParams.autoRotateTakenPicture = false;
                        cameraParams.mMode = 1;

                        mCameraView = new AntCameraView(XnnCaptureActivity.this, cameraParams);
                        mCameraView.setActivityOrFragment(XnnCaptureActivity.this);
                        mCameraView.setOnRecordListener(cameraListener);

                        if (mCameraViewContainer != null) {
                            mCameraViewContainer.addView(mCameraView, params);
                        }

                        if (mResultView != null) {
                            // Gives ResultView the screen size read in onCreate, so it can draw
                            // results against the full screen.
                            mResultView.setScreenSize(screenWidth, screenHeight);
                        }
                    }
                }
            });
        }
    }
}
