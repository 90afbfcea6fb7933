/*
 * Runs a single-clip video capture screen: it records one clip, lets the user replay it, and
 * returns it as Base64 data to an H5 page through the plugin's static bridge context. Launch
 * parameters arrive as a serialized object in the intent; the activity finishes at once when they
 * are absent. The camera view is created on the first window focus gain, and recording starts from
 * the start button. A shared scheduled task shrinks a progress bar once per tick and stops
 * recording when the time limit runs out. The finished clip's path, size, duration and encoded
 * data are stored on the parameter object, which the submit button sends back before closing.
 */
package com.android.mobile.tradeplugin.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoInfo;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoRecordRsp;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.CameraParams;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.VideoPlayParams;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightCameraView;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightVideoPlayView;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.commonui.widget.toast.APSuperToast;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.android.mobile.tradeplugin.R;
import com.android.mobile.tradeplugin.h5plugin.VideoOpenAccountPlugin;
import com.android.mobile.tradeplugin.model.SingleRecordNativeParam;
import com.android.mobile.tradeplugin.utils.ScheduleTaskUtil;
import com.android.mobile.tradeplugin.utils.ValueUtil;

import java.io.File;
import java.io.FileInputStream;

public class SingleRecordVideoActivity extends BaseActivity {

    /**
     * Log tag used by most trace calls; a few calls pass the class's simple name or a separate tag
     * instead.
     */
    private final static String TAG = "com.android.mobile.tradeplugin.singlevideo.SingleRecordVideoActivity";

    /**
     * Created once in onWindowFocusChanged; it stays null if the video service is missing, and
     * then every recording path does nothing.
     */
    private SightCameraView mRecordView;
    private RelativeLayout mBtnLayout;
    private RelativeLayout mRecodeVideoTextLayout;
    private RelativeLayout mVideoPlayerBtnLayout;
    private RelativeLayout mVideoPlayerLayout;
    private Button mPlayBtn;
    private SightVideoPlayView mPlayView;
    private Button mStartRecordBtn;
    /**
     * Guards startRecordVideo against a second start. Cleared by cancelRecord and by the timer
     * task when time runs out.
     */
    private boolean isRecording = false;
    /**
     * Progress bar inside the recording text layout, looked up in configRecordViewData before the
     * timer first reads it.
     */
    private View mTimeLine;
    /**
     * Recording limit in timer ticks; the default of 10 is replaced by any nonzero recordTime from
     * the launch parameters.
     */
    private int RECORD_VIDEO_TIME = 10;
    /**
     * Ticks elapsed in the current recording, reset to 0 by addScheduleTask.
     */
    private int RECORD_SECONDS = 0;
    private int mScreenWidth;

    private MultimediaVideoService videoService;
    //video resource native data
    private SingleRecordNativeParam videoNativeParam;

    /**
     * Local file of the last finished recording, handed to the submit path.
     */
    private String nativePath;

    /**
     * Both flags are set only when a permission check finds the permission already held, and
     * onStart rechecks while either is false.
     */
    private boolean hasCameraPermissions = false;
    private boolean hasVoicePermissions = false;

    private static final int VIDEO_REQUEST_CODE = 1;
    private static final int AUDIO_REQUEST_CODE = 2;
    private APTitleBar mTitleBar;
    /**
     * Camera handed over by the record view's onPrepared callback.
     */
    private Camera camera;

