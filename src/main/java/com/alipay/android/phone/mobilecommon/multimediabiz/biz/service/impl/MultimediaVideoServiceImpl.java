package com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoReq;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageRetMsg;
import com.alipay.android.phone.mobilecommon.multimedia.video.APVideoDownloadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.video.APVideoUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoUploadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APAlbumVideoInfo;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoInfo;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.CameraParams;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightCameraView;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightVideoPlayView;

import java.io.File;

/**
 * Stands in for the video service, whose video server, decoder and camera engine are not shipped:
 * a local video file counts as available (its path is its id), nothing is downloaded (loads end
 * with an error), thumbnails keep their placeholder, compression gives the file back as it is,
 * and the camera view is a plain view that records nothing.
 */
public class MultimediaVideoServiceImpl extends MultimediaVideoService {
    private final Handler main = new Handler(Looper.getMainLooper());

    private static String local(String id) {
        if (id == null) {
            return null;
        }
        String path = id.startsWith("file://") ? id.substring("file://".length()) : id;
        return path.startsWith("/") && new File(path).isFile() ? path : null;
    }

    private static APMultimediaTaskModel task(String id, int status) {
        APMultimediaTaskModel task = new APMultimediaTaskModel();
        task.setTaskId(String.valueOf(SystemClock.elapsedRealtimeNanos()));
        task.setCloudId(id);
        task.setSourcePath(id);
        task.setStatus(status);
        return task;
    }

    @Override
    public boolean isVideoAvailable(String videoId) {
        return local(videoId) != null;
    }

    @Override
    public String getVideoPathById(String videoId) {
        return local(videoId);
    }

    @Override
    public String buildUrl(String videoId, Bundle params) {
        String path = local(videoId);
        return path != null ? "file://" + path : videoId;
    }

