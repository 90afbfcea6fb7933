package com.alipay.mobile.beehive.video.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.io.File;
import java.util.HashMap;

/**
 * Loads the pictures of the video pages under a business id: images through the framework's
 * image service, and the first frame of a video (a local path or a url) read off the video on a
 * worker thread. Video ids of the media cloud and of the video platform are resolved by their
 * servers, which can't be had: such loads fail.
 */
public class BeeImageLoader {
    private static final String TAG = "BeeImageLoader";

    /** The outcome of one load. Callers override onFailure or onFailed; both are told. */
    public interface ILoadListener {
        void onSuccess(String path, Bitmap bitmap);

        default void onFailure(int errCode, Exception e) {
            onFailed(errCode, e);
        }

        default void onFailed(int errCode, Exception e) {
        }
    }

    public static final int ERROR_LOAD = -1;
    public static final int ERROR_NO_SERVICE = -2;
    public static final int ERROR_UNSUPPORTED = -3;

    private final String bizId;

    public BeeImageLoader(String bizId) {
        this.bizId = bizId;
    }

    /** Shows the image of the url in the view (the default drawable until it comes). */
    public void loadIntoView(ImageView view, String url, Drawable defaultDrawable) {
        MultimediaImageService service = MicroServiceUtil.getMicroService(MultimediaImageService.class);
        if (service == null || view == null) {
            return;
        }
        service.loadImage(url, view, defaultDrawable, bizId);
    }

    /** Loads the image of the url as a bitmap; the listener hears it under the key. */
    public void loadImage(final String key, String url, final ILoadListener listener) {
        MultimediaImageService service = MicroServiceUtil.getMicroService(MultimediaImageService.class);
        if (service == null) {
            fail(listener, ERROR_NO_SERVICE, new IllegalStateException("no image service"));
            return;
        }
        service.loadImage(url, new APImageDownLoadCallback() {
            @Override
            public void onSucc(APImageDownloadRsp rsp) {
                Bitmap bitmap = null;
                if (rsp != null && rsp.imageData != null) {
                    bitmap = BitmapFactory.decodeByteArray(rsp.imageData, 0, rsp.imageData.length);
                } else if (rsp != null && !TextUtils.isEmpty(rsp.getStoreFilePath())) {
                    bitmap = BitmapFactory.decodeFile(rsp.getStoreFilePath());
                }
                if (bitmap == null) {
                    fail(listener, ERROR_LOAD, new IllegalStateException("image not decoded"));
                } else if (listener != null) {
                    listener.onSuccess(key, bitmap);
                }
            }

            @Override
            public void onError(APImageDownloadRsp rsp, Exception e) {
                fail(listener, ERROR_LOAD, e);
            }

            @Override
            public void onProcess(String sourcePath, int progress) {
            }
        }, null);
    }

    /** The poster of a video: the poster image when given, else the video's first frame. */
    public void loadVideoFrame(Context context, String videoUrl, String posterUrl, ILoadListener listener) {
        if (!TextUtils.isEmpty(posterUrl)) {
            loadImage(posterUrl, posterUrl, listener);
            return;
        }
        // "id|url": the part after the bar is the video's address
        String url = videoUrl;
        if (!TextUtils.isEmpty(url) && url.contains("|")) {
            url = url.substring(url.indexOf("|") + 1);
        }
        loadFrameFromUrl(videoUrl, url, listener);
    }

    /** The first frame of a video at a local path or a url; the listener hears it under the key. */
    public void loadFrameFromUrl(final String key, final String url, final ILoadListener listener) {
        if (TextUtils.isEmpty(url)) {
            fail(listener, ERROR_LOAD, new IllegalArgumentException("empty video url"));
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    if (url.startsWith("http") || url.startsWith("rtmp")) {
                        retriever.setDataSource(url, new HashMap<String, String>());
                    } else {
                        String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
                        if (!new File(path).exists()) {
                            fail(listener, ERROR_LOAD, new IllegalArgumentException("no video at " + path));
                            return;
                        }
                        retriever.setDataSource(path);
                    }
                    Bitmap frame = retriever.getFrameAtTime(0);
                    if (frame == null) {
                        fail(listener, ERROR_LOAD, new IllegalStateException("no frame"));
                    } else if (listener != null) {
                        listener.onSuccess(key, frame);
                    }
                } catch (Exception e) {
                    fail(listener, ERROR_LOAD, e);
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception e) {
                        LogUtils.warn(TAG, "release: " + e);
                    }
                }
            }
        };
        TaskScheduleService scheduler = MicroServiceUtil.getMicroService(TaskScheduleService.class);
        if (scheduler != null) {
            scheduler.acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(task);
        } else {
            new Thread(task, TAG).start();
        }
    }

    /** A video of the media cloud by its id: the cloud can't be had, so the load fails. */
    public void loadFrameFromJungleId(String videoId, ILoadListener listener) {
        fail(listener, ERROR_UNSUPPORTED, new UnsupportedOperationException("media cloud video " + videoId));
    }

    /** A video of the video platform by its id: the platform can't be had, so the load fails. */
    public void loadFrameFromUps(Context context, String vid, String password, ILoadListener listener) {
        fail(listener, ERROR_UNSUPPORTED, new UnsupportedOperationException("video platform video " + vid));
    }

    private static void fail(ILoadListener listener, int code, Exception e) {
        LogUtils.warn(TAG, "load failed, code=" + code + ", e=" + e);
        if (listener != null) {
            listener.onFailure(code, e);
        }
    }
}
