package com.lorrezo.android.component.photo.service;

import android.content.Context;

import com.alipay.mobile.beehive.service.PhotoInfo;
import com.lorrezo.android.component.photo.service.model.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the photo component: converting between its own photo model and the platform
 * photo service's PhotoInfo, and dp to pixels.
 */
public class Utils {

    /** The component's photo as the platform's model; a Photo already is one. */
    public static PhotoInfo KbPhoto2PhotoInfo(Photo photo) {
        return photo;
    }

    /** The platform's photo as the component's model, keeping what the platform filled in. */
    public static Photo PhotoInfo2KbPhoto(PhotoInfo info) {
        if (info == null || info instanceof Photo) {
            return (Photo) info;
        }
        Photo photo = new Photo(info.getPhotoPath());
        photo.setThumbPath(info.getThumbPath());
        photo.setPhotoWidth(info.getPhotoWidth());
        photo.setPhotoHeight(info.getPhotoHeight());
        photo.setThumbWidth(info.getThumbWidth());
        photo.setThumbHeight(info.getThumbHeight());
        photo.setLargePhotoWidth(info.getLargePhotoWidth());
        photo.setLargePhotoHeight(info.getLargePhotoHeight());
        photo.setPhotoSize(info.getPhotoSize());
        photo.setMediaType(info.getMediaType());
        photo.setMediaSubType(info.getMediaSubType());
        photo.setPhotoOrientation(info.getPhotoOrientation());
        photo.setPhotoIndex(info.getPhotoIndex());
        photo.setLatitude(info.getLatitude());
        photo.setLongitude(info.getLongitude());
        photo.setModifiedTime(info.getModifiedTime());
        photo.setVideoDuration(info.getVideoDuration());
        photo.setVideoWidth(info.getVideoWidth());
        photo.setVideoHeight(info.getVideoHeight());
        photo.setTag(info.getTag());
        photo.setSelected(info.getSelected());
        photo.setLoadOrigin(info.isLoadOrigin());
        photo.setIsPicCurrentlyTaked(info.isPicCurrentlyTaked());
        photo.setPhotoMark(info.getPhotoMark());
        photo.extraInfo = info.extraInfo;
        photo.bizExtraParams = info.bizExtraParams;
        return photo;
    }

    public static List<PhotoInfo> KbPhotoList2PhotoInfoList(List<Photo> photos) {
        List<PhotoInfo> list = new ArrayList<PhotoInfo>();
        if (photos != null) {
            for (Photo photo : photos) {
                list.add(KbPhoto2PhotoInfo(photo));
            }
        }
        return list;
    }

    public static List<Photo> PhotoInfoList2KbPhotoList(List<PhotoInfo> infos) {
        List<Photo> list = new ArrayList<Photo>();
        if (infos != null) {
            for (PhotoInfo info : infos) {
                list.add(PhotoInfo2KbPhoto(info));
            }
        }
        return list;
    }

    /** dp to whole pixels, rounded. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
