package com.alipay.android.phone.mobilecommon.multimedia.api;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.ImageWorkerPlugin;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APCacheBitmapReq;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageQuery;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageQueryResult;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUpRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CacheImageOptions;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.mark.AddMarkRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * The image service: loads images (by cloud id, url or local path) into views or callbacks at a
 * size and cut, caches them, uploads images and answers questions about the cache. The
 * {@code bizId} of each call names the business that the cached files are counted under.
 */
public abstract class MultimediaImageService extends ExternalService {

    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    // ---- loading into a view ----

    public abstract APMultimediaTaskModel loadImage(String path, ImageView imageView, Drawable defaultDrawable);

    public abstract APMultimediaTaskModel loadImage(String path, ImageView imageView, Drawable defaultDrawable,
                                                    String bizId);

    public abstract APMultimediaTaskModel loadImage(String path, ImageView imageView, Drawable defaultDrawable,
                                                    int width, int height, String bizId);

    public abstract APMultimediaTaskModel loadImage(String path, ImageView imageView, int width, int height,
                                                    String bizId);

    public abstract APMultimediaTaskModel loadImage(String path, ImageView imageView, Drawable defaultDrawable,
                                                    int width, int height, ImageWorkerPlugin plugin);

    public abstract APMultimediaTaskModel loadImage(String path, ImageView imageView, Drawable defaultDrawable,
                                                    int width, int height, ImageWorkerPlugin plugin, String bizId);

    public abstract APMultimediaTaskModel loadImage(String path, ImageView imageView, Drawable defaultDrawable,
                                                    APImageDownLoadCallback callback, int width, int height,
                                                    ImageWorkerPlugin plugin, Size srcSize, String bizId);

    public APMultimediaTaskModel loadImage(String path, ImageView imageView, Drawable defaultDrawable, int width,
                                           int height) {
        return loadImage(path, imageView, defaultDrawable, width, height, (String) null);
    }

    public APMultimediaTaskModel loadImage(String path, ImageView imageView, Drawable defaultDrawable,
                                           ImageWorkerPlugin plugin) {
        return loadImage(path, imageView, defaultDrawable, 0, 0, plugin);
    }

    public APMultimediaTaskModel loadImage(String path, ImageView imageView, Drawable defaultDrawable,
                                           ImageWorkerPlugin plugin, String bizId) {
        return loadImage(path, imageView, defaultDrawable, 0, 0, plugin, bizId);
    }

    public APMultimediaTaskModel loadImage(String path, ImageView imageView, Drawable defaultDrawable,
                                           APImageDownLoadCallback callback, int width, int height,
                                           ImageWorkerPlugin plugin, String bizId) {
        return loadImage(path, imageView, defaultDrawable, callback, width, height, plugin, null, bizId);
    }

    /** Loads an image held in memory (its encoded bytes), as a data: url. */
    public APMultimediaTaskModel loadImage(byte[] data, ImageView imageView, Drawable defaultDrawable, int width,
                                           int height, APImageDownLoadCallback callback, ImageWorkerPlugin plugin,
                                           String bizId) {
        String path = data == null ? null
                : "data:image/*;base64," + android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
        return loadImage(path, imageView, defaultDrawable, callback, width, height, plugin, null, bizId);
    }

    public abstract APMultimediaTaskModel loadImage(String path, ImageView imageView, DisplayImageOptions options,
                                                    APImageDownLoadCallback callback);

    public abstract APMultimediaTaskModel loadImage(String path, ImageView imageView, DisplayImageOptions options,
                                                    APImageDownLoadCallback callback, String bizId);

    public abstract APMultimediaTaskModel loadImageWithMark(String path, ImageView imageView,
                                                            DisplayImageOptions options,
                                                            APImageDownLoadCallback callback, String bizId);

    // ---- loading by request or into a callback ----

    public abstract APMultimediaTaskModel loadImage(APImageLoadRequest request);

    public abstract APMultimediaTaskModel loadImage(APImageLoadRequest request, String bizId);

    public abstract APMultimediaTaskModel loadImage(String path, APImageDownLoadCallback callback,
                                                    ImageWorkerPlugin plugin);

    public abstract APMultimediaTaskModel loadOriginalImage(String path, ImageView imageView,
                                                            Drawable defaultDrawable,
                                                            APImageDownLoadCallback callback);

    public abstract APMultimediaTaskModel loadOriginalImage(String path, ImageView imageView,
                                                            Drawable defaultDrawable,
                                                            APImageDownLoadCallback callback, String bizId);

    public abstract Drawable getResDrawable(String path, DisplayImageOptions options);

    public abstract void cancelLoad(String taskId);

    // ---- upload ----

    public abstract APMultimediaTaskModel uploadImage(APImageUpRequest request, String bizId);

    public abstract APMultimediaTaskModel uploadImage(byte[] data, APImageUploadCallback callback, String bizId);

    public abstract APMultimediaTaskModel uploadImage(String path, APImageUploadCallback callback, String bizId);

    public abstract APMultimediaTaskModel uploadOriginalImage(String path, APImageUploadCallback callback);

    public abstract APMultimediaTaskModel uploadOriginalImage(String path, boolean isSync,
                                                              APImageUploadCallback callback, String bizId);

    public abstract void cancelUp(String taskId);

    // ---- cache ----

    public abstract APImageQueryResult<?> queryImageFor(APImageQuery query);

    public abstract String getOriginalImagePath(String path);

    public abstract Bitmap loadCacheBitmap(APCacheBitmapReq req);

    public abstract void saveImageCache(Bitmap bitmap, String path, CacheImageOptions options, String bizId);

    public abstract AddMarkRsp addMark(String path, DisplayImageOptions options);

    // ---- sizes and bitmaps ----

    /** The size, of the sizes the image server cuts, nearest to {@code size}. */
    public abstract Size getDjangoNearestImageSize(Size size);

    /** The width and height that a local image is shown at (its own, bounded by the screen). */
    public abstract int[] calculateDesWidthHeight(String localPath);

    public abstract Bitmap zoomBitmap(Bitmap bitmap, int maxWidth, int maxHeight);

    /** The width and height an image of width x height is cut to so that its longer side is at most maxSize. */
    public abstract int[] calculateCutImageRect(int width, int height, int maxSize, String path);

    /** Drops the image of the path from the caches. */
    public abstract void deleteCache(String path);

    // ---- lists ----

    /** Pauses loading while a list flings, passing the scroll events on to {@code listener}. */
    public abstract void optimizeView(AbsListView view, AbsListView.OnScrollListener listener);

    public abstract void optimizeView(AbsListView view, boolean pauseOnScroll, boolean pauseOnFling,
                                      AbsListView.OnScrollListener listener);
}
