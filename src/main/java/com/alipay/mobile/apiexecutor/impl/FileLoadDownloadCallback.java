/*
 * Completes a FileLoadTask download. On error it reports "Download Error" to the task's callback.
 * On finish it unzips the saved archive into the archive's own folder, reads the requested file as
 * a string and passes it to onFinished. The zip is then deleted, leaving the extracted file as the
 * cache FileLoadTask checks first on the next request.
 */
package com.alipay.mobile.apiexecutor.impl;

import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.mobile.antui.utils.AUFileUtils;
import com.alipay.mobile.antui.utils.AuiLogger;
import com.alipay.mobile.common.helper.ZipHelper;

import java.io.File;

final class FileLoadDownloadCallback implements APFileDownCallback {
    final FileLoadTask task;

    FileLoadDownloadCallback(FileLoadTask loadTask) {
        this.task = loadTask;
    }

    public void onDownloadStart(APMultimediaTaskModel taskModel) {
    }

    public void onDownloadBatchProgress(APMultimediaTaskModel taskModel, int progress, int curIndex, long hasDownSize, long total) {
    }

    public void onDownloadError(APMultimediaTaskModel taskModel, APFileDownloadRsp rsp) {
        // Reports the request's file name with a fixed message; no files are cleaned up on this
        // path.
        this.task.callback.onError(this.task.request.fileName, "Download Error");
    }

    public void onDownloadFinished(APMultimediaTaskModel taskModel, APFileDownloadRsp rsp) {
        if (rsp != null && !TextUtils.isEmpty(rsp.getFileReq().getSavePath())) {
            String zipPath = rsp.getFileReq().getSavePath();
            File zipFile = new File(zipPath);
            // The zip's folder is the extraction target; e.g. a save path /cache/doc/res.zip gives
            // /cache/doc/, and the file read is /cache/doc/ plus fileName.
            String docPath = zipFile.getParent() + File.separator;
            AuiLogger.debug("FileLoadExecutorImpl", "onDownloadFinished, docName = " + docPath);
            // The unzip result is not checked; a missing or empty extracted file shows up as an
            // empty read below.
            ZipHelper.unZip(zipPath, docPath);
            String fileStr = AUFileUtils.getStringFromFile(docPath + this.task.request.fileName);
            // When the read is empty, neither onFinished nor onError is called.
            if (!TextUtils.isEmpty(fileStr)) {
                this.task.callback.onFinished(this.task.request.fileName, fileStr);
            }

            // Deleted after the read, so the extracted copy, not the archive, serves later
            // requests.
            if (zipFile.exists()) {
                zipFile.delete();
                AuiLogger.debug("FileLoadExecutorImpl", "onDownloadFinished, zipFile exists delete");
            }

        }
    }

    public void onDownloadProgress(APMultimediaTaskModel taskModel, int progress, long hasDownSize, long total) {
    }
}
