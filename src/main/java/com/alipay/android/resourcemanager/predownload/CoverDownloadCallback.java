/*
 * Logs how a cover-image download for one SyncMsgModel ended, and does nothing else. It leaves
 * pendingDownloads, the model's local status and ResourceTaskStore untouched. So a cover download
 * is neither counted as in flight nor retried.
 */
package com.alipay.android.resourcemanager.predownload;

import android.net.ConnectivityManager;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageRetMsg;
import com.alipay.android.resourcemanager.NetworkMonitor;
import com.alipay.android.resourcemanager.model.SyncMsgModel;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public final class CoverDownloadCallback implements APImageDownLoadCallback {
    final ResourcePreDownloader resourcePreDownloader;
    final SyncMsgModel model;

    public CoverDownloadCallback(ResourcePreDownloader resourcePreDownloader, SyncMsgModel syncMsgModel) {
        this.resourcePreDownloader = resourcePreDownloader;
        model = syncMsgModel;
    }

    @Override
    public final void onProcess(String str, int i) {
    }

    @Override
    public final void onSucc(APImageDownloadRsp apImageDownloadRsp) {
        LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "download cover finish " + this.model.resType + " id = " + this.model.downloadUrl);
    }

    @Override
    public final void onError(APImageDownloadRsp apImageDownloadRsp, Exception exception) {
        // Stays null when the response or its message is missing, so the log then shows "errCode =
        // null".
        APImageRetMsg.RETCODE retcode = null;
        boolean invalidNetwork = false;
        // Reads the active network through the downloader's shared application context; onError
        // needs a prior ResourcePreDownloader instance to be constructed.
        ConnectivityManager connectivityManager = (ConnectivityManager) this.resourcePreDownloader.context.getSystemService("connectivity");
        // Errors seen while the network is invalid are logged at info level only, and the code
        // lookup and debug log below are skipped.
        if (NetworkMonitor.isInvalidNetwork(connectivityManager.getActiveNetworkInfo())) {
            LoggerFactory.getTraceLogger().info("ResourcePreDownloader", "download error because of invalid network,do not handle this error");
            invalidNetwork = true;
        }
        if (!invalidNetwork) {
            if (!(apImageDownloadRsp == null || apImageDownloadRsp.getRetmsg() == null)) {
                retcode = apImageDownloadRsp.getRetmsg().getCode();
            }
            LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "download cover error " + this.model.resType + " id = " + this.model.downloadUrl + " errCode = " + retcode);
        }
    }
}
