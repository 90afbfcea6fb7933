package com.alipay.mobile.beehive.photo.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alipay.mobile.beehive.photo.wrapper.ImageHelper;
import com.alipay.mobile.beehive.service.PhotoInfo;

/** One page of the photo browser: the photo, fitted and zoomable. */
public class PhotoPreview extends FrameLayout {
    private final PhotoView photoView;
    private PhotoInfo photoInfo;

    public PhotoPreview(Context context) {
        super(context);
        photoView = new PhotoView(context);
        addView(photoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public PhotoView getPhotoView() {
        return photoView;
    }

    public PhotoInfo getPhotoInfo() {
        return photoInfo;
    }

    /** Shows the photo: its thumbnail from the cache at once if there, then the photo itself. */
    public void setPhotoInfo(PhotoInfo photoInfo) {
        this.photoInfo = photoInfo;
        if (photoInfo == null) {
            photoView.setImageDrawable(null);
            return;
        }
        android.graphics.Bitmap thumb = ImageHelper.loadThumbPhoto(photoInfo, 240);
        if (thumb != null) {
            photoView.setImageBitmap(thumb);
        }
        ImageHelper.load(photoView, photoInfo.getPhotoPath());
    }
}
