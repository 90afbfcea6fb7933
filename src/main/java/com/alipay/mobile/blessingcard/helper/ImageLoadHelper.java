/*
 * Loads images into ImageViews through the multimedia image service, and sets the default drawable
 * directly when the service cannot be obtained. The resource-id overloads turn a positive id into
 * a Drawable and treat zero or negative as no default. The size-specified path converts dimension
 * resource ids to pixels. The callback path builds display options with no cut scaling, the
 * default as loading placeholder and the caller's displayer. Every load passes the same business
 * tag string.
 */
package com.alipay.mobile.blessingcard.helper;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * 多媒体封装help类
 *
 */
public class ImageLoadHelper {

    /**
     * Returns null, after a warning, when the micro-service lookup finds nothing; the callers in
     * this class that use it check for that.
     */
    public static MultimediaImageService getImageService2() {
        MultimediaImageService multimediaImageService = MicroServiceUtil.getMicroService(MultimediaImageService.class);
        if (null == multimediaImageService) {
            LogCatUtil.warn("ImageLoadHelper.class", "getImageService return null!");
            return null;
        }
        return multimediaImageService;
    }

    public static void loadLocalIcon2(ImageView icon, int iconId) {
        // Passes a null URL, so only the resource drawable, when iconId is positive, is supplied
        // as the default.
        loadIcon2(icon, null, iconId > 0 ? icon.getContext().getResources().getDrawable(iconId) : null);
    }

    public static void loadIconFromResource(ImageView icon, String iconUrl, int iconId) {
        loadIcon2(icon, iconUrl, iconId > 0 ? icon.getContext().getResources().getDrawable(iconId) : null);
    }

    public static void loadIcon2(ImageView icon, String iconUrl, Drawable defaultDrawable) {
        MultimediaImageService imageService = getImageService2();
        if (imageService == null) {
            LogCatUtil.warn("ImageLoadHelper.class", "loadIcon getImageService is null.");
            icon.setImageDrawable(defaultDrawable);
            return;
        }

        // loadOriginalImage is given no target size, unlike the loadSizeSpecifiedImage2 path.
        imageService.loadOriginalImage(iconUrl, icon, defaultDrawable, null, "BlessingCard2018");
    }

    public static void loadSizeSpecifiedImage2(ImageView icon, int imageWidthRes, int imageHeightRes,
                                              String iconUrl, int defaultDrawableId) {
        // A zero or negative id yields a null default, so a missing service leaves the view with
        // no drawable.
        Drawable defaultDrawable = defaultDrawableId > 0 ? icon.getContext().getResources().getDrawable(defaultDrawableId) : null;
        loadSizeSpecifiedImage2(icon, imageWidthRes, imageHeightRes, iconUrl,
                defaultDrawable);
    }

    public static void loadSizeSpecifiedImage2(ImageView icon, int imageWidthRes, int imageHeightRes,
                                              String iconUrl, Drawable defaultDrawable) {

        LogCatUtil.debug("ImageLoadHelper.class", "loadSizeSpecifiedImage:###");
        MultimediaImageService imageService = getImageService2();
        if (imageService == null) {
            LogCatUtil.warn("ImageLoadHelper.class", "loadSizeSpecifiedImage getImageService is null.");
            icon.setImageDrawable(defaultDrawable);
            return;
        }
        // getDimension returns float pixels for the screen density, and the cast truncates, for
        // example 40.5 px becomes 40.
        imageService.loadImage(iconUrl, icon, defaultDrawable,
                (int) icon.getContext().getResources().getDimension(imageWidthRes),
                (int) icon.getContext().getResources().getDimension(imageHeightRes),
                "BlessingCard2018");
    }

    public static void loadImageWithCallback2(String iconUrl, ImageView icon, Drawable defaultDrawable, APDisplayer displayer) {
        loadImageWithCallback2(iconUrl, 0, 0, icon, defaultDrawable, displayer);
    }

    public static void loadImageWithCallback2(String iconUrl, int imageWidthRes, int imageHeightRes, ImageView icon, Drawable defaultDrawable, APDisplayer displayer) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.imageScaleType(CutScaleType.NONE);
        builder.showImageOnLoading(defaultDrawable);
        builder.displayer(displayer);

        // Looks the service up through the launcher's micro-application context instead of
        // getImageService2, so a missing service here falls back without the warning log.
        MultimediaImageService imageService =
                (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                        .getExtServiceByInterface(MultimediaImageService.class.getName());
        if (null != imageService) {
            imageService.loadImage(iconUrl, icon, builder.build(), null, "BlessingCard2018");
        }else {
            // Without the service, this code never hands the displayer to any loader; only the
            // placeholder is set.
            icon.setImageDrawable(defaultDrawable);
        }
    }
}
