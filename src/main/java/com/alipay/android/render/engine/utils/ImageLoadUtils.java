package com.alipay.android.render.engine.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageQuery;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageQueryResult;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * Loads the wealth home's images through the multimedia image service. Sizes and placeholders
 * are resource ids (dimen, drawable) of the calling view's module; 0 means none. A size of 0 loads
 * the image at its original size.
 */
public class ImageLoadUtils {
    private static final String TAG = "ImageLoadUtils";
    private static final String BIZ_ID = "fortunehome";

    private static MultimediaImageService service() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext()
            .findServiceByInterface(MultimediaImageService.class.getName());
    }

    private static int px(Context context, int dimenRes) {
        return dimenRes == 0 ? 0 : context.getResources().getDimensionPixelSize(dimenRes);
    }

    private static Drawable placeholder(Context context, int drawableRes) {
        return drawableRes == 0 ? null : context.getResources().getDrawable(drawableRes);
    }

    private static boolean isDimen(Context context, int res) {
        try {
            return res != 0 && "dimen".equals(context.getResources().getResourceTypeName(res));
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    private static void load(ImageView view, String url, int placeholderRes, int width, int height) {
        if (view == null) {
            return;
        }
        Drawable placeholder = placeholder(view.getContext(), placeholderRes);
        if (TextUtils.isEmpty(url)) {
            view.setImageDrawable(placeholder);
            return;
        }
        MultimediaImageService service = service();
        if (service == null) {
            LoggerUtils.warn(TAG, "no MultimediaImageService, " + url);
            view.setImageDrawable(placeholder);
            return;
        }
        if (width > 0 || height > 0) {
            service.loadImage(url, view, placeholder, width, height, BIZ_ID);
        } else {
            service.loadOriginalImage(url, view, placeholder, null, BIZ_ID);
        }
    }

    /**
     * The image at the given square size; the int is either the size (a dimen) or the
     * placeholder (a drawable) of an image at its original size.
     */
    public static void loadImage(ImageView view, String url, int sizeOrPlaceholderRes) {
        if (view != null && isDimen(view.getContext(), sizeOrPlaceholderRes)) {
            int size = px(view.getContext(), sizeOrPlaceholderRes);
            load(view, url, 0, size, size);
        } else {
            load(view, url, sizeOrPlaceholderRes, 0, 0);
        }
    }

    public static void loadImage(ImageView view, String url, int placeholderRes, int sizeRes) {
        int size = px(view.getContext(), sizeRes);
        load(view, url, placeholderRes, size, size);
    }

    public static void loadImage(ImageView view, String url, int placeholderRes, int widthRes, int heightRes,
                                 boolean sizeDisabled) {
        if (sizeDisabled) {
            load(view, url, placeholderRes, 0, 0);
        } else {
            load(view, url, placeholderRes, px(view.getContext(), widthRes), px(view.getContext(), heightRes));
        }
    }

    /** A drawable of the module, scaled to the given width and height. */
    public static void loadImage(ImageView view, int drawableRes, int widthRes, int heightRes) {
        view.setImageResource(drawableRes);
        if (view.getLayoutParams() != null) {
            view.getLayoutParams().width = px(view.getContext(), widthRes);
            view.getLayoutParams().height = px(view.getContext(), heightRes);
            view.requestLayout();
        }
    }

    public static void loadImageWithPlaceholder(ImageView view, String url, int placeholderRes, int sizeRes) {
        loadImage(view, url, placeholderRes, sizeRes);
    }

    public static void loadSquareImage(ImageView view, String url, int placeholderRes, int sizeRes) {
        loadImage(view, url, placeholderRes, sizeRes);
    }

    /** The short form of loadImage with placeholder and size; a 3-argument call gives the size only. */
    public static void a(ImageView view, String url, int placeholderRes, int sizeRes) {
        loadImage(view, url, placeholderRes, sizeRes);
    }

    public static void a(ImageView view, String url, int sizeRes) {
        int size = px(view.getContext(), sizeRes);
        load(view, url, 0, size, size);
    }

    /** The image at its original size, with a placeholder. */
    public static void c(ImageView view, String url, int placeholderRes) {
        load(view, url, placeholderRes, 0, 0);
    }

    public static void loadOriginImage(ImageView view, String url, int placeholderRes) {
        load(view, url, placeholderRes, 0, 0);
    }

    /** The image at the given height, its width following the image. */
    public static void loadImageWithHeight(ImageView view, String url, int heightRes) {
        load(view, url, 0, 0, px(view.getContext(), heightRes));
    }

    public static void loadSizedImage(ImageView view, String url, int placeholderRes, int widthRes, int heightRes) {
        load(view, url, placeholderRes, px(view.getContext(), widthRes), px(view.getContext(), heightRes));
    }

    /** Sets the image as the view's background once it is loaded. */
    public static void loadBackground(final View view, String url) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        MultimediaImageService service = service();
        if (service == null) {
            return;
        }
        final ImageView loader = new ImageView(view.getContext());
        service.loadOriginalImage(url, loader, null, new APImageDownLoadCallback() {
            @Override
            public void onSucc(com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp rsp) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        Drawable drawable = loader.getDrawable();
                        if (drawable != null) {
                            view.setBackground(drawable);
                        }
                    }
                });
            }

            @Override
            public void onError(com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp rsp, Exception e) {
                LoggerUtils.warn(TAG, "background failed " + e);
            }

            @Override
            public void onProcess(String s, int i) {
            }
        }, BIZ_ID);
    }

    /** Whether the image is in the cache at the given size. */
    public static boolean isImageAvailable(String url, int width, int height) {
        MultimediaImageService service = service();
        if (service == null || TextUtils.isEmpty(url)) {
            return false;
        }
        APImageQueryResult<?> result = service.queryImageFor(new APImageQuery(url, width, height));
        return result != null && result.success;
    }

    /** Whether the file (image or video) is in the cache. */
    public static boolean isImageReady(String url) {
        return isImageAvailable(url, 0, 0);
    }

    /** Downloads the image into the cache at the given size. */
    public static void preloadImage(String url, int width, int height) {
        MultimediaImageService service = service();
        if (service == null || TextUtils.isEmpty(url)) {
            return;
        }
        service.loadImage(url, null, null, width, height, BIZ_ID);
    }
}
