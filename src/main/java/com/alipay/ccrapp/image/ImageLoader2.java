package com.alipay.ccrapp.image;

import android.graphics.drawable.Drawable;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * Loads a picture of the credit card pages (banners, logos) by URL through the image service and
 * hands it to a callback. Without the service nothing is loaded and the callback is never called.
 */
public final class ImageLoader2 {

    /** Gets the loaded picture. */
    public interface ImageLoadCallback {
        void onImageLoaded(Drawable drawable);
    }

    private ImageLoader2() {
    }

    public static void load(String url, ImageLoadCallback callback) {
        MultimediaImageService imageService = (MultimediaImageService) LauncherApplicationAgent
                .getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(MultimediaImageService.class.getName());
        if (imageService == null) {
            return;
        }
        APImageLoadRequest request = new APImageLoadRequest();
        request.path = url;
        request.displayer = new ImageDisplayer(callback);
        imageService.loadImage(request);
    }
}
