package com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.impl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.ReusableBitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.MultimediaTaskConfig;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APGraphicsInfo;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.ImageWorkerPlugin;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APCacheBitmapReq;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageQuery;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageQueryResult;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageRetMsg;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUpRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CacheImageOptions;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.mark.AddMarkRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;
import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The image service as a local loader: images are decoded with BitmapFactory from a local file
 * (a path or file://), an asset (asset:// or file:///android_asset/), a resource (res://ID or
 * android.resource://), a content:// uri or a data: url, scaled down to the size asked for, and
 * kept in a memory cache. The image server can't be had: a cloud id or an http(s) url is not
 * fetched (the load fails with DOWNLOAD_FAILED and the view keeps its default drawable), and
 * uploads fail with UPLOAD_FAILED. Watermarks are not drawn.
 */
public class MultimediaImageServiceImpl extends MultimediaImageService {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final Map<String, Future<?>> tasks = new ConcurrentHashMap<String, Future<?>>();
    private final Map<ImageView, String> viewTasks = new WeakHashMap<ImageView, String>();
    private final AtomicLong taskIds = new AtomicLong();

    private Context context() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        return agent == null ? null : agent.getApplicationContext();
    }

    // ---------------------------------------------------------------- decoding

    /** The image at path, scaled down to about width x height (0: as it is); null if it can't be read. */
    Bitmap decode(String path, int width, int height) throws Exception {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String key = path + "#" + width + "x" + height;
        Bitmap cached = memoryCache.get(key);
        if (cached != null && !cached.isRecycled()) {
            return cached;
        }
        byte[] data = null;
        Context context = context();
        if (path.startsWith("data:")) {
            int comma = path.indexOf(',');
            data = Base64.decode(path.substring(comma + 1), Base64.DEFAULT);
        } else if (path.startsWith("res://") || path.startsWith("android.resource://")) {
            return decodeResource(path, key, width, height);
        } else {
            InputStream in = open(context, path);
            if (in == null) {
                return null;
            }
            try {
                data = readAll(in);
            } finally {
                in.close();
            }
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, width, height);
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap != null) {
            memoryCache.put(key, bitmap);
        }
        return bitmap;
    }

    private Bitmap decodeResource(String path, String key, int width, int height) {
        Context context = context();
        if (context == null) {
            return null;
        }
        Uri uri = Uri.parse(path);
        String last = uri.getLastPathSegment();
        int id;
        try {
            id = Integer.parseInt(last != null ? last : uri.getHost());
        } catch (NumberFormatException e) {
            String name = last;
            id = name == null ? 0 : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        }
        if (id == 0) {
            return null;
        }
        Resources res = context.getResources();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, id, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, width, height);
        Bitmap bitmap = BitmapFactory.decodeResource(res, id, options);
        if (bitmap != null) {
            memoryCache.put(key, bitmap);
        }
        return bitmap;
    }

    private static InputStream open(Context context, String path) throws Exception {
        if (path.startsWith(ASSET_PREFIX) || path.startsWith("asset://")) {
            if (context == null) {
                return null;
            }
            String name = path.startsWith(ASSET_PREFIX) ? path.substring(ASSET_PREFIX.length())
                    : path.substring("asset://".length());
            while (name.startsWith("/")) {
                name = name.substring(1);
            }
            return context.getAssets().open(name);
        }
        if (path.startsWith("content://")) {
            return context == null ? null : context.getContentResolver().openInputStream(Uri.parse(path));
        }
        String file = path.startsWith("file://") ? Uri.parse(path).getPath() : path;
        if (file != null && file.startsWith("/") && new File(file).isFile()) {
            return new java.io.FileInputStream(file);
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static int sampleSize(int srcWidth, int srcHeight, int width, int height) {
        int sample = 1;
        if (width <= 0 || height <= 0 || srcWidth <= 0 || srcHeight <= 0) {
            return sample;
        }
        while (srcWidth / (sample * 2) >= width && srcHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    private static boolean isLocal(String path) {
        return path != null && !path.startsWith("http://") && !path.startsWith("https://")
                && (path.startsWith("/") || path.contains("://") || path.startsWith("data:"));
    }

    // ---------------------------------------------------------------- loading

    private APMultimediaTaskModel load(final String path, final ImageView imageView, Drawable defaultDrawable,
                                       final APDisplayer displayer, final APImageDownLoadCallback callback,
                                       final int width, final int height, final ImageWorkerPlugin plugin,
                                       final boolean withData) {
        final APMultimediaTaskModel task = new APMultimediaTaskModel();
        final String taskId = String.valueOf(taskIds.incrementAndGet());
        task.setTaskId(taskId);
        task.setSourcePath(path);
        task.setStatus(APMultimediaTaskModel.STATUS_RUNNING);
        if (imageView != null) {
            if (defaultDrawable != null) {
                imageView.setImageDrawable(defaultDrawable);
            }
            synchronized (viewTasks) {
                viewTasks.put(imageView, taskId);
            }
        }
        FutureTask<Void> future = new FutureTask<Void>(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Exception error = null;
                try {
                    if (!isLocal(path)) {
                        throw new Exception("not fetched: the image server can't be had (" + path + ")");
                    }
                    bitmap = decode(path, width, height);
                    if (bitmap != null && plugin != null) {
                        bitmap = plugin.process(task, bitmap);
                    }
                } catch (Exception e) {
                    error = e;
                }
                if (tasks.remove(taskId) == null) {
                    return;
                }
                finish(task, path, imageView, displayer, callback, bitmap, error, withData);
            }
        }, null);
        tasks.put(taskId, future);
        executor.execute(future);
        return task;
    }

    private void finish(final APMultimediaTaskModel task, final String path, final ImageView imageView,
                        final APDisplayer displayer, final APImageDownLoadCallback callback, final Bitmap bitmap,
                        final Exception error, final boolean withData) {
        final APImageDownloadRsp rsp = new APImageDownloadRsp();
        rsp.setSourcePath(path);
        rsp.taskModel = task;
        if (bitmap != null) {
            task.setStatus(APMultimediaTaskModel.STATUS_SUCCESS);
            rsp.getRetmsg().setCode(APImageRetMsg.RETCODE.SUC);
            if (path != null && path.startsWith("/")) {
                rsp.setStoreFilePath(path);
            }
            if (withData) {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                rsp.imageData = out.toByteArray();
            }
        } else {
            task.setStatus(APMultimediaTaskModel.STATUS_FAIL);
            rsp.setRetmsg(new APImageRetMsg(isLocal(path) ? APImageRetMsg.RETCODE.DECODE_FAILED
                    : APImageRetMsg.RETCODE.DOWNLOAD_FAILED, error != null ? error.getMessage() : "not decoded"));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (imageView != null && bitmap != null) {
                    boolean current;
                    synchronized (viewTasks) {
                        current = task.getTaskId().equals(viewTasks.get(imageView));
                    }
                    if (current) {
                        BitmapDrawable drawable = new ReusableBitmapDrawable(imageView.getResources(), bitmap);
                        if (displayer != null) {
                            show(displayer, task, imageView, drawable, path);
                        } else {
                            imageView.setImageDrawable(drawable);
                        }
                    }
                } else if (displayer != null && bitmap != null) {
                    show(displayer, task, null, new ReusableBitmapDrawable(context() != null
                            ? context().getResources() : Resources.getSystem(), bitmap), path);
                }
                if (callback != null) {
                    if (bitmap != null) {
                        callback.onSucc(rsp);
                    } else {
                        callback.onError(rsp, error != null ? error : new Exception(rsp.getRetmsg().getMsg()));
                    }
                }
            }
        });
    }

    /** Hands a loaded image to a caller's displayer, unless it no longer wants it. */
    private static void show(APDisplayer displayer, APMultimediaTaskModel task, ImageView imageView,
                             Drawable drawable, String path) {
        MultimediaTaskConfig config = new MultimediaTaskConfig();
        if (displayer.shouldCancel(task, config)) {
            return;
        }
        APGraphicsInfo info = new APGraphicsInfo();
        info.view = imageView;
        info.sourcePath = path;
        displayer.display(task, config, drawable, info);
    }

    private static int size(Integer value) {
        return value == null ? 0 : value;
    }

    @Override
    public APMultimediaTaskModel loadImage(String path, ImageView imageView, Drawable defaultDrawable) {
        return load(path, imageView, defaultDrawable, null, null, 0, 0, null, false);
    }

    @Override
    public APMultimediaTaskModel loadImage(String path, ImageView imageView, Drawable defaultDrawable, String bizId) {
        return load(path, imageView, defaultDrawable, null, null, 0, 0, null, false);
    }

    @Override
    public APMultimediaTaskModel loadImage(String path, ImageView imageView, Drawable defaultDrawable, int width,
                                           int height, String bizId) {
        return load(path, imageView, defaultDrawable, null, null, width, height, null, false);
    }

    @Override
    public APMultimediaTaskModel loadImage(String path, ImageView imageView, int width, int height, String bizId) {
        return load(path, imageView, null, null, null, width, height, null, false);
    }

    @Override
    public APMultimediaTaskModel loadImage(String path, ImageView imageView, Drawable defaultDrawable, int width,
                                           int height, ImageWorkerPlugin plugin) {
        return load(path, imageView, defaultDrawable, null, null, width, height, plugin, false);
    }

    @Override
    public APMultimediaTaskModel loadImage(String path, ImageView imageView, Drawable defaultDrawable, int width,
                                           int height, ImageWorkerPlugin plugin, String bizId) {
        return load(path, imageView, defaultDrawable, null, null, width, height, plugin, false);
    }

    @Override
    public APMultimediaTaskModel loadImage(String path, ImageView imageView, Drawable defaultDrawable,
                                           APImageDownLoadCallback callback, int width, int height,
                                           ImageWorkerPlugin plugin, Size srcSize, String bizId) {
        return load(path, imageView, defaultDrawable, null, callback, width, height, plugin, false);
    }

    @Override
    public APMultimediaTaskModel loadImage(String path, ImageView imageView, DisplayImageOptions options,
                                           APImageDownLoadCallback callback) {
        return loadImage(path, imageView, options, callback, null);
    }

    @Override
    public APMultimediaTaskModel loadImage(String path, ImageView imageView, DisplayImageOptions options,
                                           APImageDownLoadCallback callback, String bizId) {
        if (options == null) {
            options = DisplayImageOptions.createSimple();
        }
        String source = !TextUtils.isEmpty(options.getAliasPath()) && TextUtils.isEmpty(path) ? options.getAliasPath() : path;
        return load(source, imageView, options.getImageOnLoading(), options.getDisplayer(), callback,
                size(options.getWidth()), size(options.getHeight()), options.getProcessor(), false);
    }

    @Override
    public APMultimediaTaskModel loadImageWithMark(String path, ImageView imageView, DisplayImageOptions options,
                                                   APImageDownLoadCallback callback, String bizId) {
        return loadImage(path, imageView, options, callback, bizId);
    }

    @Override
    public APMultimediaTaskModel loadImage(APImageLoadRequest request) {
        return loadImage(request, request == null ? null : request.businessId);
    }

    @Override
    public APMultimediaTaskModel loadImage(APImageLoadRequest request, String bizId) {
        if (request == null) {
            return null;
        }
        return load(request.path, request.imageView, request.defaultDrawable, request.displayer, request.callback,
                request.width, request.height, request.plugin, request.withImageDataInCallback);
    }

    @Override
    public APMultimediaTaskModel loadImage(String path, APImageDownLoadCallback callback, ImageWorkerPlugin plugin) {
        return load(path, null, null, null, callback, 0, 0, plugin, true);
    }

    @Override
    public APMultimediaTaskModel loadOriginalImage(String path, ImageView imageView, Drawable defaultDrawable,
                                                   APImageDownLoadCallback callback) {
        return load(path, imageView, defaultDrawable, null, callback, 0, 0, null, false);
    }

    @Override
    public APMultimediaTaskModel loadOriginalImage(String path, ImageView imageView, Drawable defaultDrawable,
                                                   APImageDownLoadCallback callback, String bizId) {
        return load(path, imageView, defaultDrawable, null, callback, 0, 0, null, false);
    }

    @Override
    public Drawable getResDrawable(String path, DisplayImageOptions options) {
        try {
            Bitmap bitmap = decode(path, options == null ? 0 : size(options.getWidth()),
                    options == null ? 0 : size(options.getHeight()));
            Context context = context();
            if (bitmap == null || context == null) {
                return null;
            }
            return new ReusableBitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void cancelLoad(String taskId) {
        Future<?> future = taskId == null ? null : tasks.remove(taskId);
        if (future != null) {
            future.cancel(true);
        }
    }

    // ---------------------------------------------------------------- upload: no server

    private APMultimediaTaskModel failUpload(final APImageUploadCallback callback, String path) {
        final APMultimediaTaskModel task = new APMultimediaTaskModel();
        task.setTaskId(String.valueOf(taskIds.incrementAndGet()));
        task.setSourcePath(path);
        task.setStatus(APMultimediaTaskModel.STATUS_FAIL);
        if (callback != null) {
            final APImageUploadRsp rsp = new APImageUploadRsp();
            rsp.setTaskStatus(task);
            rsp.setRetmsg(new APImageRetMsg(APImageRetMsg.RETCODE.UPLOAD_FAILED,
                    "not uploaded: the image server can't be had"));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(rsp, new Exception(rsp.getRetmsg().getMsg()));
                }
            });
        }
        return task;
    }

    @Override
    public APMultimediaTaskModel uploadImage(APImageUpRequest request, String bizId) {
        return failUpload(request == null ? null : request.callback, request == null ? null : request.path);
    }

    @Override
    public APMultimediaTaskModel uploadImage(byte[] data, APImageUploadCallback callback, String bizId) {
        return failUpload(callback, null);
    }

    @Override
    public APMultimediaTaskModel uploadImage(String path, APImageUploadCallback callback, String bizId) {
        return failUpload(callback, path);
    }

    @Override
    public APMultimediaTaskModel uploadOriginalImage(String path, APImageUploadCallback callback) {
        return failUpload(callback, path);
    }

    @Override
    public APMultimediaTaskModel uploadOriginalImage(String path, boolean isSync, APImageUploadCallback callback,
                                                     String bizId) {
        return failUpload(callback, path);
    }

    @Override
    public void cancelUp(String taskId) {
    }

    // ---------------------------------------------------------------- cache

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public APImageQueryResult<?> queryImageFor(APImageQuery query) {
        APImageQueryResult result = new APImageQueryResult();
        result.query = query;
        if (query == null || query.path == null) {
            return result;
        }
        String file = query.path.startsWith("file://") ? Uri.parse(query.path).getPath() : query.path;
        if (file != null && file.startsWith("/") && new File(file).isFile()) {
            result.success = true;
            result.path = file;
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file, bounds);
            result.width = bounds.outWidth;
            result.height = bounds.outHeight;
        }
        return result;
    }

    @Override
    public String getOriginalImagePath(String path) {
        if (path == null) {
            return null;
        }
        String file = path.startsWith("file://") ? Uri.parse(path).getPath() : path;
        return file != null && file.startsWith("/") && new File(file).isFile() ? file : null;
    }

    @Override
    public Bitmap loadCacheBitmap(APCacheBitmapReq req) {
        if (req == null || req.path == null) {
            return null;
        }
        Bitmap cached = memoryCache.get(req.path + "#" + req.width + "x" + req.height);
        if (cached != null || !req.loadFromDiskCache) {
            return cached;
        }
        try {
            return isLocal(req.path) ? decode(req.path, req.width, req.height) : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void saveImageCache(Bitmap bitmap, String path, CacheImageOptions options, String bizId) {
        if (bitmap == null || path == null) {
            return;
        }
        int width = options == null ? 0 : options.width;
        int height = options == null ? 0 : options.height;
        memoryCache.put(path + "#" + width + "x" + height, bitmap);
    }

    @Override
    public AddMarkRsp addMark(String path, DisplayImageOptions options) {
        AddMarkRsp rsp = new AddMarkRsp();
        rsp.setPath(path);
        rsp.setRetmsg(new APImageRetMsg(APImageRetMsg.RETCODE.UNKNOWN_ERROR, "watermarks are not drawn"));
        return rsp;
    }

    // ---------------------------------------------------------------- sizes

    @Override
    public Size getDjangoNearestImageSize(Size size) {
        return size;
    }

    @Override
    public int[] calculateDesWidthHeight(String localPath) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        if (localPath != null) {
            BitmapFactory.decodeFile(localPath, bounds);
        }
        int width = Math.max(bounds.outWidth, 0);
        int height = Math.max(bounds.outHeight, 0);
        Context context = context();
        if (context != null && width > 0 && height > 0) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            float scale = Math.min(1f, Math.min((float) metrics.widthPixels / width, (float) metrics.heightPixels / height));
            width = Math.round(width * scale);
            height = Math.round(height * scale);
        }
        return new int[]{width, height};
    }

    @Override
    public Bitmap zoomBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null || maxWidth <= 0 || maxHeight <= 0) {
            return bitmap;
        }
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    @Override
    public int[] calculateCutImageRect(int width, int height, int maxSize, String path) {
        if (width <= 0 || height <= 0 || maxSize <= 0) {
            return new int[]{Math.max(width, 0), Math.max(height, 0)};
        }
        float scale = Math.min(1f, (float) maxSize / Math.max(width, height));
        return new int[]{Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale))};
    }

    @Override
    public void deleteCache(String path) {
        if (path == null) {
            return;
        }
        for (String key : memoryCache.snapshot().keySet()) {
            if (key.startsWith(path + "#")) {
                memoryCache.remove(key);
            }
        }
    }

    // ---------------------------------------------------------------- lists

    @Override
    public void optimizeView(AbsListView view, AbsListView.OnScrollListener listener) {
        optimizeView(view, false, true, listener);
    }

    @Override
    public void optimizeView(AbsListView view, boolean pauseOnScroll, boolean pauseOnFling,
                             AbsListView.OnScrollListener listener) {
        // Loads are local and quick, so nothing is paused: the scroll events go on to the listener.
        if (view != null) {
            view.setOnScrollListener(listener);
        }
    }
}
