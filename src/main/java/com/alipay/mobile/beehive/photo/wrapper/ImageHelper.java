package com.alipay.mobile.beehive.photo.wrapper;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APCacheBitmapReq;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.util.ServiceUtil;

/** The photo widgets' way to the framework's image service. */
public class ImageHelper {
    private static final String BIZ = "beehive_photo";

    private static MultimediaImageService service() {
        return ServiceUtil.getServiceByInterface(MultimediaImageService.class);
    }

    /** Loads the image at {@code path} (a local path, a url or a cloud id) into the view. */
    public static void load(ImageView view, String path) {
        MultimediaImageService service = service();
        if (service != null && view != null) {
            service.loadImage(path, view, null, BIZ);
        }
    }

    /** Loads the image at {@code path} into the view at {@code width} x {@code height}. */
    public static void load(ImageView view, String path, int width, int height) {
        MultimediaImageService service = service();
        if (service != null && view != null) {
            service.loadImage(path, view, null, width, height, BIZ);
        }
    }

    /**
     * The photo's thumbnail of {@code width} (square) from the image cache, or null when it is not
     * there; nothing is loaded.
     */
    public static Bitmap loadThumbPhoto(PhotoInfo photo, int width) {
        MultimediaImageService service = service();
        if (service == null || photo == null) {
            return null;
        }
        String path = photo.getThumbPath() != null ? photo.getThumbPath() : photo.getPhotoPath();
        APCacheBitmapReq req = new APCacheBitmapReq(path, width, width);
        req.businessId = BIZ;
        return service.loadCacheBitmap(req);
    }
}
