/*
 * Receives the result of one image pre-download and records it on the matching SyncMsgModel. Each
 * outcome first lowers the shared pendingDownloads counter, which beginDownload raised. On success
 * it notifies ResCallbackRegister and reports the result. It then marks the model downloaded and
 * not downloading, and writes it through ResourceTaskStore to memory and then to updateTaskInSp.
 * On error it first checks the network, then decides from the return code whether the failure
 * counts toward the retry counters.
 */
package com.alipay.android.resourcemanager.predownload;

import android.net.ConnectivityManager;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageRetMsg;
import com.alipay.android.resourcemanager.NetworkMonitor;
import com.alipay.android.resourcemanager.ResourceTaskStore;
import com.alipay.android.resourcemanager.api.ResCallbackRegister;
import com.alipay.android.resourcemanager.model.SyncMsgModel;
import com.alipay.android.resourcemanager.report.BehavorReporter;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.Calendar;

public final class ImageDownloadCallback implements APImageDownLoadCallback {
    final ResourcePreDownloader resourcePreDownloader;
    final SyncMsgModel model;

    public ImageDownloadCallback(ResourcePreDownloader resourcePreDownloader, SyncMsgModel syncMsgModel) {
        this.resourcePreDownloader = resourcePreDownloader;
        model = syncMsgModel;
    }

    @Override
    public final void onSucc(APImageDownloadRsp apImageDownloadRsp) {
        // Runs on every success, balancing the increment in beginDownload; the read-modify-write
        // is not atomic.
        this.resourcePreDownloader.pendingDownloads =
                this.resourcePreDownloader.pendingDownloads - 1;
        ResCallbackRegister.getInstance().post(this.model.business, this.model.downloadUrl);
        LoggerFactory.getTraceLogger().debug("ResourcePreDownloader",
                "download finish " + this.model.resType + " id = " + this.model.downloadUrl);
        // hasDownload is still the value from before this download, so a resource already marked
        // downloaded is reported as "successagain" and counted in extraRetryTimes.
        if (this.model.localStatus.hasDownload) {
            BehavorReporter.reportEnd("successagain", this.model, null);
            this.model.localStatus.extraRetryTimes = this.model.localStatus.extraRetryTimes + 1;
            // Stores only the day of the month (1–31), not month or year, so equal values can come
            // from different months.
            this.model.localStatus.extraRetryDay =
                    Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        } else {
            BehavorReporter.reportEnd("success", this.model, null);
        }
        // Set after the report so the check above sees the previous state; the memory copy is
        // updated before the persisted one.
        this.model.localStatus.hasDownload = true;
        this.model.localStatus.isDownloading = false;
        ResourceTaskStore.updateTaskInMem(this.model.downloadUrl, this.model);
        ResourceTaskStore.updateTaskInSp(this.resourcePreDownloader.context,
                this.model.downloadUrl, this.model);
    }

    @Override
    public final void onError(APImageDownloadRsp apImageDownloadRsp, Exception exception) {
        // Decremented before the network check, so the counter drops even when the error is
        // ignored below.
        this.resourcePreDownloader.pendingDownloads =
                this.resourcePreDownloader.pendingDownloads - 1;
        boolean invalidNetwork = false;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) this.resourcePreDownloader.context
                        .getSystemService("connectivity");
        if (NetworkMonitor.isInvalidNetwork(connectivityManager.getActiveNetworkInfo())) {
            LoggerFactory.getTraceLogger().info("ResourcePreDownloader",
                    "download error because of invalid network,do not handle this error");
            // With an invalid network nothing more happens: isDownloading stays true, nothing is
            // stored and nothing is reported.
            invalidNetwork = true;
        }
        if (!invalidNetwork) {
            APImageRetMsg.RETCODE retcode = null;
            if (!(apImageDownloadRsp == null || apImageDownloadRsp.getRetmsg() == null)) {
                retcode = apImageDownloadRsp.getRetmsg().getCode();
            }
            // A CANCEL code skips all handling: no counter change, no store update, no "exception"
            // report.
            if (retcode != APImageRetMsg.RETCODE.CANCEL) {
                // A missing response or message becomes -1. For example, a null response gives
                // value -1, increments both error counters and reports "exception" with "-1".
                int value = retcode != null ? retcode.value() : -1;
                LoggerFactory.getTraceLogger()
                        .debug("ResourcePreDownloader", "download error " + this.model.resType
                                + " id = " + this.model.downloadUrl + " errCode = " + value);
                // Codes 5 and CANCEL are left out of the retry counters; the model is still marked
                // idle, stored and reported below.
                if (value == 5 || value == APImageRetMsg.RETCODE.CANCEL.value()) {
                } else {
                    // errorRetryTimes and totalErrorRetryTimes rise together, with the day of the
                    // month recorded for each counted failure.
                    this.model.localStatus.errorRetryTimes =
                            this.model.localStatus.errorRetryTimes + 1;
                    this.model.localStatus.totalErrorRetryTimes =
                            this.model.localStatus.totalErrorRetryTimes + 1;
                    this.model.localStatus.errorRetryDay =
                            Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                }
                this.model.localStatus.isDownloading = false;
                ResourceTaskStore.updateTaskInMem(this.model.downloadUrl, this.model);
                ResourceTaskStore.updateTaskInSp(this.resourcePreDownloader.context,
                        this.model.downloadUrl, this.model);
                BehavorReporter.reportEnd("exception", this.model, String.valueOf(value));
            }
        }
    }

    @Override
    public final void onProcess(String str, int i) {
    }
}
