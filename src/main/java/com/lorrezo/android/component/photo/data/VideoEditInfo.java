package com.lorrezo.android.component.photo.data;

import com.lorrezo.android.component.photo.service.model.Photo;

import java.io.Serializable;

/**
 * An album video handed to the video preview page: the picked video and its length, size and
 * file.
 */
public class VideoEditInfo implements Serializable {

    public final Photo photo;

    public final String videoPath;

    /** Length in milliseconds. */
    public final long duration;

    public final int videoWidth;

    public final int videoHeight;

    public VideoEditInfo(Photo photo) {
        this.photo = photo;
        this.videoPath = photo.getPhotoPath();
        this.duration = photo.getVideoDuration();
        this.videoWidth = photo.getVideoWidth() > 0 ? photo.getVideoWidth() : photo.getPhotoWidth();
        this.videoHeight = photo.getVideoHeight() > 0 ? photo.getVideoHeight() : photo.getPhotoHeight();
    }
}
