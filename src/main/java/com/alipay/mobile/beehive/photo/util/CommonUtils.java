package com.alipay.mobile.beehive.photo.util;

import com.alipay.mobile.beehive.capture.modle.MediaInfo;
import com.alipay.mobile.beehive.service.PhotoInfo;

/**
 * Helpers shared by the photo pages: turns what the capture page hands back into the photo model
 * the photo pages and their callers work with.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * The photo for a captured picture or video: its path, sizes, file size and, for a video,
     * its thumbnail and length.
     */
    public static PhotoInfo covertMediaInfo2PhotoInfo(MediaInfo mediaInfo) {
        PhotoInfo info = new PhotoInfo(mediaInfo.path);
        info.setPhotoWidth(mediaInfo.widthPx);
        info.setPhotoHeight(mediaInfo.heightPx);
        info.setPhotoSize(mediaInfo.fileSize);
        info.setPhotoOrientation(mediaInfo.rotation);
        info.setIsPicCurrentlyTaked(mediaInfo.isPicCurrentlyTaked());
        if (mediaInfo.mediaType == MediaInfo.MEDIA_TYPE_VIDEO) {
            info.setMediaType(PhotoInfo.MEDIA_TYPE_VIDEO);
            info.setThumbPath(mediaInfo.thumbPath);
            info.setVideoDuration(mediaInfo.durationMs);
            info.setVideoWidth(mediaInfo.widthPx);
            info.setVideoHeight(mediaInfo.heightPx);
        }
        return info;
    }
}
