/*
 * Forwards download requests from a caller's process to the download intent service and routes
 * results back through callbacks. addDownload checks the URL, registers the caller's callback with
 * H5ExternalDownloadStatusReceiver under that URL, then starts the service with "add". cancel
 * sends "cancel" with a request that carries only the URL. isDownloading reads the receiver's
 * callback registry rather than the running task. getService picks the service class that matches
 * the current process.
 */
package com.alipay.mobile.nebulaappproxy.api.download;

import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.nebula.appcenter.download.H5DownloadCallback;
import com.alipay.mobile.nebula.appcenter.download.H5DownloadRequest;
import com.alipay.mobile.nebula.appcenter.download.H5ExternalDownloadManager;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

/**
 * {多进程执行下载管理类} 通过多进程服务进程
 */
public class H5ExternalDownloadManagerImpl implements H5ExternalDownloadManager{
    @Override
    public void addDownload(H5DownloadRequest request, H5DownloadCallback callback) {
        H5Log.d("H5ExternalDownloadManagerImpl", "addDownload");
        if(request == null) {
            return;
        }
        // An empty or whitespace-only URL fails right away with code 9999, and no service is
        // started.
        if(request.getDownloadUrl() == null || "".equalsIgnoreCase(request.getDownloadUrl().trim())) {
            H5Log.d("H5ExternalDownloadManagerImpl", "download url is empty");
            if(callback != null) {
                callback.onFailed(request, 9999,"download failed,the url is empty");
            }
            return;
        }
        H5Log.d("H5ExternalDownloadManagerImpl", "downloadRequest.getDownloadUrl()：" + request.getDownloadUrl());
        // Registration comes before the service starts, so a status broadcast cannot arrive before
        // its callback is in place. A null callback still starts the download, but then nothing is
        // registered for the URL.
        if(callback != null) {
            H5ExternalDownloadStatusReceiver.registerCallback(request.getDownloadUrl(), callback);
        }
        sendCommand(request, "add");
    }

    private void sendCommand(H5DownloadRequest request, String command) {
        Context context = H5Utils.getContext();
        Intent intent = new Intent(context, getService());
        intent.putExtra("command", command);
        intent.putExtra("request", request);
        context.startService(intent);
    }

    @Override
    public void cancel(String downloadUrl) {
        if(downloadUrl == null) {
            return;
        }
        // The service cancels by URL alone, so a bare request with only the URL set is enough.
        H5DownloadRequest request = new H5DownloadRequest();
        request.setDownloadUrl(downloadUrl);
        sendCommand(request, "cancel");
    }

    @Override
    public boolean isDownloading(String downloadUrl) {
        // This is true only while at least one callback is registered for the URL. A download
        // started with a null callback reads as not downloading.
        return H5ExternalDownloadStatusReceiver.isDownloadTaskExists(downloadUrl);
    }

    /**
     * The main process gets the base service class. A process whose name contains "lite1" through
     * "lite5" gets the matching nested subclass, checked in that order. For example, a name ending
     * in ":lite3" maps to H5ExternalDownloadIntentService3. Any other process name, or a null one,
     * falls back to the base class.
     */
    public Class<?> getService() {
        Class<?> clazz = H5ExternalDownloadIntentService.class;
        String processName = H5Utils.getProcessName();
        if(H5Utils.isMainProcess()){
            clazz = H5ExternalDownloadIntentService.class;
        }else{
            if(processName != null){
                if(processName.contains("lite1")) {
                    clazz = H5ExternalDownloadIntentService.H5ExternalDownloadIntentService1.class;
                } else if(processName.contains("lite2")){
                    clazz = H5ExternalDownloadIntentService.H5ExternalDownloadIntentService2.class;
                } else if(processName.contains("lite3")){
                    clazz = H5ExternalDownloadIntentService.H5ExternalDownloadIntentService3.class;
                } else if(processName.contains("lite4")){
                    clazz = H5ExternalDownloadIntentService.H5ExternalDownloadIntentService4.class;
                } else if(processName.contains("lite5")){
                    clazz = H5ExternalDownloadIntentService.H5ExternalDownloadIntentService5.class;
                }
            }
        }
        return clazz;
    }
}
