package com.alipay.android.phone.o2o.o2ocommon.util.puti.util;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.mobile.framework.AlipayApplication;

/**
 * Loads a picture from its url into a view through the multimedia image service, with the
 * placeholder shown until it arrives. width and height 0 load at the view's own size.
 */
public class ImageLoader {

    /** A download callback whose steps do nothing unless overridden. */
    public static class FileDownloadCallback implements APFileDownCallback {
    }

    /**
     * packageName is the bundle whose resources hold the placeholder; bizId names the caller to
     * the image cache.
     */
    public static void loadImage(String packageName, ImageView imageView, String url, int placeholderResId,
                                 int width, int height, String bizId) {
        load(imageView, url, placeholderResId, width, height, bizId, false);
    }

    /** As loadImage, the picture at its original size. */
    public static void loadOriginImage(String packageName, ImageView imageView, String url, int placeholderResId,
                                       int width, int height, String bizId) {
        load(imageView, url, placeholderResId, width, height, bizId, true);
    }

    private static void load(ImageView imageView, String url, int placeholderResId, int width, int height,
                             String bizId, boolean origin) {
        if (imageView == null) {
            return;
        }
        Drawable placeholder = placeholderResId > 0
                ? imageView.getContext().getResources().getDrawable(placeholderResId) : null;
        MultimediaImageService service = (MultimediaImageService) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
        if (TextUtils.isEmpty(url) || service == null) {
            imageView.setImageDrawable(placeholder);
            return;
        }
        if (origin) {
            service.loadOriginalImage(url, imageView, placeholder, null, bizId);
        } else if (width > 0 && height > 0) {
            service.loadImage(url, imageView, placeholder, width, height, bizId);
        } else {
            service.loadImage(url, imageView, placeholder, bizId);
        }
    }
}
