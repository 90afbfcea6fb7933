package com.alipay.android.phone.wallet.o2ointl.shopdetail.util;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oRecommendInfo;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoListener;
import com.alipay.mobile.beehive.service.PhotoService;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop pages' photo browser: the common photo service opened on the top running app at the
 * given photo, under the page's business id.
 */
public class PhotoUtils {

    public static void browsePhotos(List<PhotoInfo> photos, int position, String businessId) {
        if (photos == null || photos.isEmpty()) {
            return;
        }
        MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();
        PhotoService photoService = (PhotoService) context.findServiceByInterface(PhotoService.class.getName());
        if (photoService == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("enablePreview", true);
        bundle.putBoolean("showTextIndicator", true);
        bundle.putBoolean("previewClickExit", true);
        bundle.putBoolean("browseGallery", true);
        bundle.putInt("previewPosition", position);
        bundle.putString("businessId", businessId);
        photoService.browsePhoto(context.findTopRunningApp(), photos, bundle, new PhotoListener());
    }

    /** One photo per recommendation, its original image with the placeholder while it loads. */
    public static List<PhotoInfo> generatePhotoInfoByRecommends(List<O2oRecommendInfo> recommends, Drawable placeholder) {
        List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
        if (recommends != null) {
            for (O2oRecommendInfo recommend : recommends) {
                PhotoInfo photo = new PhotoInfo(recommend.originImageUrl, placeholder, placeholder);
                photo.setThumbPath(recommend.thumbnailUrl);
                photos.add(photo);
            }
        }
        return photos;
    }
}
