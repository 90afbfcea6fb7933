package com.alipay.mobile.commonbiz.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.ImageWorkerPlugin;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.lang.reflect.Method;

/**
 * Loads images by URL (or key) through the multimedia image service, into a view or to a
 * callback, with a default image and an optional size.
 */
public class ImageWorker {
    private static final String TAG = "ImageWorker";
    private static final String BIZ_ID = "commonbiz";
    private final Context context;
    private final Integer defaultImageRes;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int width;
    private int height;

    public ImageWorker(Context context) {
        this(context, null);
    }

    public ImageWorker(Context context, Integer defaultImageRes) {
        this.context = context;
        this.defaultImageRes = defaultImageRes;
    }

    public ImageWorker setWidth(int width) {
        this.width = width;
        return this;
    }

    public ImageWorker setHeight(int height) {
        this.height = height;
        return this;
    }

    private static MultimediaImageService service() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext()
            .findServiceByInterface(MultimediaImageService.class.getName());
    }

    private Drawable defaultDrawable() {
        return defaultImageRes != null && defaultImageRes != 0 ? context.getResources().getDrawable(defaultImageRes) : null;
    }

    /** The image into the view, with the default image until it is there. */
    public void loadImage(String url, ImageView view, ImageWorkerPlugin plugin) {
        MultimediaImageService service = service();
        if (service == null || TextUtils.isEmpty(url)) {
            view.setImageDrawable(defaultDrawable());
            return;
        }
        service.loadImage(url, view, defaultDrawable(), width, height, plugin, BIZ_ID);
    }

    /**
     * The image into the view: an ImageView shows it; another view that shows an image on its
     * left (setLeftImage(Drawable), as the table views do) gets it there.
     */
    public void loadImage(String url, final View view) {
        if (view instanceof ImageView) {
            loadImage(url, (ImageView) view, null);
            return;
        }
        loadImage(url, new ImageWorkerCallback() {
            @Override
            public void onStart(String u) {
            }

            @Override
            public void onProgress(String u, double percent) {
            }

            @Override
            public void onSuccess(String u, BitmapDrawable drawable) {
                try {
                    Method setLeftImage = view.getClass().getMethod("setLeftImage", Drawable.class);
                    setLeftImage.invoke(view, drawable);
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().warn(TAG, "no image to set on " + view.getClass().getName());
                }
            }

            @Override
            public void onFailure(String u, int errorCode, String msg) {
            }

            @Override
            public void onCancel(String u) {
            }
        });
    }

    public void loadImage(String url, ImageWorkerCallback callback) {
        loadImage(url, callback, width, height);
    }

    /** The image at the given size to the callback; the drawable arrives on the main thread. */
    public void loadImage(final String url, final ImageWorkerCallback callback, int width, int height) {
        callback.onStart(url);
        MultimediaImageService service = service();
        if (service == null || TextUtils.isEmpty(url)) {
            callback.onFailure(url, -1, "no image service or url");
            return;
        }
        APImageDownLoadCallback downLoadCallback = new APImageDownLoadCallback() {
            @Override
            public void onSucc(APImageDownloadRsp rsp) {
                Bitmap bitmap = null;
                if (rsp != null && rsp.imageData != null) {
                    bitmap = BitmapFactory.decodeByteArray(rsp.imageData, 0, rsp.imageData.length);
                } else if (rsp != null && !TextUtils.isEmpty(rsp.getStoreFilePath())) {
                    bitmap = BitmapFactory.decodeFile(rsp.getStoreFilePath());
                }
                if (bitmap == null) {
                    deliverFailure(callback, url, "image can't be read");
                    return;
                }
                final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(url, drawable);
                    }
                });
            }

            @Override
            public void onError(APImageDownloadRsp rsp, Exception e) {
                deliverFailure(callback, url, String.valueOf(e));
            }

            @Override
            public void onProcess(String s, int progress) {
                callback.onProgress(url, progress);
            }
        };
        if (width > 0 && height > 0) {
            service.loadImage(url, null, null, downLoadCallback, width, height, null, null, BIZ_ID);
        } else {
            service.loadImage(url, downLoadCallback, null);
        }
    }

    private void deliverFailure(final ImageWorkerCallback callback, final String url, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(url, -1, msg);
            }
        });
    }

    /** The path of the cached original image of the key, or null. */
    public String getDiskCacheDir(String key) {
        MultimediaImageService service = service();
        return service != null ? service.getOriginalImagePath(key) : null;
    }
}