    @Override
    public APMultimediaTaskModel loadShortVideo(final String videoId, SightVideoPlayView view, Drawable placeholder,
                                                final APVideoDownloadCallback callback, boolean autoPlay, String bizId) {
        final String path = local(videoId);
        if (view != null) {
            view.setVideoId(path != null ? path : videoId);
            if (path != null && autoPlay) {
                view.start();
            }
        }
        final APMultimediaTaskModel task = task(videoId, path != null ? APMultimediaTaskModel.STATUS_SUCCESS
                : APMultimediaTaskModel.STATUS_FAIL);
        if (callback != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    APVideoDownloadRsp rsp = new APVideoDownloadRsp();
                    if (path != null) {
                        callback.onDownloadFinished(rsp);
                    } else {
                        rsp.setRetCode(APVideoDownloadRsp.CODE_ERR_NETWORK);
                        rsp.setMsg("not downloaded: the video server can't be had");
                        callback.onDownloadError(rsp);
                    }
                }
            });
        }
        return task;
    }

    private APMultimediaTaskModel noThumb(String id, View view, Drawable placeholder,
                                          final APImageDownLoadCallback callback) {
        if (view instanceof ImageView && placeholder != null) {
            ((ImageView) view).setImageDrawable(placeholder);
        }
        final APMultimediaTaskModel task = task(id, APMultimediaTaskModel.STATUS_FAIL);
        if (callback != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    APImageDownloadRsp rsp = new APImageDownloadRsp();
                    rsp.taskModel = task;
                    rsp.setRetmsg(new APImageRetMsg(APImageRetMsg.RETCODE.DOWNLOAD_FAILED, "no video thumbnail"));
                    callback.onError(rsp, new Exception("no video thumbnail"));
                }
            });
        }
        return task;
    }

    @Override
    public APMultimediaTaskModel loadVideoThumb(String videoId, View view, Drawable placeholder,
                                                APImageDownLoadCallback callback, String bizId) {
        return noThumb(videoId, view, placeholder, callback);
    }

    @Override
    public APMultimediaTaskModel loadVideoThumb(String videoId, View view, Integer width, Integer height,
                                                Drawable placeholder, APImageDownLoadCallback callback, String bizId) {
        return noThumb(videoId, view, placeholder, callback);
    }

    @Override
    public APMultimediaTaskModel loadAlbumVideo(String path, ImageView view, Drawable placeholder,
                                                APImageDownLoadCallback callback, String bizId) {
        return noThumb(path, view, placeholder, callback);
    }

    @Override
    public APMultimediaTaskModel loadAlbumVideo(String path, ImageView view, int width, int height,
                                                Drawable placeholder, APImageDownLoadCallback callback, String bizId) {
        return noThumb(path, view, placeholder, callback);
    }

    @Override
    public APMultimediaTaskModel loadAlbumVideo(APVideoReq req, ImageView view, String bizId) {
        if (req.isForceVideo()) {
            return downloadVideo(req.getPath(), req.getVideoDownloadCallback(), bizId);
        }
        return loadAlbumVideo(req.getPath(), view, null, req.getImageDownloadCallback(), bizId);
    }

    @Override
    public void cancelDownload(String videoId) {
    }

    @Override
    public SightCameraView createCameraView(Object host, Context context, CameraParams params) {
        return new NoCameraView(context);
    }

    @Override
    public APAlbumVideoInfo compressVideo(String path, String bizId) {
        APAlbumVideoInfo info = new APAlbumVideoInfo();
        info.mPath = local(path);
        info.mSuccess = info.mPath != null;
        return info;
    }

    @Override
    public int checkVideoTransmissible(String path) {
        return local(path) != null ? 0 : 1;
    }

    @Override
    public APVideoInfo parseVideoInfo(String path) {
        return new APVideoInfo();
    }

    @Override
    public String getVideoThumbnail(String videoId, String bizId) {
        return null;
    }

    @Override
    public String getThumbPathById(String videoId) {
        return null;
    }

    @Override
    public void deleteShortVideo(String videoId) {
        // the stand-in caches nothing: a local file is the caller's own and stays
    }

    @Override
    public void burnFile(String videoId) {
        deleteShortVideo(videoId);
    }

    @Override
    public APMultimediaTaskModel downloadVideo(final String videoId, final APVideoDownloadCallback callback, String bizId) {
        final String path = local(videoId);
        final APMultimediaTaskModel task = task(videoId, path != null ? APMultimediaTaskModel.STATUS_SUCCESS
                : APMultimediaTaskModel.STATUS_FAIL);
        if (callback != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    APVideoDownloadRsp rsp = new APVideoDownloadRsp();
                    if (path != null) {
                        callback.onDownloadFinished(rsp);
                    } else {
                        rsp.setRetCode(APVideoDownloadRsp.CODE_ERR_NETWORK);
                        rsp.setMsg("not downloaded: the video server can't be had");
                        callback.onDownloadError(rsp);
                    }
                }
            });
        }
        return task;
    }

    /** No upload reaches the video server: the answer has no id and an error code. */
    private APVideoUploadRsp failUpload(APVideoUploadCallback callback) {
        APVideoUploadRsp rsp = new APVideoUploadRsp();
        rsp.mRspCode = APVideoDownloadRsp.CODE_ERR_NETWORK;
        if (callback != null) {
            callback.onUploadError(rsp);
        }
        return rsp;
    }

    @Override
    public APVideoUploadRsp uploadShortVideoSync(String path, APVideoUploadCallback callback, String bizId) {
        return failUpload(callback);
    }

    @Override
    public APVideoUploadRsp uploadAlbumVideoSync(String path, APVideoUploadCallback callback, String bizId) {
        return failUpload(callback);
    }

    /** The camera view of the stand-in: a blank view; recording and pictures fail. */
    static final class NoCameraView extends SightCameraView {
        private OnRecordListener recordListener;

        NoCameraView(Context context) {
            super(context);
            setBackgroundColor(0xff000000);
        }

        @Override
        public void setOnRecordListener(OnRecordListener listener) {
            this.recordListener = listener;
        }

        @Override
        public void setRecordParamas(com.alipay.android.phone.mobilecommon.multimedia.video.data.VideoRecordParams params) {
        }

        @Override
        public void startRecord() {
            if (recordListener != null) {
                com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoRecordRsp rsp =
                        new com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoRecordRsp();
                rsp.mRspCode = com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoRecordRsp.CODE_ERR_CAMERA_OPEN;
                recordListener.onError(rsp);
            }
        }

        @Override
        public void stopRecord() {
        }

        @Override
        public void cancelRecord(boolean deleteFile) {
        }

        @Override
        public android.hardware.Camera switchCamera() {
            return null;
        }

        @Override
        public android.hardware.Camera reopenCamera(int cameraId) {
            return null;
        }

        @Override
        public int getCameraId() {
            return 0;
        }

        @Override
        public void releaseCamera() {
        }

        @Override
        public void switchMute() {
        }

        @Override
        public void setBeautyValue(int value) {
        }

        @Override
        public void setSelectedFilter(int filterId) {
        }

        @Override
        public void takePicture(TakePictureListener listener, android.os.Looper looper,
                                com.alipay.android.phone.mobilecommon.multimedia.graphics.APTakePictureOption option) {
            if (listener != null) {
                listener.onPictureTakenError(1, null);
            }
        }

        @Override
        public void setLive(String publishUrl, String liveId) {
        }

        @Override
        public void setRetryParam(int times, int interval) {
        }

        @Override
        public void pauseLiveRecord() {
        }

        @Override
        public void retryLiveRecord() {
        }

        @Override
        public boolean isSupportLiveBeauty() {
            return false;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        }
    }
}
