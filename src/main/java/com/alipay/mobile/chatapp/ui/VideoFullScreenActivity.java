/*
 * Plays one chat video full screen, and downloads it first when the multimedia service says it is
 * not available locally. onCreate reads the message item from the intent, builds the video's path
 * and size from it, and blocks screenshots for received videos. afterViews then fits the player to
 * the screen and loads a thumbnail, and onResume starts playback. While the video plays, a handler
 * runnable refreshes the elapsed time and the progress bar once per second. Leaving by tap, back,
 * pause or completion stops playback, starts the countdown for received videos that were played,
 * and returns the item and the started flag as the activity result.
 */
package com.alipay.mobile.chatapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.video.APVideoDownloadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.widget.VideoPlayView;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.model.ChatMsgWrapperItem;
import com.alipay.mobile.chatapp.util.FireModeTimeCountManager;
import com.alipay.mobile.chatapp.util.NetWorkUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APProgressBar;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.ui.SocialBaseActivity;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.MultiMediaMessageInfo;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.lang.ref.WeakReference;

@EActivity(resName = "layout_video_full_screen")
public class VideoFullScreenActivity extends SocialBaseActivity {

    /**
     * These view fields stay null until the subclass injects them after setContentView. Code that
     * uses them must run after that point.
     */
    @ViewById(resName = "activity_layout")
    protected APRelativeLayout activityLayout;
    @ViewById(resName = "video")                              protected VideoPlayView videoView;
    @ViewById(resName = "progress_bar")                       protected APProgressBar progressBar;
    @ViewById(resName = "tv_time_played")                     protected APTextView playedTimeView;
    @ViewById(resName = "tv_time_total")                      protected APTextView totalTimeView;
    @ViewById(resName = "pb_loading")                         protected APProgressBar loadingProgressBar;
    @ViewById(resName = "play_icon")                          protected APImageView playIcon;
    @ViewById(resName = "ll_progress")                        protected APLinearLayout progressLayout;
    /** photo info of the preview video */
    PhotoInfo photoInfo;
    private MultimediaVideoService videoService;
    private ChatMsgWrapperItem msgItem;
    /**
     * True when the message record's side is 1. Such videos skip FLAG_SECURE, and closing them
     * starts no countdown.
     */
    private boolean isSelfSent;
    /**
     * The handler is created with the activity on the main thread, so progressUpdater and every
     * other runnable posted to it run on the UI thread.
     */
    private Handler handler        = new Handler();
    /**
     * Set to true only when playback actually starts. It decides whether closing triggers the
     * countdown, and it is sent back as KEY_VIDEO_HAS_STARTED.
     */
    private boolean hasStarted     = false;
    /** update video progress */
    private Runnable progressUpdater = new Runnable()
                                         {

                                             @Override
                                             public void run() {
                                                 // The position is in milliseconds, the same unit
                                                 // used for progressBar's max (the duration), so the
                                                 // bar fills in proportion.
                                                 int currentPosition = videoView
                                                         .getCurrentPosition();
                                                 playedTimeView
                                                         .setText(timeConvert(currentPosition));
                                                 progressBar.setProgress(currentPosition);

                                                 // The runnable reposts itself, so it runs once per
                                                 // second until a
                                                 // handler.removeCallbacksAndMessages(null) call
                                                 // clears it.
                                                 handler.postDelayed(this, 1000);
                                             }
                                         };

    /**
     * convert time format. eg:00:38 ,03:29
     */
    private String timeConvert(int milliseconds) {
        // Rounds to the nearest second. For example, 38400 ms gives 38 and returns "00:38", while
        // 400 ms rounds to 0 and returns "00:00" early.
        int sec = Math.round(milliseconds / 1000f);
        if (sec == 0) {
            return "00:00";
        }
        // Seconds are padded to two digits. For example, 209000 ms gives 209 s, and 209 % 60 = 29
        // gives "29".
        String remainSec = (sec % 60 >= 10)?String.valueOf(sec % 60):("0" + sec % 60);
        // Minutes are not wrapped into hours. For example, 209 s gives 3, shown as "03:29", and
        // 3725 s gives 62, shown as "62:05".
        int minute = (int) Math.floor(sec / 60d);

        String remainMinutes = (minute >= 10)?String.valueOf(minute):("0" + minute);
        return remainMinutes + ":" + remainSec;
    }

