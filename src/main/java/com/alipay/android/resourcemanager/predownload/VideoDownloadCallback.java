/*
 * Receives the result of one video pre-download and records it on the matching SyncMsgModel, as
 * the image callback does. Both outcomes first lower the shared pendingDownloads counter that
 * beginDownload raised. A finished download notifies ResCallbackRegister and reports "success" or
 * "successagain". It then marks the model downloaded and idle and writes it to memory and then
 * through updateTaskInSp. Errors are ignored while the network is invalid. Otherwise the integer
 * return code decides whether the retry counters grow, and the model is always marked idle, stored
 * and reported. The thumbnail, start and progress events are ignored.
 */
package com.alipay.android.resourcemanager.predownload;

import android.net.ConnectivityManager;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.video.APVideoDownloadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageRetMsg;
import com.alipay.android.resourcemanager.NetworkMonitor;
import com.alipay.android.resourcemanager.ResourceTaskStore;
import com.alipay.android.resourcemanager.api.ResCallbackRegister;
import com.alipay.android.resourcemanager.model.SyncMsgModel;
import com.alipay.android.resourcemanager.report.BehavorReporter;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.Calendar;

public final class VideoDownloadCallback implements APVideoDownloadCallback {
    final ResourcePreDownloader resourcePreDownloader;
    final SyncMsgModel model;

    public VideoDownloadCallback(ResourcePreDownloader resourcePreDownloader, SyncMsgModel syncMsgModel) {
        this.resourcePreDownloader = resourcePreDownloader;
        model = syncMsgModel;
    }

    @Override
    public final void onThumbDownloadFinished(APVideoDownloadRsp aPVideoDownloadRsp) {
    }

    @Override
    public final void onDownloadError(APVideoDownloadRsp apVideoDownloadRsp) {
        // Decremented before the network check, so an ignored error still releases its slot.
        this.resourcePreDownloader.pendingDownloads =
                this.resourcePreDownloader.pendingDownloads - 1;
        boolean invalidNetwork = false;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) this.resourcePreDownloader.context
                        .getSystemService("connectivity");
        if (NetworkMonitor.isInvalidNetwork(connectivityManager.getActiveNetworkInfo())) {
            LoggerFactory.getTraceLogger().info("ResourcePreDownloader",
                    "download error because of invalid network,do not handle this error");
            // In this case the model keeps isDownloading true and nothing is stored or reported.
            invalidNetwork = true;
        }
        if (!invalidNetwork) {
            // A null response gives 0, which is counted as an error. For example, a null response
            // increments both counters and reports "exception" with "0".
            int retCode = apVideoDownloadRsp != null ? apVideoDownloadRsp.getRetCode() : 0;
            LoggerFactory.getTraceLogger().debug("ResourcePreDownloader",
                    "download error " + this.model.resType + " id = " + this.model.downloadUrl
                            + " errCode = " + retCode);
            // Unlike ImageDownloadCallback, a CANCEL code does not skip the rest. It is only left
            // out of the counters, and the model is still marked idle, stored and reported.
            if (retCode == 5 || retCode == APImageRetMsg.RETCODE.CANCEL.value()) {
            } else {
                this.model.localStatus.errorRetryTimes =
                        this.model.localStatus.errorRetryTimes + 1;
                this.model.localStatus.totalErrorRetryTimes =
                        this.model.localStatus.totalErrorRetryTimes + 1;
                // Stores only the day of the month (1–31), not month or year.
                this.model.localStatus.errorRetryDay =
                        Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            }
            this.model.localStatus.isDownloading = false;
            ResourceTaskStore.updateTaskInMem(this.model.downloadUrl, this.model);
            ResourceTaskStore.updateTaskInSp(this.resourcePreDownloader.context,
                    this.model.downloadUrl, this.model);
            BehavorReporter.reportEnd("exception", this.model, String.valueOf(retCode));
        }
    }

    @Override
    public final void onDownloadFinished(APVideoDownloadRsp aPVideoDownloadRsp) {
        // Balances the increment made by beginDownload.
        this.resourcePreDownloader.pendingDownloads =
                this.resourcePreDownloader.pendingDownloads - 1;
        ResCallbackRegister.getInstance().post(this.model.business, this.model.downloadUrl);
        LoggerFactory.getTraceLogger().debug("ResourcePreDownloader",
                "download finish " + this.model.resType + " id = " + this.model.downloadUrl);
        // hasDownload still holds the state from before this download, so a repeat download is
        // reported as "successagain" and counted in extraRetryTimes.
        if (this.model.localStatus.hasDownload) {
            BehavorReporter.reportEnd("successagain", this.model, null);
            this.model.localStatus.extraRetryTimes = this.model.localStatus.extraRetryTimes + 1;
            this.model.localStatus.extraRetryDay =
                    Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        } else {
            BehavorReporter.reportEnd("success", this.model, null);
        }
        // Set after the report. The memory store is updated before the persisted one, as in the
        // other callbacks.
        this.model.localStatus.hasDownload = true;
        this.model.localStatus.isDownloading = false;
        ResourceTaskStore.updateTaskInMem(this.model.downloadUrl, this.model);
        ResourceTaskStore.updateTaskInSp(this.resourcePreDownloader.context,
                this.model.downloadUrl, this.model);
    }

    @Override
    public final void onDownloadStart(APMultimediaTaskModel aPMultimediaTaskModel) {
    }

    @Override
    public final void onDownloadProgress(APMultimediaTaskModel aPMultimediaTaskModel, int i) {
    }
}
