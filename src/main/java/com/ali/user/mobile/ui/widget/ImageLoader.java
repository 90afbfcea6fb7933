/*
 * Loads single images into views through a multimedia image service that is looked up at call
 * time. It also downloads batches of URLs to cache files named by an MD5 of each URL. Batch
 * progress lives in static fields shared by all callers. multiDownload resets the pending count,
 * stores the callback and increments batchId, and each finished download posts a message tagged
 * with that id to a main-looper handler. The handler drops messages from older batches, calls
 * onSucc once all downloads succeed and onError on the first failure; cancel drops the callback so
 * nothing is reported.
 */
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.ali.user.mobile.log.AliUserLog;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.common.transport.download.DownloadRequest;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.DownloadService;

import java.io.File;

/**
 * 图片下载
 *
 */
public class ImageLoader {
    /**
     * Business code passed with every loadImage call.
     */
    public static final String BIZ_CODE = "aliuser_long";

    /**
     * Does nothing if the image service cannot be found; otherwise the service loads path into
     * imageView, using default_drawable as the fallback drawable.
     */
    public static void download(String path, ImageView imageView, Drawable default_drawable) {

        MultimediaImageService multimediaImageService = (MultimediaImageService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());
        AliUserLog.d("ImageLoader", String.format("MultimediaImageService: %s", multimediaImageService));

        if (multimediaImageService != null) {
            multimediaImageService.loadImage(path, imageView, default_drawable, BIZ_CODE);
        }
    }

    /**
     * Downloads still outstanding in the current batch; it is set in multiDownload and changed
     * only on the main thread.
     */
    private static int pendingCount;
    private static MultiDownloadCallback callback;
    /**
     * Incremented once per batch; arg1 of each message is compared with it so results from older
     * batches are dropped.
     */
    private static int batchId;
    private static Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            if (msg.arg1 != batchId) {
                return;
            }
            switch (msg.what) {
            case 0: // 下载成功
                // For example, three URLs set the count to 3, and the third success brings it to 0
                // and calls onSucc. The callback is then cleared, so any later message reports
                // nothing.
                pendingCount--;
                if (pendingCount <= 0) {
                    if (callback != null) {
                        callback.onSucc();
                        callback = null;
                    }
                }
                break;
            case 1: // 下载失败
                // The first failure zeroes the count and clears the callback, so the remaining
                // downloads of the same batch report nothing.
                pendingCount = 0;
                if (callback != null) {
                    callback.onError();
                    callback = null;
                }
                break;
            default:
                break;
            }
        }
    };
    
    public interface MultiDownloadCallback {
        void onSucc();

        void onError();
    }

    /**
     * Uses the cache directory, or the files directory if there is none, plus an "aiface" folder
     * and the MD5 of the URL, so the same URL always maps to the same file. Returns an empty
     * string if any step throws.
     */
    public static String getPath(String url)
    {
        String filePath = "";
        try
        {
            Context context = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext();
            File fileCache = context.getCacheDir();
            if (fileCache != null) {
              }
              else {
                fileCache = context.getFilesDir();
              }
              //下载到本地目录
              filePath =  fileCache.getAbsolutePath() +  "/aiface/" + MD5Util.encrypt(url);
              LoggerFactory.getTraceLogger().debug("ImageLoader", "getFilePath = " + filePath);
        }catch(Throwable e)
        {
            LoggerFactory.getTraceLogger().error("ImageLoader", "getFilePath e ", e);
        }
        
        return filePath;
    }

    public static void multiDownload(String[] paths, MultiDownloadCallback activity) {
        try {
            // Returns without calling the callback when there are no paths or no callback.
            if (paths == null || paths.length == 0 || activity == null) {
                return;
            }

            LoggerFactory.getTraceLogger().info("ImageLoader", "multiDownload count=" + paths.length);

            pendingCount = paths.length;
            callback = activity;
            // Incremented before any request is queued, so messages still arriving from an earlier
            // batch are dropped.
            final int batch = ++batchId;

            final DownloadService downloadService = (DownloadService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(DownloadService.class.getName());

            for (int i = 0; i < paths.length; i++) {
                final String url = paths[i];
                final String path = getPath(url);

                DownloadRequest downloadRequest = new DownloadRequest(url);
                downloadRequest.setPath(path);
                downloadRequest.setTransportCallback(new TransportCallback() {
                    @Override
                    public final void onPreExecute(Request request) {
                    }

                    @Override
                    public final void onProgressUpdate(Request request, double progress) {
                    }

                    @Override
                    public final void onPostExecute(Request request, Response response) {
                        LoggerFactory.getTraceLogger().info("ImageLoader", "multiDownload onSucc, url=" + url);

                        // what 0 marks success and arg1 carries this request's batch id.
                        Message msg = messageHandler.obtainMessage(0, batch, 0);
                        messageHandler.sendMessage(msg);
                    }

                    @Override
                    public final void onCancelled(Request request) {
                    }

                    @Override
                    public final void onFailed(Request request, int statusCode, String errMsg) {
                        LoggerFactory.getTraceLogger().info("ImageLoader", "multiDownload onError, url=" + url);

                        Message msg = messageHandler.obtainMessage(1, batch, 0);
                        messageHandler.sendMessage(msg);
                    }
                });
                // If queuing throws partway, the error is logged and requests queued before it
                // stay queued.
                downloadService.addDownload(downloadRequest);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("ImageLoader", "multiDownload e", e);
        }
    }
    
    /**
     * Does not stop queued downloads; their messages find no callback and report nothing.
     */
    public static void cancel() {
        pendingCount = 0;
        callback = null;
    }
}