    /**
     * 录制回调监听
     */
    private SightCameraView.OnRecordListener cameraListener = new SightCameraView.OnRecordListener() {

        // Response codes 1 to 6 first try to restart capture, but only when both permissions are
        // held and the camera view exists. Otherwise they show the microphone error text. Codes
        // 100, 200 and 300 pick their own messages, and any other code keeps the default text.
        // Every path that does not return stops the timer and shows a dialog that cannot be
        // cancelled and closes the activity on confirm.
        @Override
        public void onError(APVideoRecordRsp errorCode) {
            String str = "相机错误";
            switch (errorCode.mRspCode) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    if (hasVoicePermissions && hasCameraPermissions && mRecordView != null) {
                        reopenCamera();
                        return;
                    }
                    str = getString(R.string.tips_mic_error);
                    break;
                case 100:
                    str = getString(R.string.check_camera_permission);
                    break;
                case 200:
                    str = getString(R.string.tips_sdcard_error);
                    break;
                case 300:
                    str = getString(R.string.tips_sdcard_not_enough);
                    break;
                default:
                    break;
            }

            if (isRecording) {
                cancelRecord();
            }

            alert(null, str, getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }, null, null, false, false);
        }

        @Override
        public void onInfo(int code, Bundle extra) {
        }

        @Override
        public void onCancel() {
            onRecordCanceled();
        }

        @Override
        public void onFinish(APVideoRecordRsp rsp) {
            onRecordFinish(rsp);
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onPrepared(APVideoRecordRsp rsp) {
            // A response without a camera means capture cannot start, so the user is told to check
            // the camera permission and the activity closes on confirm.
            if (rsp != null && rsp.mCamera != null) {
                camera = rsp.mCamera;
                onCameraPrepared();
            } else {
                LoggerFactory.getTraceLogger().error(TAG, "相机onPrepare错误,camera 为空");
                alert(null, getString(R.string.check_camera_permission), getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, null, null);
            }
        }
    };

    private void cancelRecord() {
        removeScheduleTask();
        isRecording = false;
    }

    /**
     * 只提供了录制视频,及其获取录制视频相关的信息
     *  1.视频
     *  2.视频缩略图
     *  3.视频时长
     *  4.视频本地路径(必须是本地路径)
     *
     * @param rsp 录制回调参数
     */
    private void onRecordFinish(APVideoRecordRsp rsp) {
        LoggerFactory.getTraceLogger().debug(TAG, "onRecordFinish called");
        // The path is looked up by the recorder's id; only when both id and path are non-empty are
        // the result data filled in and the replay and submit buttons shown.
        if (rsp.mId != null && !TextUtils.isEmpty(rsp.mId)) {
            LoggerFactory.getTraceLogger().debug(TAG, "onRecordFinish called and mId not null + rsp.mId = " + rsp.mId);
            nativePath = videoService.getVideoPathById(rsp.mId);//视频本地路径
            if (nativePath != null && !TextUtils.isEmpty(nativePath)) {
                LoggerFactory.getTraceLogger().debug(TAG, "onRecordFinish called and nativePath not null + nativePath =" + nativePath);
                setNativeRecordData(rsp.mId);
                showPlayBtn();
            }
        }
    }

    private void onRecordCanceled() {

    }

    /**
     * Starts the preview and switches lenses unless the view already reports camera id 2. Any
     * failure is only logged, leaving the screen open.
     */
    private void onCameraPrepared() {
        try {
            camera.startPreview();
            if (mRecordView.getCameraId() != 2) {
                mRecordView.switchCamera();
            }
        } catch (Exception e) {
            if(e.getMessage()!=null){
                LoggerFactory.getTraceLogger().error("SingleRecordVideoActivity", e.getMessage());
            }

        }
    }

    /**
     * 初始化界面控件及点击事件
     */
    public void initView() {
        mTitleBar = (APTitleBar)findViewById(R.id.title_bar);
        mTitleBar.setTitleText("录制视频");
        mTitleBar.setLeftButtonIconResource(R.drawable.titlebar_back);
        mBtnLayout = (RelativeLayout) findViewById(R.id.btn_layout);
        mRecodeVideoTextLayout = (RelativeLayout) findViewById(R.id.recode_video_text_layout);
        mVideoPlayerBtnLayout = (RelativeLayout) findViewById(R.id.play_layout);
        mVideoPlayerLayout = (RelativeLayout) findViewById(R.id.video_player_layout);
        mPlayView = (SightVideoPlayView) findViewById(R.id.surfaceView);
        mPlayBtn = (Button) mVideoPlayerBtnLayout.findViewById(R.id.play_record_btn);
        mStartRecordBtn = (Button) findViewById(R.id.start_record_btn);
        mStartRecordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRecordVideo();
            }
        });

        TextView copyrightText = (TextView) mRecodeVideoTextLayout.findViewById(R.id.copyright_text);
        // initView reads videoNativeParam directly, so onCreate calls it only after parseParams
        // has found the parameters.
        copyrightText.setText(videoNativeParam.copyrightText);

        if (videoNativeParam.hasAvatarLayer) {
            View avatarLayer = findViewById(R.id.user_avatar_layer);
            avatarLayer.setVisibility(View.VISIBLE);
        }

        //录制时长
        if (videoNativeParam.recordTime != 0) {
            RECORD_VIDEO_TIME = videoNativeParam.recordTime;
        }

        setOnClickListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_video_layout);
        parseParams();
        // parseParams has already called finish here; returning skips initView, which would
        // dereference the missing parameters.
        if (videoNativeParam == null) {
            return;
        }
        initView();
    }

    /**
     * 解析外部传输进来的参数
     * 参数主要有：
     *      1. 水印
     *      2. 录制时间
     *      3. 是否有用户自定义头像
     *      4. 主标题
     */
    private void parseParams() {
        // The extra key must match what the launching plugin puts in the intent.
        videoNativeParam = (SingleRecordNativeParam) getIntent().getSerializableExtra("start_single_video_param");
        if (videoNativeParam == null) {
            APSuperToast.create(this, "视频开户失败,参数不全,稍后再试!",1).show();
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Focus can be gained many times, for example after a permission dialog, so
                    // the camera view is built only once.
                    if(mRecordView != null) {
                        return;
                    }
                    videoService = (MultimediaVideoService) mMicroApplicationContext.getExtServiceByInterface(MultimediaVideoService.class.getName());
                    if (videoService != null) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        final CameraParams cameraParams = new CameraParams();
                        cameraParams.recordType = 0;
                        mRecordView = videoService.createCameraView(SingleRecordVideoActivity.this, SingleRecordVideoActivity.this, cameraParams);
                        mRecordView.setOnRecordListener(cameraListener);
                        mRecordView.setLayoutParams(params);
                        ((RelativeLayout) findViewById(R.id.cameraViewContainer)).addView(mRecordView);
                    }
                }
            });
        }
    }

    private void startRecordVideo() {
        // Order matters: configRecordViewData caches mTimeLine, which the timer task started by
        // startTimeRun resizes on every tick.
        if (mRecordView != null && !isRecording) {
            configRecordViewData();
            mRecordView.startRecord();
            isRecording = true;
            startTimeRun();
        }

    }

    private void startTimeRun(){
        addScheduleTask();
    };


    /**
     * 配置录制界面显示的数据
     */
    private void configRecordViewData() {
        //配置相关的显示数据
        TextView mainText = (TextView) mRecodeVideoTextLayout.findViewById(R.id.main_text);
        mainText.setText(videoNativeParam.mainContent);

        mTimeLine = mRecodeVideoTextLayout.findViewById(R.id.time_line);
        mBtnLayout.setVisibility(View.GONE);
        mRecodeVideoTextLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Each playback button restores the start-play icon whenever it pauses, so the icon always
     * matches the player state.
     */
    private void setOnClickListener() {
        //点击退回
        mTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //录制重做按钮
        mVideoPlayerBtnLayout.findViewById(R.id.record_restart_btn).setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // Redo hides the player and its buttons, then reopens the camera and shows the
                // start button again; the old recording's data stays on videoNativeParam until the
                // next recording overwrites it.
                if (mPlayView.isPlaying()) {
                    mPlayBtn.setBackground(getResources().getDrawable(R.drawable.record_start_play_btn_icon));
                    mPlayView.pause();
                }
                mVideoPlayerLayout.setVisibility(View.GONE);
                mVideoPlayerBtnLayout.setVisibility(View.GONE);
                restartCameraRecord();

            }
        });

        //提交按钮
        mVideoPlayerBtnLayout.findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                if (mPlayView.isPlaying()) {
                    mPlayBtn.setBackground(getResources().getDrawable(R.drawable.record_start_play_btn_icon));
                    mPlayView.pause();
                }

                // Uses the path saved by onRecordFinish.
                finishUseVideo(nativePath);
            }
        });

        mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // mid is set only by setNativeRecordData, so replay does nothing before a
                // recording has finished.
                if (videoNativeParam == null || videoNativeParam.mid == null) {
                    return;
                }

                if (!mPlayView.isPlaying()) {
                    mVideoPlayerLayout.setVisibility(View.VISIBLE);
                    startPlay();
                } else {
                    mPlayBtn.setBackground(getResources().getDrawable(R.drawable.record_start_play_btn_icon));
                    mPlayView.pause();
                }
            }
        });

        mPlayView.setOnCompletionListener(new SightVideoPlayView.OnCompletionListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onCompletion(Bundle args) {
                mPlayBtn.setBackground(getResources().getDrawable(R.drawable.record_start_play_btn_icon));
            }
        });
    }

    /**
     * 删除本地的录制视频
     * @param nativePath
     */
    private void deleteNativeFile(String nativePath) {
        // A failure to delete is only logged, so the result is still sent to the page.
        try {
            File nativeFile = new File(nativePath);
            if (nativeFile.exists()) {
                nativeFile.delete();
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("SingleRecordVideoActivity","delete resource error");
        }
    }

    /**
     * 播放本地的视频
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void startPlay() {
        // Playback is by the recorder's video id, not by file path, and it restarts from the
        // beginning each time.
        if (mPlayView.isPlaying()) {
            mPlayView.stop();
        }
        mPlayBtn.setBackground(getResources().getDrawable(R.drawable.record_stop_play_btn_icon));
        mPlayView.setAutoFitCenter(true);
        mPlayView.setLooping(false);
        if (videoNativeParam != null && videoNativeParam.mid != null) {
            VideoPlayParams params = new VideoPlayParams();
            params.mVideoId = videoNativeParam.mid;
            params.mBizId = "ylf";
            params.mEnableAudio = true;
            mPlayView.setVideoParams(params);
            mPlayView.start();
        }
    }

    /**
     * Restarting after a camera error: cancelRecord stops the timer and clears isRecording, so the
     * guard in startRecordVideo passes and a new recording starts with the tick count reset to 0.
     */
    private void reopenCamera() {
        mRecordView.reopenCamera(0);
        cancelRecord();
        startRecordVideo();
    }

    /**
     * 重新摄像头录制视频
     */
    private void restartCameraRecord() {
        mRecordView.reopenCamera(0);
        mBtnLayout.setVisibility(View.VISIBLE);
        mRecodeVideoTextLayout.setVisibility(View.GONE);
    }

    /**
     * 显示视频播放
     * 1. 重做按钮
     * 2. 提交按钮
     */
    private void showPlayBtn() {
        LoggerFactory.getTraceLogger().debug(TAG, "showPlayBtn called");
        mBtnLayout.setVisibility(View.GONE);
        mRecodeVideoTextLayout.setVisibility(View.GONE);
        mVideoPlayerBtnLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 检查相机权限（录制视频）
     */
    private void checkVideoPermissions() {
        // Audio is checked only once the camera permission is already held. The flags are set only
        // on these synchronous paths, which run from onStart and again after a granted permission
        // result.
        if (ContextCompat.checkSelfPermission(SingleRecordVideoActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(SingleRecordVideoActivity.this, new String[]{Manifest.permission.CAMERA}, VIDEO_REQUEST_CODE);
        } else {
            hasCameraPermissions = true;
            checkAudioPermissions();
        }
    }

    /**
     * 检查麦克风权限（录制语音）
     */
    private void checkAudioPermissions() {
        if (ContextCompat.checkSelfPermission(SingleRecordVideoActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(SingleRecordVideoActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, AUDIO_REQUEST_CODE);
        } else {
            hasVoicePermissions = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkVideoPermissions();
        }
        if (mRecordView != null) {
            mRecordView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared timer so no tick touches this activity after it is destroyed.
        if (isRecording) {
            cancelRecord();
        }
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!hasCameraPermissions || !hasVoicePermissions) {
            checkVideoPermissions();
        }
    }

    /**
     * 添加任务到任务管理器
     */
    public void addScheduleTask(){
        RECORD_SECONDS = 0;
        mScreenWidth = (int) ValueUtil.getScreenWidth(this);
        ScheduleTaskUtil.getInstance().add(mScheduleTask, 1);
    }

    /**
     * 移除任务
     */
    public void removeScheduleTask() {
        // Clears every task in the shared ScheduleTaskUtil instance, not just this activity's
        // timer.
        ScheduleTaskUtil.getInstance().removeAll();
    }

    /**
     * 配置需要传递到H5页面的视频资源数据
     * @param id  录制视频id
     */
    private void setNativeRecordData(String id) {
        videoNativeParam.filePath = videoService.getVideoPathById(id);
        File recordVideoFileTemp = new File(videoNativeParam.filePath);
        APVideoInfo info = videoService.parseVideoInfo(videoNativeParam.filePath);
        videoNativeParam.mid = id;
        //大小单位KB
        videoNativeParam.fileSize = recordVideoFileTemp.length() / 1024 + "";
        //时长单位秒
        videoNativeParam.fileTime = info.duration / 1000 + "";
        String path = videoService.getVideoThumbnail(id, "zhanlang");
        if (path != null && !TextUtils.isEmpty(path)) {
            configBase64Data(path);
        }
    }

    /**
     * 配置图片和视频录制的base64 data
     * @param path  视频录制缩略图路径
     */
    private void configBase64Data(String path) {
        String videoBase64Data = null;
        String imageBase64Data = null;
        try {
            // Both files are encoded inside one try block. If the thumbnail fails, the video is
            // never encoded and videoData ends up null. If only the video fails, the image is
            // still kept.
            imageBase64Data = encodeBase64File(path);
            videoBase64Data = encodeBase64File(videoNativeParam.filePath);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG,"convert to base64 data error");
        }

        if (imageBase64Data != null && !TextUtils.isEmpty(imageBase64Data)) {
            videoNativeParam.imageData = imageBase64Data;
        }

        // Always overwritten, even with null, and a null here makes sendRecordNativeResultToWeb
        // report failure.
        videoNativeParam.videoData = videoBase64Data;

    }

    /**
     *	通过H5 bridge context 发送H5 要求的数据
     * */
    private void sendRecordNativeResultToWeb(boolean success, String nativePath, String errorCode, String errorMsg) {
        // With no bridge context or no video data, a fixed failure object with code AL101 is sent
        // instead, if a context exists at all.
        if (VideoOpenAccountPlugin.mH5BridgeContext == null || videoNativeParam.videoData == null) {
            JSONObject param = new JSONObject();
            param.put("success", false);
            param.put("errorCode", "AL101");
            param.put("errorMsg", "未知错误");
            if (VideoOpenAccountPlugin.mH5BridgeContext != null) {
                VideoOpenAccountPlugin.mH5BridgeContext.sendBridgeResult(param);
            }
            return;
        }

        // When the caller asked for the resource to be deleted, the file is removed and the page
        // gets an empty filePath; the local parameter shadows the field, which keeps the old path.
        if (videoNativeParam.isDeleteResource == true) {
            deleteNativeFile(nativePath);
            nativePath = "";
        }

        JSONObject param = new JSONObject();
        param.put("success", success);
        param.put("imageData", videoNativeParam.imageData);
        param.put("videoData", videoNativeParam.videoData);
        param.put("videoSize", videoNativeParam.fileSize);
        param.put("filePath",nativePath);
        param.put("errorCode", errorCode);
        param.put("errorMsg", errorMsg);

        if (VideoOpenAccountPlugin.mH5BridgeContext != null) {
            VideoOpenAccountPlugin.mH5BridgeContext.sendBridgeResult(param);
        }
    }

    /**
     * 转换文件为base64流
     * @param path  文件全路径
     * @return
     */
    private String encodeBase64File(String path) {
        // The whole file is read into one array sized by file.length(). Any Throwable is rethrown
        // unchecked so that configBase64Data's catch block receives it.
        try {
            File file = new  File(path);
            FileInputStream inputFile = new FileInputStream(file);
            byte[] buffer =new byte[(int) file.length()];
            inputFile.read(buffer);
            inputFile.close();
            return Base64.encodeToString(buffer, Base64.NO_WRAP);
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * T is inferred as an unchecked type at the call site, so checked exceptions pass through
     * without being declared. The method never returns, and its return type only lets callers
     * write throw.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T{
        throw  (T) throwable;
    }

    /**
     * Each tick runs on the UI thread. With limit T and width W, the bar width is W − W·s/(T−1).
     * For T = 10 and W = 1080, tick 0 gives 1080, tick 1 gives 960, and tick 9 gives 0. The 11th
     * tick finds the count at 10, so it stops the timer and the recorder, and the recorder's
     * onFinish then delivers the clip.
     */
    private ScheduleTaskUtil.ScheduleTask mScheduleTask = new ScheduleTaskUtil.ScheduleTask() {
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (RECORD_SECONDS <= (RECORD_VIDEO_TIME - 1)) {
                        LoggerFactory.getTraceLogger().debug("yoon", "RECORD_SECONDS = " + RECORD_SECONDS + "RECORD_VIDEO_TIME = " + RECORD_VIDEO_TIME);
                        int i = mScreenWidth - (mScreenWidth * RECORD_SECONDS / (RECORD_VIDEO_TIME - 1));
                        ViewGroup.LayoutParams layoutParams = mTimeLine.getLayoutParams();
                        layoutParams.width = i;
                        mTimeLine.setLayoutParams(layoutParams);
                        RECORD_SECONDS++;
                    } else {
                        LoggerFactory.getTraceLogger().debug(TAG, "stopRecord called");
                        removeScheduleTask();
                        mRecordView.stopRecord();
                        isRecording = false;
                    }
                }
            });
        }
    };

    /**
     * Sends the result to the page before closing, so the bridge call happens while the activity
     * still exists.
     */
    private void finishUseVideo(String nativePath){
        sendRecordNativeResultToWeb(true, nativePath, "", "");
        finish();
    }

}
