package com.alipay.mobile.framework.service.common.impl;

import android.os.Bundle;

import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.common.transport.download.DownloadManager;
import com.alipay.mobile.common.transport.download.DownloadRequest;
import com.alipay.mobile.framework.service.common.DownloadService;

import java.util.Map;
import java.util.concurrent.Future;

/** Hands each download to the transport's DownloadManager. */
public class DownloadServiceImpl extends DownloadService {

    private DownloadManager downloadManager;

    @Override
    protected void onCreate(Bundle params) {
        downloadManager = new DownloadManager(getMicroApplicationContext().getApplicationContext());
    }

    @Override
    protected void onDestroy(Bundle params) {
    }

    @Override
    public Future<Response> addDownload(DownloadRequest request) {
        return downloadManager.addDownload(request);
    }

    @Override
    public Future<Response> addDownload(String url, String path, Map<String, String> extInfo,
                                        TransportCallback callback) {
        DownloadRequest request = new DownloadRequest(url, path);
        if (extInfo != null) {
            for (Map.Entry<String, String> entry : extInfo.entrySet()) {
                request.addTags(entry.getKey(), entry.getValue());
            }
        }
        request.setTransportCallback(callback);
        return downloadManager.addDownload(request);
    }
}
