/*
 * Passes progress from an NBNet download to the enclosing ImageDjangoTask, held in this$0, along
 * with the val$startTime fixed at construction. Only the two progress callbacks do anything;
 * error, cancel, start and finish events are received and ignored. The overload that carries a
 * file can also draw the partly downloaded image, but only when the task's load request is not
 * encrypted.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.image.task;

import com.alipay.mobile.common.nbnet.api.download.NBNetDownloadCallback;
import com.alipay.mobile.common.nbnet.api.download.NBNetDownloadRequest;
import com.alipay.mobile.common.nbnet.api.download.NBNetDownloadResponse;

import java.io.File;

class ImageDjangoTask$1 implements NBNetDownloadCallback {
    final /* synthetic */ ImageDjangoTask this$0;
    final /* synthetic */ long val$startTime;

    ImageDjangoTask$1(ImageDjangoTask imageDjangoTask, long j) {
        this.this$0 = imageDjangoTask;
        this.val$startTime = j;
    }

    @Override
    public void onDownloadError(NBNetDownloadRequest request, NBNetDownloadResponse response) {
    }

    @Override
    public void onDownloadProgress(NBNetDownloadRequest request, int status, long currentSize, long totalSize) {
        // With no partial file supplied, this overload only reports byte counts and status through
        // access$7800.
        ImageDjangoTask.access$7800(this.this$0, currentSize, totalSize, status);
    }

    @Override
    public void onDownloadProgress(NBNetDownloadRequest request, int status, long currentSize, long totalSize, File encrytedFile) {
        // Encrypted downloads are not shown progressively
        if (!this.this$0.loadReq.isEncryptRequest()) {
            this.this$0.progressiveDisplay(status, currentSize, totalSize, encrytedFile, this.val$startTime);
        }
        // This runs after the optional display and also for encrypted requests, so progress is
        // reported either way.
        ImageDjangoTask.access$7800(this.this$0, currentSize, totalSize, status);
    }

    @Override
    public void onCancled(NBNetDownloadRequest request) {
    }

    @Override
    public void onDownloadStart(NBNetDownloadRequest request) {
    }

    @Override
    public void onDownloadFinished(NBNetDownloadRequest request, NBNetDownloadResponse response) {
    }
}
