package com.alipay.mobile.appstoreapp.download;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.download.DownloadRequest;

/**
 * Reports each stage of an external download (prepare, downloading with its percent, finish,
 * fail, cancel) as a local broadcast "com.alipay.android.EXT_DOWNLOAD_EVENT_FILTER" carrying the
 * url, the request and the file path; ExternalDownloadStatusReceiver hands it to the callbacks.
 */
public class ExternalDownloadCallback implements TransportCallback {

    private final DownloadRequest downloadRequest;
    private final String filePath;
    private int lastProgress = 0;

    public ExternalDownloadCallback(DownloadRequest request, String path) {
        this.downloadRequest = request;
        this.filePath = path;
    }

    /** Reports the download's progress in percent. */
    public void reportProgress(int progress) {
        Intent intent = createEventIntent();
        intent.putExtra("status", "downloading");
        intent.putExtra("progress", progress);
        sendEventIntent(intent);
        lastProgress = progress;
    }

    @Override
    public void onCancelled(Request request) {
        LogCatLog.d("ExternalDownloadCallback", "onCancelled");
        Intent intent = createEventIntent();
        intent.putExtra("status", "cancel");
        sendEventIntent(intent);
    }

    @Override
    public void onPreExecute(Request request) {
        Intent intent = createEventIntent();
        intent.putExtra("status", "prepare");
        sendEventIntent(intent);
    }

    @Override
    public void onPostExecute(Request request, Response response) {
        LogCatLog.d("ExternalDownloadCallback", "onPostExecute, filePath:" + filePath);
        Intent intent = createEventIntent();
        intent.putExtra("status", "finish");
        sendEventIntent(intent);
    }

    @Override
    public void onProgressUpdate(Request request, double percent) {
        int progress = (int) (percent * 100);
        // Reported when it moved on by more than a few percent, and never as 0 or 100 (prepare and
        // finish say those).
        if (progress - lastProgress > 5 && progress > 0 && progress < 100) {
            reportProgress(progress);
        }
    }

    @Override
    public void onFailed(Request request, int errorCode, String errorMsg) {
        LogCatLog.d("ExternalDownloadCallback", "onFailed:" + errorMsg + ",code:" + errorCode);
        Intent intent = createEventIntent();
        intent.putExtra("status", "fail");
        intent.putExtra("errorCode", errorCode);
        intent.putExtra("errorMsg", errorMsg);
        sendEventIntent(intent);
    }

    private Intent createEventIntent() {
        Intent intent = new Intent("com.alipay.android.EXT_DOWNLOAD_EVENT_FILTER");
        intent.putExtra("downloadUrl", downloadRequest.getDownloadUrl());
        intent.putExtra("downloadRequest", downloadRequest);
        intent.putExtra("filePath", filePath);
        return intent;
    }

    private void sendEventIntent(Intent intent) {
        LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
    }
}
