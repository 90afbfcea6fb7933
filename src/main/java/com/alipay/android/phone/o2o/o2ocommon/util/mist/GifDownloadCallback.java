/*
 * Shows a downloaded file as an animated GIF once the superclass has handled the download. When
 * the response carries a non-empty save path, it renders that file into the image view. If the
 * callback arrives off the main thread, it posts the rendering to the view; otherwise it renders
 * inline. A renderer already kept on the view as a tag is reused, and a new one is made otherwise.
 * Render failures are logged with the URL and do not propagate.
 */
package com.alipay.android.phone.o2o.o2ocommon.util.mist;

import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.internal.PutiLog;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.util.APMGifRender;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.util.ImageLoader;

import java.io.File;

/**
 * 下载完成以后回调，支持Gif的显示
 */
class GifDownloadCallback extends ImageLoader.FileDownloadCallback {
    final O2OResProvider provider;
    final ImageView imageView;
    final String url;

    GifDownloadCallback(O2OResProvider receiver, ImageView imageView, String str) {
        this.provider = receiver;
        this.imageView = imageView;
        this.url = str;
    }

    @Override
    public void onDownloadFinished(APMultimediaTaskModel task, APFileDownloadRsp rsp) {
        super.onDownloadFinished(task, rsp);
        // This needs a response, its file request and a non-empty save path; if any is missing,
        // only the superclass handling takes effect.
        if (rsp != null && rsp.getFileReq() != null && !TextUtils.isEmpty(rsp.getFileReq().getSavePath())) {
            // Thread ids are compared with the main looper's thread because the view and renderer
            // may only be touched on the UI thread, so off-thread calls are posted to the view's
            // queue.
            if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
                PutiLog.e("fileService >> onDownloadFinished was not called in main-thread! post display.");
                this.imageView.post(new Runnable() {

                    @Override
                    public void run() {
                        String filePath = rsp.getFileReq().getSavePath();
                        // The flag only checks that the saved file exists on disk; the file's
                        // format is never examined.
                        boolean isGif = new File(filePath).exists();
                        try {
                            if (isGif) {
                                // A renderer stored under this tag key is reused, so repeated
                                // loads into one view share one renderer; any other tag value,
                                // including null, gets a new renderer bound to the view.
                                Object gifRenderTag = imageView.getTag(33554432);
                                APMGifRender gifRender;
                                if (gifRenderTag instanceof APMGifRender) {
                                    gifRender = (APMGifRender) gifRenderTag;
                                } else {
                                    gifRender = new APMGifRender(imageView);
                                }
                                gifRender.init(filePath);
                                gifRender.startAnimation(true);
                            }
                        } catch (Throwable e) {
                            PutiLog.e("Error occur while build GifDrawable with url '" + url + "'", e);
                        }
                    }
                });
            } else {
                // On the main thread, the same render steps run at once with no posting.
                String filePath = rsp.getFileReq().getSavePath();
                boolean isGif = new File(filePath).exists();
                try {
                    if (isGif) {
                        Object gifRenderTag = imageView.getTag(33554432);
                        APMGifRender gifRender;
                        if (gifRenderTag instanceof APMGifRender) {
                            gifRender = (APMGifRender) gifRenderTag;
                        } else {
                            gifRender = new APMGifRender(imageView);
                        }
                        gifRender.init(filePath);
                        gifRender.startAnimation(true);
                    }
                } catch (Throwable e2) {
                    PutiLog.e("Error occur while build GifDrawable with url '" + url + "'", e2);
                }
            }
        }
    }
}
