package com.alipay.mobile.nebulaappproxy.api.download.callback;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.nebula.appcenter.download.H5DownloadRequest;
import com.alipay.mobile.nebula.util.H5FileUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.io.File;

/**
 * Reports each download stage as a local broadcast carrying the URL, the request and the final
 * file path.
 */
public class H5ExternalDownloadCallback implements TransportCallback {

    private H5DownloadRequest downloadRequest;
    private int lastProgress = 0;
    private String downloadPath = null;
    private String targetPath = null;
    private LocalBroadcastManager broadcastManager;

    /**
     * A target file name is reduced to its last path element and placed in the download directory,
     * so "a/b.apk" becomes "<dir>/b.apk". An empty name, ".", ".." or a path without a slash after
     * the first character leaves targetPath at null or the download path.
     */
    public H5ExternalDownloadCallback(H5DownloadRequest request, String path) {
        broadcastManager = LocalBroadcastManager.getInstance(H5Utils.getContext());
        downloadRequest = request;
        downloadPath = path;
        if (TextUtils.isEmpty(request.getTargetFileName())) {
            targetPath = path;
        } else {
            //目标文件与下载文件在同一目录，使用指定的文件名
            int lastIndexOf = path.lastIndexOf("/");
            if (lastIndexOf > 0) {
                String fileName = new File(request.getTargetFileName()).getName();
                if (TextUtils.isEmpty(fileName) || ".".equals(fileName) || "..".equals(fileName)) {
                    targetPath = path;
                } else {
                    targetPath = path.substring(0, lastIndexOf + 1) + fileName;
                }
            }
        }
    }

    @Override
    public void onCancelled(Request request) {
        H5Log.d("H5ExternalDownloadCallback", "onCancelled");
        Intent intent = createEventIntent();
        intent.putExtra("status", "cancel");
        sendEventIntent(intent);
        // Only files under a path containing "nebulaDownload" are deleted, so a cancel never
        // removes a file outside the download directory.
        File file = new File(downloadPath);
        if (file.exists()) {
            if (downloadPath != null && downloadPath.contains("nebulaDownload")) { //确保是下载目录中的文件再删除
                H5FileUtil.delete(file);
            }
        }
    }

    @Override
    public void onPreExecute(Request request) {
        H5Log.d("H5ExternalDownloadCallback", "onPreExecute");
        Intent intent = createEventIntent();
        intent.putExtra("status", "prepare");
        sendEventIntent(intent);
    }

    @Override
    public void onPostExecute(Request request, Response response) {
        H5Log.d("H5ExternalDownloadCallback", "onPostExecute, downLoadPath:" + downloadPath + ",targetPath:" + targetPath);
        // When the names differ the file is copied and the source deleted; if the copy fails a
        // rename is tried, and if that fails too the event reports the original download path.
        if (!downloadPath.equals(targetPath)) {
            File src = new File(downloadPath);
            File dest = new File(targetPath);
            if (H5FileUtil.copyFile(src, dest)) { //copy成功删除原始文件
                H5FileUtil.delete(src);
            } else { //copy失败，修改原文件名
                boolean rename = src.renameTo(dest);
                if (!rename) {//重命名失败, 仍是用原来的文件命名
                    targetPath = downloadPath;
                }
            }
        }

        // The finish event is built after the move so its filePath reflects where the file really
        // ended up.
        Intent intent = createEventIntent();
        intent.putExtra("status", "finish");
        sendEventIntent(intent);
    }

    private void sendEventIntent(Intent intent) {
        broadcastManager.sendBroadcast(intent);
    }

    private Intent createEventIntent() {
        Intent intent = new Intent("com.alipay.android.NBL_DOWNLOAD_EVENT_FILTER");
        intent.putExtra("downloadUrl", downloadRequest.getDownloadUrl());
        intent.putExtra("downloadRequest", downloadRequest);
        intent.putExtra("filePath", targetPath);
        return intent;
    }

    @Override
    public void onProgressUpdate(Request request, double progress) {
        if (downloadRequest.isNeedProgress()) {
            int process = (int) (progress * 100);
            if (process - lastProgress > 30) { //每增加30%回调一次
                if (process > 0 && process < 100) {
                    Intent intent = createEventIntent();
                    intent.putExtra("status", "downloading");
                    intent.putExtra("progress", process);
                    sendEventIntent(intent);
                    lastProgress = process;
                }
            }
        }
    }

    @Override
    public void onFailed(Request request, int errorCode, String errorMsg) {
        H5Log.d("H5ExternalDownloadCallback", "onFailed:" + errorMsg + ",code:" + errorCode);
        Intent intent = createEventIntent();
        intent.putExtra("status", "fail");
        intent.putExtra("errorCode", errorCode);
        intent.putExtra("errorMsg", errorMsg);
        sendEventIntent(intent);
    }
}
