/*
 * Extends PhotoView with loading of a Photo model. loadImage first tries a cached bitmap and, on a
 * miss, passes loading to ImageHelper with a target size derived from the photo's dimensions.
 * loadPhotoWithMark goes straight to ImageHelper with the watermark from WaterMarkManager. Each
 * constructor loads the placeholder drawable that both loaders use.
 */
package com.lorrezo.android.component.photo.view.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.alipay.android.phone.o2o.common.util.WaterMarkManager;
import com.lorrezo.android.component.photo.R;
import com.lorrezo.android.component.photo.service.model.Photo;
import com.lorrezo.android.component.photo.utils.ImageHelper;
import com.lorrezo.android.component.photo.view.photoview.PhotoView;

public class PhotoViewExt extends PhotoView {
    
    private final String className = PhotoViewExt.class.getSimpleName();   
    private Drawable placeholderDrawable;

    public PhotoViewExt(Context context) {
        super(context);
        initPlaceholder();
    }
  
    public PhotoViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlaceholder();
    }

    public PhotoViewExt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPlaceholder();
    }

    public PhotoViewExt(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPlaceholder();
    }
    
    private void initPlaceholder() {
        placeholderDrawable = getResources().getDrawable(R.drawable.default_photo);      
    }

    /**
     * When the photo is wider than ImageHelper's minimum width and has a positive height, it is
     * scaled down to that width with its aspect ratio kept; otherwise both values are -1. For
     * example, a minimum of 720 and a 1440x1080 photo give 720 x 540.
     */
    private static int[] computeTargetSize(Photo photo) {
        int targetWidth = -1;
        int targetHeight = -1;
        if (photo.getPhotoWidth() > ImageHelper.getPhotoMinWidth() && photo.getPhotoHeight() > 0) {
            targetWidth = ImageHelper.getPhotoMinWidth();
            targetHeight = ImageHelper.getPhotoMinWidth() * photo.getPhotoHeight() / photo.getPhotoWidth();
        }
        return new int[]{targetWidth, targetHeight};
    }

    public void loadImage(Photo photo) {
        if (photo == null) {           
            return;
        }
        String path = photo.getPhotoPath();
        if (TextUtils.isEmpty(path)) {           
            return;
        }
        
        // The same flag selects the cache entry and decides below whether a load is started at
        // all.
        boolean hasOrigin = ImageHelper.hasOriginPhoto(path);
        Bitmap bmp = ImageHelper.loadFromCache(path, hasOrigin);
        if (bmp != null) {
            setImageBitmap(bmp);
            return;
        }
        
        int[] targetSize = computeTargetSize(photo);
        // Without an original and a cache hit, nothing is loaded and the view keeps its current
        // drawable.
        if (hasOrigin) {
            ImageHelper.doLoadImage(this, path, placeholderDrawable, targetSize[0], targetSize[1], true);
        }
    }
    
    public void loadPhotoWithMark(Photo photo) {
        if (photo == null) {
            return;
        }
        
        // Unlike loadImage, this skips the cache lookup and the empty-path check and always asks
        // ImageHelper to load.
        int[] targetSize = computeTargetSize(photo);
        ImageHelper.loadPhotoWithMarker(this, photo.getPhotoPath(), placeholderDrawable, targetSize[0], targetSize[1], WaterMarkManager.getInstance().getPhotoMark(), true);
    }
    
    public void safeRemoveDrawable() {
        ImageHelper.safeRemoveDrawable(this);
    }

}