    /**
     * Shows the spinner and hides the play icon while downloading. MemSafeLoadCallback later
     * either starts playback or restores the icon on error. This needs videoService, photoInfo and
     * msgItem already set by onCreate.
     */
    private void downloadAndPlayInside() {
        //隐藏播放按钮
        loadingProgressBar.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.GONE);
        MemSafeLoadCallback memSafeLoadCallback = new MemSafeLoadCallback(this);
        videoService.downloadVideo(photoInfo.getPhotoPath(), memSafeLoadCallback, MultiCleanTag.generateId("1", msgItem.account.userId));
    }

    /**
     * 只有当所有的 View 注入之后 @AfterViews 注解的方法才会被调用。
     */
    @AfterViews
    public final void afterViews() {
        // The time and progress row stays hidden until a branch that starts playback has read the
        // duration.
        progressLayout.setVisibility(View.GONE);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Both ratios are height divided by width. For example, a 1080x1920 screen gives 1.78 and
        // a 640x480 video gives 0.75, so the width branch sets 1080x810. A 480x1280 video gives
        // 2.67, so the else branch sets 720x1920.
        float screenRatio = (float) dm.heightPixels / dm.widthPixels;
        float videoRatio = (float) photoInfo.getPhotoHeight() / photoInfo.getPhotoWidth();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        if (screenRatio > videoRatio) {
            params.width = dm.widthPixels;
            params.height = (int) (dm.widthPixels * videoRatio);
        } else {
            params.height = dm.heightPixels;
            params.width = (int) (dm.heightPixels / videoRatio);
        }
        videoView.setLayoutParams(params);

        // Tapping anywhere on the root layout closes the screen through the same path as the back
        // key.
        activityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // On completion the final time and a full bar are posted to the UI thread, and then
        // onBackPressed is called directly from the listener.
        videoView.setOnCompletionListener(new VideoPlayView.OnPlayCompletionListener() {
            @Override
            public void onCompletion() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SocialLogger.error("SocialSdk_chatapp_fire", "阅后即焚 video onCompletion");
                        int totalTime = videoView.getDuration();
                        playedTimeView.setText(timeConvert(totalTime));
                        progressBar.setProgress(totalTime);
                    }
                });
                onBackPressed();
            }
        });

        // Tapping the play icon retries the download. The icon is visible only when offline at
        // resume or after a download error.
        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadAndPlayInside();
            }
        });
        fetchThumbnail();
    }

    /**
     * fetch thumbnail of the video
     */
    private void fetchThumbnail() {
        String path = photoInfo.getPhotoPath();
        Uri uri = Uri.parse(photoInfo.getPhotoPath());
        if (!TextUtils.isEmpty(uri.getScheme())) {
            path = uri.getPath();
        }
        SocialLogger.info("SocialSdk_chatapp_fire", "执行加载缩略图 video:" + path);
        // The thumbnail is drawn into videoView itself. All three callbacks only log.
        videoService.loadVideoThumb(path, videoView, null,
                new APImageDownLoadCallback() {
                    @Override
                    public void onSucc(APImageDownloadRsp APImageDownloadRsp) {
                        SocialLogger.info("SocialSdk_chatapp_fire", "视频缩略图下载完成 path = " + photoInfo.getPhotoPath());
                    }

                    @Override
                    public void onProcess(String s, int i) {
                        LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp_fire", "视频缩略图下载进度:" + i + "%");
                    }

                    @Override
                    public void onError(APImageDownloadRsp APImageDownloadRsp, Exception e) {
                        SocialLogger.info("SocialSdk_chatapp_fire", "download video thumbnail error. video path = " + photoInfo.getPhotoPath());
                    }
                },
                MultiCleanTag.generateId("1", msgItem.account.userId));
    }

    @Override
    public void onBackPressed() {
        // Stops the player and drops every pending progressUpdater post before finishing, so no
        // tick touches views after the activity ends.
        videoView.stop();
        handler.removeCallbacksAndMessages(null);
        // The countdown runs only for received videos whose playback actually began. Opening and
        // closing without playing leaves the message untouched.
        if (hasStarted && !isSelfSent) {
            FireModeTimeCountManager.getInstance().startCountDown(msgItem);
        }
        // setResult must come before finish for the caller to receive the item and the started
        // flag.
        returnData();
        finish();
    }

    /**
     * save the data as the activity result
     */
    private void returnData() {
        Intent intent = new Intent();
        // The same item read from KEY_VIDEO_ITEM is returned under that key, together with
        // hasStarted.
        intent.putExtra("KEY_VIDEO_ITEM", msgItem);
        intent.putExtra("KEY_VIDEO_HAS_STARTED", hasStarted);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This call must precede super.onCreate. The subclass calls setContentView right after
        // this onCreate returns, and window features must be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        SocialLogger.info("SocialSdk_chatapp_fire", "阅后即焚视频页面");
        // Fullscreen hides the status bar for the whole life of the window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        // With no intent there is nothing to play, so the activity finishes before the service
        // lookup.
        if (intent == null) {
            finish();
            return;
        }
        // videoService is used by fetchThumbnail, playVideo and downloadAndPlayInside. All of them
        // assume this lookup has run.
        videoService = (MultimediaVideoService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(MultimediaVideoService.class.getName());
        try {
            //初始化视频photoInfo
            msgItem = (ChatMsgWrapperItem) intent.getSerializableExtra("KEY_VIDEO_ITEM");
            if (null != msgItem) {
                photoInfo = getVideoInfo(msgItem);
                // side 1 marks the record as sent by this user.
                isSelfSent = msgItem.record.side == 1;
                if (!isSelfSent) {
                    SocialLogger.error("SocialSdk_chatapp_fire", "禁止截屏");
                    // FLAG_SECURE stops screenshots and display on non-secure screens. It is set
                    // only for received videos.
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            } else {
                SocialLogger.error("SocialSdk_chatapp_fire", "视频item路径为空");
                finish();
            }
        } catch (Exception e) {
            SocialLogger.error("SocialSdk_chatapp_fire", e);
        }
    }

    private PhotoInfo getVideoInfo(ChatMsgWrapperItem item) {
        // templateData is JSON that is parsed into MultiMediaMessageInfo. The record's id, side,
        // time and template code are then copied onto it. Only the video path, w and h reach the
        // returned PhotoInfo.
        MultiMediaMessageInfo templateInfo = JSONObject.parseObject(item.record.templateData, MultiMediaMessageInfo.class);
        templateInfo.setClientMsgId(item.record.clientMsgId);
        templateInfo.setSide(item.record.side);
        templateInfo.setCreateTime(item.record.createTime);
        templateInfo.setTemplateCode(item.record.templateCode);
        PhotoInfo photoInfo = new PhotoInfo(templateInfo.getVideo());
        photoInfo.setPhotoWidth(templateInfo.getW());
        photoInfo.setPhotoHeight(templateInfo.getH());
        return photoInfo;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Losing the foreground closes the screen through onBackPressed. The stop, countdown and
        // result steps therefore also run on pause, and this instance is never resumed to play
        // again.
        onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback starts on resume rather than in afterViews, so it begins once the screen is in
        // the foreground.
        playVideo();
    }

    /**
     * play the video, downloading it first when it is not available locally.
     */
    private void playVideo() {
        SocialLogger.info("SocialSdk_chatapp_fire", "视频:" + photoInfo.getPhotoPath());
        // A local copy plays at once from position 0. Otherwise the video is downloaded when the
        // network is up, or the play icon is shown.
        if (videoService.isVideoAvailable(photoInfo.getPhotoPath())) {
            SocialLogger.info("SocialSdk_chatapp_fire", "本地存在，直接播放");
            hasStarted = true;
            videoView.start(photoInfo.getPhotoPath(), 0);
            // Duration reading and the labels are wrapped in a try block so an exception here is
            // only logged and playback continues.
            try {
                int totalTime = videoView.getDuration();
                totalTimeView.setText(timeConvert(totalTime));
                progressBar.setMax(totalTime);
                progressLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                SocialLogger.error("SocialSdk_chatapp_fire", e);
            }

            // Clearing the queue first keeps exactly one progressUpdater loop running.
            handler.removeCallbacksAndMessages(null);
            handler.post(progressUpdater);
        } else {
            SocialLogger.info("SocialSdk_chatapp_fire", "视频不存在，需要下载");
            // Offline, no download is attempted and the user must tap the play icon to retry.
            if (NetWorkUtil.isNetworkAvailable()) {
                downloadAndPlayInside();
            } else {
                //显示播放按钮，等待用户触发
                playIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * video download callback that holds the activity through a weak reference.
     */
    static class MemSafeLoadCallback implements APVideoDownloadCallback {
        /**
         * A weak reference lets a slow download callback avoid holding the activity. Each callback
         * drops its work when the referent has been collected.
         */
        WeakReference<VideoFullScreenActivity> activityRef;

        public MemSafeLoadCallback(VideoFullScreenActivity activity) {
            activityRef = new WeakReference<VideoFullScreenActivity>(activity);
        }

        @Override
        public void onDownloadProgress(APMultimediaTaskModel APMultimediaTaskModel, int i) {
            LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp_fire", "视频下载进度:" + i + "%");
        }

        @Override
        public void onDownloadStart(APMultimediaTaskModel APMultimediaTaskModel) {
            LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp_fire", "开始下载");
        }

        @Override
        public void onDownloadFinished(final APVideoDownloadRsp APVideoDownloadRsp) {
            // If the activity has been collected, the downloaded video is not played.
            final VideoFullScreenActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This is checked on the UI thread because the activity may have started
                    // finishing between the download ending and this runnable running.
                    if (activity.isFinishing()) {
                        return;
                    }
                    activity.loadingProgressBar.setVisibility(View.GONE);
                    // This mirrors the local branch of playVideo: it marks the video started,
                    // plays from 0, shows the duration and starts a single progress loop.
                    activity.hasStarted = true;
                    activity.videoView.start(activity.photoInfo.getPhotoPath(), 0);
                    try {
                        int totalTime = activity.videoView.getDuration();
                        activity.totalTimeView.setText(activity.timeConvert(totalTime));
                        activity.progressBar.setMax(totalTime);
                        activity.progressLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        SocialLogger.error("SocialSdk_chatapp_fire", e);
                    }
                    activity.handler.removeCallbacksAndMessages(null);
                    activity.handler.post(activity.progressUpdater);
                }
            });
        }


        @Override
        public void onDownloadError(final APVideoDownloadRsp APVideoDownloadRsp) {
            final VideoFullScreenActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // The UI restore is posted to the main thread. showDownLoadError below is called from
            // the callback's own thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.loadingProgressBar.setVisibility(View.GONE);
                    activity.playIcon.setVisibility(View.VISIBLE);
                }
            });

            activity.showDownLoadError(APVideoDownloadRsp);
            LoggerFactory.getTraceLogger().error("SocialSdk_chatapp_fire", "video download error. " +
                    "path = " + activity.photoInfo.getPhotoPath());
        }

        /**
         * Thumbnails are loaded separately by fetchThumbnail, so this callback does nothing.
         */
        @Override
        public void onThumbDownloadFinished(APVideoDownloadRsp APVideoDownloadRsp) {

        }

    }

    /**
     * 下载视频错误检查
     *
     * @param APVideoDownloadRsp
     * @return true:已提示错误
     */
    private boolean showDownLoadError(APVideoDownloadRsp APVideoDownloadRsp) {
        // A return code of 0 returns false with no toast. Code 11 means file not found, 9 or 10
        // means a network error, and any other code gets the generic retry text.
        int retCode = APVideoDownloadRsp.getRetCode();
        if (retCode == 0) {//正常
            return false;
        }
        String errMsg = getString(R.string.download_failed_try_again_later);
        switch (retCode) {
            case 11: {
                errMsg = getString(R.string.file_not_exist);
                break;
            }
            case 9:
            case 10: {
                errMsg = getString(R.string.network_error);
                break;
            }
        }
        toast(errMsg, Toast.LENGTH_LONG);
        return true;
    }
}
