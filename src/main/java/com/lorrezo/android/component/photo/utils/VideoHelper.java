package com.lorrezo.android.component.photo.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.mobile.framework.AlipayApplication;

/**
 * Videos of the photo component through the platform's video service: the local file of a
 * video id, and an album video's cover into an image view. Without the service nothing loads.
 */
public class VideoHelper {

    private static MultimediaVideoService getVideoService() {
        return AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(MultimediaVideoService.class.getName());
    }

    /** The local path of a video id; null when the service is missing or has no file for it. */
    public static String getVideoPathById(String videoId) {
        MultimediaVideoService service = getVideoService();
        return service == null ? null : service.getVideoPathById(videoId);
    }

    public static void loadVideoAlbum(String path, ImageView view, int width, int height, Drawable placeholder,
                                      APImageDownLoadCallback callback, String bizId) {
        MultimediaVideoService service = getVideoService();
        if (service != null) {
            service.loadAlbumVideo(path, view, width, height, placeholder, callback, bizId);
        }
    }
}
