package com.alipay.mobile.scan.arplatform.util;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.mobile.scan.arplatform.Logger;

import java.io.File;
import java.io.FileInputStream;

/**
 * The file service's callback for the center's downloads. A finished file is unzipped into (or
 * copied to) the request's extract path in order, off the callback's thread, and the request hears
 * it is ready; a newly unzipped model folder trims the models to their limit. A failed download
 * drops the service's cached copy (retCode 4 is a file whose md5 does not match).
 */
final class APFileDownloadCallback implements APFileDownCallback {

    final ARResourceCenter center;

    APFileDownloadCallback(ARResourceCenter center) {
        this.center = center;
    }

    @Override
    public final void onDownloadStart(APMultimediaTaskModel task) {
        Logger.d(ARResourceCenter.TAG, "onDownloadStart: taskId is " + (task != null ? task.getTaskId() : null));
    }

    @Override
    public final void onDownloadProgress(APMultimediaTaskModel task, int progress, long hasDownSize, long total) {
        if (task != null && task.getCloudId() != null) {
            center.notifyResourceDownloading(task.getCloudId(), progress);
        }
    }

    @Override
    public final void onDownloadError(APMultimediaTaskModel task, APFileDownloadRsp rsp) {
        if (rsp == null || rsp.getFileReq() == null) {
            return;
        }
        Logger.d(ARResourceCenter.TAG, "onDownloadError: retCode is " + rsp.getRetCode() + ", msg is " + rsp.getMsg());
        String cloudId = rsp.getFileReq().getCloudId();
        if (center.fileService != null) {
            center.fileService.deleteFileCache(cloudId);
        }
        center.notifyResourceFailure(cloudId, rsp.getRetCode() == 4 ? "MD5_NOT_MATCH" : "DOWNLOAD_FAIL", rsp.getMsg());
    }

    @Override
    public final void onDownloadFinished(APMultimediaTaskModel task, final APFileDownloadRsp rsp) {
        Logger.d(ARResourceCenter.TAG, "onDownloadFinished");
        if (rsp == null || rsp.getFileReq() == null || rsp.getFileReq().getCloudId() == null) {
            Logger.d(ARResourceCenter.TAG, "invalid APFileDownloadRsp");
            return;
        }
        ARTaskExecutor.executeOrdered(new Runnable() {
            @Override
            public void run() {
                store(rsp);
            }
        });
    }

    final void store(APFileDownloadRsp rsp) {
        String cloudId = rsp.getFileReq().getCloudId();
        ARResDownloadReq req = center.requestMap.get(cloudId);
        if (req == null) {
            // Already ended (a timeout, destroy): the file stays in the service's cache.
            Logger.d(ARResourceCenter.TAG, "onDownloadFinished: request not found, cloudId is " + cloudId);
            return;
        }
        String extractPath = center.buildExtractResourcePath(req);
        if (extractPath == null) {
            center.notifyResourceFailure(cloudId, "DOWNLOAD_FAIL");
            return;
        }
        synchronized (ARResourceCenter.lock) {
            String savePath = rsp.getFileReq().getSavePath();
            if (savePath == null) {
                Logger.d(ARResourceCenter.TAG, "onDownloadFinished: getSavePath == null");
                if (center.fileService != null) {
                    center.fileService.deleteFileCache(cloudId);
                }
                center.notifyResourceFailure(cloudId, "DOWNLOAD_FAIL");
                return;
            }
            boolean ok;
            try {
                if (req.unzipOnDownload) {
                    ok = ARResourceCenter.unzip(new FileInputStream(savePath), extractPath);
                    if (ok && ARResourceCenter.isModelFile(extractPath)) {
                        center.checkAndTrimDirSize(ARResourceCenter.TRIM_SIZE_TYPE_MODEL);
                    }
                } else {
                    ok = ARResourceCenter.copyFile(savePath, extractPath);
                }
            } catch (Exception e) {
                ok = false;
                Logger.e(ARResourceCenter.TAG, "Unzip or copy exception", e);
            }
            if (ok) {
                center.notifyResourceReady(cloudId, extractPath, false);
            } else {
                FileUtil.deleteFile(new File(extractPath));
                center.notifyResourceFailure(cloudId, "DOWNLOAD_FAIL");
            }
        }
    }
}
