package com.alipay.mobile.chatapp.ui.video;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoInfo;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoRecordRsp;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.CameraParams;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightCameraView;
import com.alipay.mobile.chatapp.view.GridViewWithHeaderAndFooter;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.personalbase.ui.SocialBaseActivity;

/**
 * The short-video recorder the chat page opens: the camera fills its container, the record button
 * starts and stops a recording, and a finished recording goes to the chat page's listener.
 * The generated subclass binds the views and picks the threads.
 */
public class VideoRecordActivity extends SocialBaseActivity {

    /** The chat page's hook for a recorded video. */
    public interface OnVideoRecordListener {
        void onVideoRecordSucceed(String videoPath, int width, int height, boolean needConfirm);
    }

    public enum CAMERA_STATE {
        STATE_IDLE, STATE_RECORDING
    }

    private static OnVideoRecordListener onVideoRecordListener;

    public static void setOnVideoRecordListener(OnVideoRecordListener listener) {
        onVideoRecordListener = listener;
    }

    protected APImageView btnRecentVideo;
    protected APRelativeLayout recentVideoArea;
    protected APRelativeLayout bgConsole;
    protected APTitleBar titleBar;
    protected APTextView topTips;
    protected APRelativeLayout cameraContainer;
    protected APTextView tips;
    protected APImageView btnRecord;
    protected View recordProgress;
    protected APTextView tipsCommon;
    protected GridViewWithHeaderAndFooter recentGrid;
    protected APImageView ivCameraPrepare;

    public CAMERA_STATE cameraState = CAMERA_STATE.STATE_IDLE;
    private SightCameraView cameraView;
    private MultimediaVideoService videoService;
    private boolean showRecentVideo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showRecentVideo = getIntent() != null && getIntent().getBooleanExtra("showRecentVideo", false);
    }

    public boolean isRecording() {
        return cameraState == CAMERA_STATE.STATE_RECORDING;
    }

    protected void afterViews() {
        videoService = (MultimediaVideoService) findServiceByInterface(MultimediaVideoService.class.getName());
        if (videoService != null && cameraContainer != null) {
            cameraView = videoService.createCameraView(this, this, new CameraParams());
            cameraContainer.addView(cameraView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            cameraView.setOnRecordListener(new SightCameraView.OnRecordListener() {
                @Override
                public void onError(APVideoRecordRsp rsp) {
                    onRecordCanceled();
                }

                @Override
                public void onCancel() {
                    onRecordCanceled();
                }

                @Override
                public void onFinish(APVideoRecordRsp rsp) {
                    onRecordFinish(rsp);
                }
            });
        }
        if (btnRecord != null) {
            btnRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cameraView == null) {
                        return;
                    }
                    if (cameraState == CAMERA_STATE.STATE_IDLE) {
                        cameraState = CAMERA_STATE.STATE_RECORDING;
                        cameraView.startRecord();
                    } else {
                        cameraView.stopRecord();
                    }
                }
            });
        }
        if (recentVideoArea != null) {
            recentVideoArea.setVisibility(showRecentVideo ? View.VISIBLE : View.GONE);
        }
        if (showRecentVideo) {
            loadRecentVideo();
        }
    }

    /** A recording ended: a good one goes to the chat page with its size, then the page closes. */
    public void onRecordFinish(APVideoRecordRsp response) {
        cameraState = CAMERA_STATE.STATE_IDLE;
        if (response == null || response.mRspCode != APVideoRecordRsp.CODE_SUCCESS || response.mId == null) {
            onRecordCanceled();
            return;
        }
        APVideoInfo info = videoService != null ? videoService.parseVideoInfo(response.mId) : null;
        if (onVideoRecordListener != null) {
            onVideoRecordListener.onVideoRecordSucceed(response.mId, info != null ? info.width : 0,
                    info != null ? info.height : 0, false);
        }
        finish();
    }

    /** The recent videos the page offers beside the camera (the recorder keeps none here). */
    public void loadRecentVideo() {
        setRecentBtn();
    }

    /** The recent-video button shows only when the page offers recent videos. */
    public void setRecentBtn() {
        if (btnRecentVideo != null) {
            btnRecentVideo.setVisibility(showRecentVideo ? View.VISIBLE : View.GONE);
        }
    }

    /** A recording that failed or was cancelled: the camera is idle again. */
    public void onRecordCanceled() {
        cameraState = CAMERA_STATE.STATE_IDLE;
        if (tips != null) {
            tips.setVisibility(View.VISIBLE);
        }
    }

    /** Drops the recorder's unfinished recording. */
    public void deleteVideos() {
        if (cameraView != null) {
            cameraView.cancelRecord(true);
        }
    }
}
