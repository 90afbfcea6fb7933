package com.alipay.mobile.beehive.service;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.alipay.mobile.beehive.photo.data.PhotoMark;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A photo or a video of the photo pickers and browsers: its path (a local path, a url or a cloud
 * id), its sizes and those of its thumbnail and large version, its media type (MEDIA_TYPE_IMAGE or
 * MEDIA_TYPE_VIDEO, a sub-type GIF), where it was taken, and what the business keeps with it
 * (a tag, extra values, bizExtraParams). Drawables shown while it loads are not kept when it is
 * passed between pages.
 */
public class PhotoInfo implements Serializable {
    public static final int MEDIA_TYPE_IMAGE = 0;
    public static final int MEDIA_TYPE_VIDEO = 1;
    public static final int MEDIA_SUB_TYPE_NONE = 0;
    public static final int MEDIA_SUB_TYPE_GIF = 1;

    private String photoPath;
    private String thumbPath;
    private int photoWidth;
    private int photoHeight;
    private int thumbWidth;
    private int thumbHeight;
    private int largePhotoWidth;
    private int largePhotoHeight;
    private long photoSize;
    private int mediaType = MEDIA_TYPE_IMAGE;
    private int mediaSubType = MEDIA_SUB_TYPE_NONE;
    private int photoOrientation;
    private int photoIndex;
    private double latitude;
    private double longitude;
    private long modifiedTime;
    private long videoDuration;
    private int videoWidth;
    private int videoHeight;
    private String tag;
    private boolean selected;
    private boolean loadOrigin;
    private boolean picCurrentlyTaked;
    private PhotoMark photoMark;
    private transient Drawable thumb;
    private transient Drawable loading;
    public Map<String, Object> extraInfo;
    public transient Bundle bizExtraParams;

    public PhotoInfo(String photoPath) {
        this.photoPath = photoPath;
    }

    /**
     * A photo with the texts the browser may show with it: its description (a caption), then an
     * attached note (a price, say). They ride in extraInfo under "photoDesc" and "photoAttach".
     * (Texts as varargs, so that a call with two nulls still means the drawables constructor.)
     */
    public PhotoInfo(String photoPath, String... texts) {
        this.photoPath = photoPath;
        this.extraInfo = new HashMap<String, Object>();
        this.extraInfo.put("photoDesc", texts.length > 0 ? texts[0] : null);
        this.extraInfo.put("photoAttach", texts.length > 1 ? texts[1] : null);
    }

    /** A photo with the drawables shown for it until it is loaded (its thumbnail, a loading image). */
    public PhotoInfo(String photoPath, Drawable thumb, Drawable loading) {
        this.photoPath = photoPath;
        this.thumb = thumb;
        this.loading = loading;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public int getPhotoWidth() {
        return photoWidth;
    }

    public void setPhotoWidth(int photoWidth) {
        this.photoWidth = photoWidth;
    }

    public int getPhotoHeight() {
        return photoHeight;
    }

    public void setPhotoHeight(int photoHeight) {
        this.photoHeight = photoHeight;
    }

    public int getThumbWidth() {
        return thumbWidth;
    }

    public void setThumbWidth(int thumbWidth) {
        this.thumbWidth = thumbWidth;
    }

    public int getThumbHeight() {
        return thumbHeight;
    }

    public void setThumbHeight(int thumbHeight) {
        this.thumbHeight = thumbHeight;
    }

    public int getLargePhotoWidth() {
        return largePhotoWidth;
    }

    public void setLargePhotoWidth(int largePhotoWidth) {
        this.largePhotoWidth = largePhotoWidth;
    }

    public int getLargePhotoHeight() {
        return largePhotoHeight;
    }

    public void setLargePhotoHeight(int largePhotoHeight) {
        this.largePhotoHeight = largePhotoHeight;
    }

    public long getPhotoSize() {
        return photoSize;
    }

    public void setPhotoSize(long photoSize) {
        this.photoSize = photoSize;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getMediaSubType() {
        return mediaSubType;
    }

    public void setMediaSubType(int mediaSubType) {
        this.mediaSubType = mediaSubType;
    }

    public boolean isVideo() {
        return mediaType == MEDIA_TYPE_VIDEO;
    }

    public boolean isGif() {
        return mediaSubType == MEDIA_SUB_TYPE_GIF
                || (photoPath != null && photoPath.toLowerCase().endsWith(".gif"));
    }

    public int getPhotoOrientation() {
        return photoOrientation;
    }

    public void setPhotoOrientation(int photoOrientation) {
        this.photoOrientation = photoOrientation;
    }

    public int getPhotoIndex() {
        return photoIndex;
    }

    public void setPhotoIndex(int photoIndex) {
        this.photoIndex = photoIndex;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isLoadOrigin() {
        return loadOrigin;
    }

    public void setLoadOrigin(boolean loadOrigin) {
        this.loadOrigin = loadOrigin;
    }

    public boolean isPicCurrentlyTaked() {
        return picCurrentlyTaked;
    }

    public void setIsPicCurrentlyTaked(boolean picCurrentlyTaked) {
        this.picCurrentlyTaked = picCurrentlyTaked;
    }

    public PhotoMark getPhotoMark() {
        return photoMark;
    }

    public void setPhotoMark(PhotoMark photoMark) {
        this.photoMark = photoMark;
    }

    public Drawable getThumb() {
        return thumb;
    }

    public void setThumb(Drawable thumb) {
        this.thumb = thumb;
    }

    public Drawable getLoading() {
        return loading;
    }

    public void setLoading(Drawable loading) {
        this.loading = loading;
    }

    @Override
    public String toString() {
        return "PhotoInfo{path=" + photoPath + ", type=" + mediaType + ", " + photoWidth + "x" + photoHeight + "}";
    }
}
