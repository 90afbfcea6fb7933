/*
 * Reacts to progress and completion events for one file download run through the multimedia file
 * service. Most events are only logged. While the download is below 98 percent and the device is
 * not on Wi-Fi, it cancels the task through the stored file service. When the download finishes,
 * it extracts the named archive into the application's internal files directory.
 */
package com.alipay.android.phone.mobilecommon.biometric;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.security.bio.utils.BioLog;

final class BioFileDownloadCallback implements APFileDownCallback {
    final BioMetricValve valve;
    final MultimediaFileService fileService;
    /**
     * Archive path handed to unzip once the download finishes.
     */
    final String fileName;

    BioFileDownloadCallback(BioMetricValve valve, MultimediaFileService fileService, String fileName) {
        this.valve = valve;
        this.fileService = fileService;
        this.fileName = fileName;
    }

    @Override
    public final void onDownloadBatchProgress(APMultimediaTaskModel tasks, int percent, int completed, long current, long total) {
        BioLog.d(" onDownloadBatchProgress");
    }

    @Override
    public final void onDownloadError(APMultimediaTaskModel task, APFileDownloadRsp resp) {
        BioLog.d(" onDownloadError");
    }

    @Override
    public final void onDownloadFinished(APMultimediaTaskModel task, APFileDownloadRsp resp) {
        BioLog.d("onDownloadFinished" + fileName);
        try {
            // Concatenating with the empty string turns the files directory into its path string.
            // Any exception is caught and only logged, so a failed extraction leaves no other
            // trace.
            AppUtils.unzip(fileName, "" + LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext().getFilesDir());
        } catch (Exception e) {
            BioLog.d("onDownloadFinished error" + e.getMessage());
        }
    }

    @Override
    public final void onDownloadProgress(APMultimediaTaskModel task, int percent, long current, long total) {
        BioLog.d(" onDownloadProgress");
        // At 50 percent on mobile data, the task is cancelled by its id. At 98 percent or more the
        // network check is skipped, so a nearly finished download completes on any network.
        if (percent < 98) {
            boolean isWifi = AppUtils.isWifiNetwork(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext());
            if (!isWifi) {
                BioLog.d(" onDownloadProgress()...download cancelled：" + percent);
                fileService.cancelLoad(task.getTaskId());
            }
        }
    }

    @Override
    public final void onDownloadStart(APMultimediaTaskModel task) {
        BioLog.d(" start");
    }

}
