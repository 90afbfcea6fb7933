package com.alipay.android.phone.voiceassistant.c;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.image.APImageDownloadRsp;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * The voice assistant's icon loader: an icon is loaded once through the image service, scaled to
 * the size asked, kept in a memory cache under its url and size, and set on the view (as its
 * image, or as its background when it is no ImageView) unless the view shows another url by then
 * (the caller tags the view with the url it shows, IdResources.icon_url).
 */
public final class ImageLoader2 {
    private static ImageLoader2 instance;

    /** Loaded icons by cache key (resolvePath of the url and the size). */
    final LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /** How one load is applied. */
    public static final class LoadParams {
        public String cacheKey;
        /** The size the icon is scaled to, as "WxH". */
        public String pathSpec;
        public boolean asBackground;
        public boolean asImage;
    }

    private ImageLoader2() {
    }

    public static synchronized ImageLoader2 getInstance() {
        if (instance == null) {
            instance = new ImageLoader2();
        }
        return instance;
    }

    /** The path of a url's icon at a size: the url with the size appended. */
    public static String resolvePath(String url, String pathSpec) {
        if (url == null || TextUtils.isEmpty(pathSpec)) {
            return url;
        }
        return url + "@" + pathSpec;
    }

    /** Shows the url's icon at the size (width, height) on the view; the default resource shows meanwhile. */
    public void loadImage(final View view, final String url, final int[] size, int defaultRes) {
        if (view == null) {
            return;
        }
        final LoadParams params = new LoadParams();
        params.pathSpec = size[0] + "x" + size[1];
        params.cacheKey = resolvePath(url, params.pathSpec);
        params.asImage = view instanceof ImageView;
        params.asBackground = !params.asImage;
        Bitmap cached = url == null ? null : bitmapCache.get(params.cacheKey);
        if (cached != null) {
            show(view, new BitmapDrawable(view.getResources(), cached), params);
            return;
        }
        if (defaultRes != 0) {
            show(view, view.getResources().getDrawable(defaultRes), params);
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        MultimediaImageService imageService = (MultimediaImageService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
        if (imageService == null) {
            return;
        }
        final String path = params.cacheKey;
        imageService.loadImage(url, new APImageDownLoadCallback() {
            @Override
            public void onSucc(APImageDownloadRsp rsp) {
                Bitmap bitmap = decode(rsp, size);
                if (bitmap != null) {
                    ThreadHandler.getInstance().addBgTask(new DrawableApplyTask(ImageLoader2.this, view,
                            new BitmapDrawable(view.getResources(), bitmap), params, path));
                }
            }

            @Override
            public void onError(APImageDownloadRsp rsp, Exception e) {
                LogCatLog.e("ImageLoader2", "load failed: " + url);
            }
        }, null);
    }

    private static Bitmap decode(APImageDownloadRsp rsp, int[] size) {
        Bitmap bitmap = null;
        if (rsp != null && rsp.imageData != null) {
            bitmap = BitmapFactory.decodeByteArray(rsp.imageData, 0, rsp.imageData.length);
        } else if (rsp != null && !TextUtils.isEmpty(rsp.getStoreFilePath())) {
            bitmap = BitmapFactory.decodeFile(rsp.getStoreFilePath());
        }
        if (bitmap != null && size[0] > 0 && size[1] > 0 && (bitmap.getWidth() != size[0] || bitmap.getHeight() != size[1])) {
            bitmap = Bitmap.createScaledBitmap(bitmap, size[0], size[1], true);
        }
        return bitmap;
    }

    private static void show(View view, android.graphics.drawable.Drawable drawable, LoadParams params) {
        if (params.asBackground) {
            view.setBackgroundDrawable(drawable);
        } else if (params.asImage) {
            ((ImageView) view).setImageDrawable(drawable);
        }
    }

    /** Drops the cached icons (the assistant's pages call it when they close). */
    public void release() {
        bitmapCache.evictAll();
    }
}
