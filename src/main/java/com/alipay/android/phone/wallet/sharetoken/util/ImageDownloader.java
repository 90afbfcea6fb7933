/*
 * Loads a set of images through the multimedia image service and reports to the callback, either
 * with the loaded drawables or with a plain finish signal. start sends one load request per URL
 * key, and each request has its own displayer that stores the drawable under its URL; the display
 * that completes the set calls onLoaded when no drawable is null and onFinish otherwise. The
 * finished flag is shared by all request callbacks and makes later displays and errors return
 * early after an abort or the first error. timeout must be set before start, because each request
 * copies it.
 */
package com.alipay.android.phone.wallet.sharetoken.util;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.android.phone.wallet.sharetoken.b.TokenLog;
import com.alipay.mobile.beehive.util.MicroServiceUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 图片下载类
 *
 */
public final class ImageDownloader {
    /**
     * Keyed by URL. A key stored with a null drawable still counts as loaded in isAllLoaded, but
     * it makes the batch report onFinish.
     */
    HashMap<String, Drawable> loadedDrawables = new HashMap<String, Drawable>();
    Callback callback;// 回调函数
    Map<String, ImageTarget> urls;// 下载的url列表
    /**
     * Set when start aborts and on the first download error; after that, displays and errors are
     * ignored.
     */
    boolean finished = false;// 标志位，处理下载完成的最后情况
    private MultimediaImageService downloadService;// 图片下载服务
    /**
     * Passed to each request's setTimeout; it stays 0 unless the caller sets it before start.
     */
    public int timeout;// 下载超时时间

    public ImageDownloader(Map<String, ImageTarget> urls, Callback callback) {
        this.urls = urls;
        this.callback = callback;
    }

    /**
     * 下载结束返回
     */
    public interface Callback {
        public void onLoaded(HashMap<String, Drawable> loadedDrawables);

        public void onFinish();
    }

    /**
     * 下载的串配置信息
     */
    public static final class ImageTarget {
        public int width = 0;// 目标宽度
        public int height = 0;// 目标高度
        public Drawable placeholder = null;// 下载占位图片
    }

    /**
     * 执行下载动作
     */
    public final void start() {
        TokenLog.logWarn("ImgsDownloader", "APImageDownLoadCallback start()");

        final Set<String> keys = urls.keySet();
        // An empty map finishes at once and never touches the image service.
        if (keys == null || keys.isEmpty()) {// 没有完成要下载的信息，直接回调
            TokenLog.logWarn("ImgsDownloader", "start() mUrls is empty/null!");
            callback.onFinish();
            finished = true;
            TokenLog.logWarn("ImgsDownloader", "start() url is empty!");
            return;
        }
        for (final String url : keys) {
            // An empty key stops the loop, but requests already sent for earlier keys keep
            // running, and finished makes their displays return early.
            if (TextUtils.isEmpty(url)) {// 出现任意keyurl是空，就返回
                callback.onFinish();
                finished = true;
                TokenLog.logWarn("ImgsDownloader", "start() url is empty!");
                return;
            }
            // Every key must map to a non-null ImageTarget, otherwise this throws
            // NullPointerException.
            final Drawable placeholder = urls.get(url).placeholder;
            final int height = urls.get(url).height;
            final int width = urls.get(url).width;
            APDisplayer displayer = new APDisplayer() {
                @Override
                public void display(View view, Drawable drawable, String source) {
                    if (finished) {
                        return;
                    }
                    loadedDrawables.put(url, drawable);// 存储下载数据
                    if (isAllLoaded()) {// 如果下载完毕，则进行回调函数设置
                        boolean anyFailed = false;
                        for (Drawable loaded : loadedDrawables.values()) {
                            if (loaded == null) {
                                anyFailed = true;
                                break;
                            }
                        }
                        if (anyFailed) {
                            callback.onFinish();
                        } else {
                            callback.onLoaded(loadedDrawables);
                        }
                    }
                }
            };

            APImageDownLoadCallback down = new APImageDownLoadCallback() {
                @Override
                public void onSucc(APImageDownloadRsp rsp) {
                    // 结果由displayer处理
                }

                @Override
                public void onProcess(String path, int progress) {
                    // 进度条，暂未使用
                }

                @Override
                public void onError(APImageDownloadRsp rsp, Exception e) {
                    TokenLog.logWarn("ImgsDownloader", "APImageDownLoadCallback onError() rep: " + rsp);
                    // Only the first error reports onFinish; later errors and displays see
                    // finished and return.
                    if (finished) {
                        return;
                    }
                    finished = true;
                    callback.onFinish();
                }
            };

            APImageLoadRequest request = new APImageLoadRequest();
            request.path = url;
            request.callback = down;
            request.defaultDrawable = placeholder;
            request.height = height;
            request.width = width;
            request.plugin = null;
            request.displayer = displayer;
            request.setTimeout(this.timeout);

            // The service is looked up on the first request and reused for the rest of the loop.
            if (downloadService == null) {
                downloadService = MicroServiceUtil.getMicroService(MultimediaImageService.class);
            }
            downloadService.loadImage(request);
        }
    }

    /**
     * 判断当前是否都已经下载结束了
     */
    private boolean isAllLoaded() {
        boolean all = true;
        // A null or empty map counts as all loaded; otherwise every URL key needs an entry in
        // loadedDrawables, and null values count as entries.
        if (urls == null || urls.isEmpty()) {
            all = true;
        } else {
            for (String key : urls.keySet()) {
                if (!loadedDrawables.containsKey(key)) {
                    all = false;
                    break;
                }
            }
        }
        return all;
    }
}
