/*
 * Cache-first loader run on the IO executor. It reads the requested file from the request's cache
 * folder and returns its text at once when that text is non-empty. Otherwise, subject to the Wi-Fi
 * rule, it downloads the zip by cloud id and MD5 into that same folder and lets
 * FileLoadDownloadCallback unzip it and finish. The owner's fileService is looked up once and kept
 * on the owner for later tasks.
 */
package com.alipay.mobile.apiexecutor.impl;

import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.mobile.antui.excutor.FileLoadCallback;
import com.alipay.mobile.antui.excutor.FileLoadRequest;
import com.alipay.mobile.antui.utils.AUFileUtils;
import com.alipay.mobile.antui.utils.AuiLogger;
import com.alipay.mobile.framework.LauncherApplicationAgent;

final class FileLoadTask implements Runnable {
    final FileLoadExecutorImpl owner;
    final FileLoadRequest request;
    final FileLoadCallback callback;

    FileLoadTask(FileLoadExecutorImpl impl, FileLoadRequest loadRequest, FileLoadCallback loadCallback) {
        this.owner = impl;
        this.request = loadRequest;
        this.callback = loadCallback;
    }

    public void run() {
        // With a null request or callback the task does nothing and no result is reported.
        if (request != null && callback != null) {
            // One folder serves both the cache read and the download target, which is why the
            // callback can unzip beside the zip and find the file there.
            String docPath = AUFileUtils.getCacheFileDocPath(LauncherApplicationAgent.getInstance().getApplicationContext(), this.request.docPath);
            String fileStr = AUFileUtils.getStringFromFile(docPath + this.request.fileName);
            if (!TextUtils.isEmpty(fileStr)) {
                AuiLogger.debug("FileLoadExecutorImpl", "get info from file");
                callback.onFinished(this.request.fileName, fileStr);
            } else if (!this.request.onlyWifi || FileLoadExecutorImpl.isWifiConnected()) {
                if (this.owner.fileService == null) {
                    this.owner.fileService = (MultimediaFileService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaFileService.class.getName());
                }

                APFileReq fileReq = new APFileReq();
                fileReq.setCloudId(this.request.fileId);
                fileReq.setMd5(this.request.fileMd5);
                fileReq.setSavePath(docPath + this.request.zipName);
                // "antui" is passed as the business tag for the multimedia service.
                this.owner.fileService.downLoad(fileReq, new FileLoadDownloadCallback(this), "antui");
            }
        }
    }
}
