package com.alipay.mobile.beehive.capture.modle;

import java.io.Serializable;

/**
 * What the capture screen hands back: a photo (mediaType 0) or a video (1), its local path, and
 * its size. The src/type/w/h fields describe an uploaded item by its cloud id for previews.
 */
public class MediaInfo implements Serializable {
    public static final int MEDIA_TYPE_IMAGE = 0;
    public static final int MEDIA_TYPE_VIDEO = 1;

    public int mediaType;
    public String path;
    public int widthPx;
    public int heightPx;
    public long durationMs;
    public long fileSize;
    public String thumbPath;
    public String src;
    public String type;
    public int w;
    public int h;
    public boolean isPicCurrentlyTaked;
    /** The video's rotation in degrees. */
    public int rotation;
    /** Where the photo was taken, when the camera knew it (not kept when the info is serialized). */
    public transient android.location.Location location;

    public boolean isPicCurrentlyTaked() {
        return this.isPicCurrentlyTaked;
    }

    public void setIsPicCurrentlyTaked(boolean taked) {
        this.isPicCurrentlyTaked = taked;
    }

    @Override
    public String toString() {
        return "MediaInfo{mediaType=" + this.mediaType + ", path=" + this.path + ", " + this.widthPx + "x"
                + this.heightPx + ", durationMs=" + this.durationMs + "}";
    }
}
