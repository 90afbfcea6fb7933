/*
 * Listens to a DjangoDownloader for the enclosing ImageDjangoTask (this$0) and reacts only to
 * progress; the error, start and finish callbacks do nothing. Each progress event may draw the
 * partly downloaded file, which is skipped for encrypted load requests, and then always notifies
 * the task of the status.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.image.task;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.resp.ThumbnailsDownResp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.image.ImageLoadReq;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.image.download.DjangoDownloader;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.image.download.DjangoDownloader.DownloadListener;

import java.io.File;

class ImageDjangoTask$2 implements DjangoDownloader$DownloadListener {
    final /* synthetic */ ImageDjangoTask this$0;
    /**
     * The start time is captured at construction and passed unchanged to every progressiveDisplay
     * call.
     */
    final /* synthetic */ long val$startTime;

    ImageDjangoTask$2(ImageDjangoTask imageDjangoTask, long j) {
        this.this$0 = imageDjangoTask;
        this.val$startTime = j;
    }

    @Override
    public void onDownloadError(DjangoDownloader djangoDownloader, ImageLoadReq imageLoadReq, Exception e) {
    }

    @Override
    public void onDownloadStart(DjangoDownloader djangoDownloader, ImageLoadReq imageLoadReq) {
    }

    @Override
    public void onDownloadFinish(DjangoDownloader djangoDownloader, ImageLoadReq imageLoadReq, ThumbnailsDownResp thumbnailsDownResp) {
    }

    @Override
    public void onDownloadProgress(DjangoDownloader djangoDownloader, ImageLoadReq imageLoadReq, long totalSize, long currentSize, int status, File encrytedFile) {
        // Encrypted downloads are not shown progressively
        if (!this.this$0.loadReq.isEncryptRequest()) {
            this.this$0.progressiveDisplay(status, totalSize, currentSize, encrytedFile, this.val$startTime);
        }
        // Only the status reaches notifyProgress, because the byte counts are used only by the
        // display above. Encrypted requests therefore report status without sizes.
        this.this$0.notifyProgress(status);
    }
}
