/*
 * Loads icons into image views through the framework's MultimediaImageService, held in a static
 * field. The service is looked up when the singleton is built and again on any loadIcon call that
 * finds it missing, so loadIcon works without getInstance having been called.
 */
package com.alipay.android.widgets.asset.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.framework.AlipayApplication;

/**
 * @ClassName: LoadIconImage
 * @Description: 加载图片
 */
public class LoadIconImage {
    private static LoadIconImage instance;
    private static MultimediaImageService imageService;

    private LoadIconImage() {
        initImageService();
    }

    public synchronized static LoadIconImage getInstance() {
        if (instance == null) {
            instance = new LoadIconImage();
        }
        return instance;
    }

    /**
     * Only icons starting with "http" (which includes https) go to the service, with the default
     * drawable passed along; anything else, including null or empty, shows the default drawable
     * directly. A null target view does nothing.
     */
    public static void loadIcon(String icon, Drawable defaultDrawable, ImageView targetView) {
        if (targetView == null) {
            return;
        }
        if (imageService == null) {
            initImageService();
            // If the lookup still fails, the view is left unchanged and a monitor event is
            // reported.
            if (imageService == null) {
                AssetLogger.reportMonitor("BIZ_WEALTHHOME", "IMAGESERVICE_INIT_ERROR");
                return;
            }
        }
        if (!TextUtils.isEmpty(icon) && icon.startsWith("http")) {
            imageService.loadImage(icon, targetView, defaultDrawable, "20000004");
        } else {
            targetView.setImageDrawable(defaultDrawable);
        }
    }

    private static void initImageService() {
        try {
            imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());
        } catch (Exception e) {
            AssetLogger.logWarn("WealthHome", "imageService init error : " + e);
        }
    }
}
