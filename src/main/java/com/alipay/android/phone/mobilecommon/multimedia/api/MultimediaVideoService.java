package com.alipay.android.phone.mobilecommon.multimedia.api;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoReq;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.video.APVideoDownloadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.video.APVideoUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoUploadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APAlbumVideoInfo;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoInfo;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.CameraParams;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightCameraView;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightVideoPlayView;
import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * The video service: short videos (by cloud id or url) loaded into play views, their thumbnails
 * and album videos into image views, the camera view that records them, and their files
 * (cached or not, compressed, their information). The {@code bizId} of each call names the
 * business that the cached files are counted under.
 */
public abstract class MultimediaVideoService extends ExternalService {

    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    public abstract boolean isVideoAvailable(String videoId);

    public abstract String getVideoPathById(String videoId);

    public abstract String buildUrl(String videoId, Bundle params);

    public abstract APMultimediaTaskModel loadShortVideo(String videoId, SightVideoPlayView view, Drawable placeholder,
                                                         APVideoDownloadCallback callback, boolean autoPlay, String bizId);

    public abstract APMultimediaTaskModel loadVideoThumb(String videoId, View view, Drawable placeholder,
                                                         APImageDownLoadCallback callback, String bizId);

    public abstract APMultimediaTaskModel loadVideoThumb(String videoId, View view, Integer width, Integer height,
                                                         Drawable placeholder, APImageDownLoadCallback callback,
                                                         String bizId);

    public abstract APMultimediaTaskModel loadAlbumVideo(String path, ImageView view, Drawable placeholder,
                                                         APImageDownLoadCallback callback, String bizId);

    public abstract APMultimediaTaskModel loadAlbumVideo(String path, ImageView view, int width, int height,
                                                         Drawable placeholder, APImageDownLoadCallback callback,
                                                         String bizId);

    /** An album video or its cover, as the request says (forceVideo: the video itself). */
    public abstract APMultimediaTaskModel loadAlbumVideo(APVideoReq req, ImageView view, String bizId);

    public abstract void cancelDownload(String videoId);

    public abstract SightCameraView createCameraView(Object host, Context context, CameraParams params);

    public abstract APAlbumVideoInfo compressVideo(String path, String bizId);

    /** 0 when the video may be sent as it is, else a reason it may not (too long, too large ...). */
    public abstract int checkVideoTransmissible(String path);

    public abstract APVideoInfo parseVideoInfo(String path);

    public abstract String getVideoThumbnail(String videoId, String bizId);

    /** The local path of the video's thumbnail, or null when there is none. */
    public abstract String getThumbPathById(String videoId);

    /** Removes the short video (and its thumbnail) from the local cache. */
    public abstract void deleteShortVideo(String videoId);

    /** Removes a "burn after reading" video once it has been seen. */
    public abstract void burnFile(String videoId);

    public abstract APMultimediaTaskModel downloadVideo(String videoId, APVideoDownloadCallback callback, String bizId);

    /** Uploads a recorded short video; blocks until the upload ends. */
    public abstract APVideoUploadRsp uploadShortVideoSync(String path, APVideoUploadCallback callback, String bizId);

    /** Uploads a video from the album; blocks until the upload ends. */
    public abstract APVideoUploadRsp uploadAlbumVideoSync(String path, APVideoUploadCallback callback, String bizId);
}
