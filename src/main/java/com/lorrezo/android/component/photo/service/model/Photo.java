package com.lorrezo.android.component.photo.service.model;

import com.alipay.mobile.beehive.service.PhotoInfo;

/**
 * A picture or video the local-services photo component picks, shows or uploads: the shared
 * photo model (path, size, media type, place, extra info) under the component's own name, and
 * whether the editor wrote an edited (filtered) copy of it.
 */
public class Photo extends PhotoInfo {

    private boolean edited;

    public Photo(String photoPath) {
        super(photoPath);
    }

    /** A copy of the given photo: the same path, sizes, place, marks, extra info and edited flag. */
    public Photo(Photo photo) {
        super(photo.getPhotoPath());
        setThumbPath(photo.getThumbPath());
        setPhotoWidth(photo.getPhotoWidth());
        setPhotoHeight(photo.getPhotoHeight());
        setThumbWidth(photo.getThumbWidth());
        setThumbHeight(photo.getThumbHeight());
        setLargePhotoWidth(photo.getLargePhotoWidth());
        setLargePhotoHeight(photo.getLargePhotoHeight());
        setPhotoSize(photo.getPhotoSize());
        setMediaType(photo.getMediaType());
        setMediaSubType(photo.getMediaSubType());
        setPhotoOrientation(photo.getPhotoOrientation());
        setPhotoIndex(photo.getPhotoIndex());
        setLatitude(photo.getLatitude());
        setLongitude(photo.getLongitude());
        setModifiedTime(photo.getModifiedTime());
        setVideoDuration(photo.getVideoDuration());
        setVideoWidth(photo.getVideoWidth());
        setVideoHeight(photo.getVideoHeight());
        setTag(photo.getTag());
        setSelected(photo.getSelected());
        setLoadOrigin(photo.isLoadOrigin());
        setIsPicCurrentlyTaked(photo.isPicCurrentlyTaked());
        setPhotoMark(photo.getPhotoMark());
        setThumb(photo.getThumb());
        setLoading(photo.getLoading());
        extraInfo = photo.extraInfo;
        bizExtraParams = photo.bizExtraParams;
        edited = photo.edited;
    }

    /** Marks the photo as an edited copy (its path then names the file the editor wrote). */
    public void setEdited(boolean edited) {
        this.edited = edited;
    }

    /** The same photo: the same path (the picker's grid items wrap the photos it scanned). */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Photo)) {
            return false;
        }
        String path = getPhotoPath();
        String otherPath = ((Photo) o).getPhotoPath();
        return path == null ? otherPath == null : path.equals(otherPath);
    }

    @Override
    public int hashCode() {
        return getPhotoPath() == null ? 0 : getPhotoPath().hashCode();
    }
}
