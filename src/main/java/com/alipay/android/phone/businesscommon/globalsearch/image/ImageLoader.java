package com.alipay.android.phone.businesscommon.globalsearch.image;

import android.text.TextUtils;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;

/**
 * Loads the search rows' icons through the multimedia image service, at the size asked for, with
 * the given resource as the placeholder. An empty url shows the placeholder only.
 */
public final class ImageLoader {
    private static final String BIZ = "globalsearch";
    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadImage(ImageView imageView, String url, int[] imageSize, int defaultResId) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            if (defaultResId != 0) {
                imageView.setImageResource(defaultResId);
            }
            return;
        }
        try {
            MultimediaImageService service = (MultimediaImageService) AlipayApplication.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
            if (service == null) {
                if (defaultResId != 0) {
                    imageView.setImageResource(defaultResId);
                }
                return;
            }
            service.loadImage(url, imageView, defaultResId == 0 ? null : imageView.getResources().getDrawable(defaultResId),
                    imageSize[0], imageSize[1], BIZ);
        } catch (Exception e) {
            LogCatLog.printStackTraceAndMore(e);
        }
    }
}
