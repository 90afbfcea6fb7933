/*
 * Runs queued download commands on the IntentService worker thread, one intent at a time. An
 * intent carries a "command" ("add" or "cancel") and one H5DownloadRequest under "request". For
 * "add", the request's URL and file name become a target path and a DownloadRequest with an
 * H5ExternalDownloadCallback. Pre-download requests are first gated on Wi-Fi and on the number of
 * futures tracked in H5TaskUtil. The Future returned by the download service is stored in
 * H5TaskUtil under the URL, where later adds, cancels and the status receiver find it. The nested
 * subclasses behave exactly like the base class.
 */
package com.alipay.mobile.nebulaappproxy.api.download;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.mobile.common.transport.download.DownloadRequest;
import com.alipay.mobile.framework.service.common.DownloadService;
import com.alipay.mobile.nebula.appcenter.download.H5DownloadRequest;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaappproxy.api.download.callback.H5ExternalDownloadCallback;

import java.util.ArrayList;
import java.util.concurrent.Future;

public class H5ExternalDownloadIntentService extends IntentService {

    private final static String TAG = "H5ExternalDownloadIntentService";

    /**
     * The name is passed to IntentService, which uses it for the worker thread that runs
     * onHandleIntent.
     */
    public H5ExternalDownloadIntentService() {
        super("H5ExternalDownloadIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            H5Log.d(TAG, "intent == null return");
            return;
        }

        // The list below holds at most one request, so the loop body runs once or not at all.
        String command = intent.getStringExtra("command");
        H5DownloadRequest h5DownloadRequest = intent.getParcelableExtra("request");
        ArrayList<H5DownloadRequest> h5DownloadRequests = new ArrayList<>();
        if (h5DownloadRequest != null) {
            h5DownloadRequests.add(h5DownloadRequest);
        }
        if (h5DownloadRequests.size() > 0) {
            for (H5DownloadRequest h5DownloadRequest1 : h5DownloadRequests) {
                if ("add".equals(command)) {
                    if (h5DownloadRequest1 == null || h5DownloadRequest1.getDownloadUrl() == null) {
                        continue;
                    }
                    String downloadUrl = h5DownloadRequest1.getDownloadUrl();
                    H5Log.d(TAG, " addDownload-appId:" + h5DownloadRequest1.getAppId() + " desc:" + h5DownloadRequest1.getDescription() + " downloadUrl:" + downloadUrl + " version:" + h5DownloadRequest1.getVersion() + " scene:" + h5DownloadRequest1.getScene());

                    Future future = H5TaskUtil.getTask(downloadUrl);
                    // a pre-download for a url that is still running is skipped
                    if (future == null || future.isCancelled() || future.isDone() || !H5DownloadRequest.isFromPreDownload(h5DownloadRequest1.getScene())) {
                        String fileName = h5DownloadRequest1.getFileName();
                        if (fileName == null || "".equals(fileName.trim())) {
                            fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
                        } else {
                            fileName = "/" + fileName;
                        }
                        String downloadDir = H5DownloadRequest.getDefaultDownloadDir(H5Utils.getContext());
                        H5Log.d(TAG, "downloadDir " + downloadDir);
                        // An unusable directory is reported on the same local broadcast action the
                        // status receiver handles, with status "fail". The receiver then calls
                        // onFailed on the callbacks registered for the URL, using errorCode 0
                        // because none is set here, and drops them.
                        if (TextUtils.isEmpty(downloadDir) || "/".equals(downloadDir)) {
                            //callback failed
                            Intent intent4CallBack = new Intent("com.alipay.android.NBL_DOWNLOAD_EVENT_FILTER");
                            intent4CallBack.putExtra("downloadUrl", h5DownloadRequest1.getDownloadUrl());
                            intent4CallBack.putExtra("downloadRequest", h5DownloadRequest1);
                            intent4CallBack.putExtra("filePath", downloadDir);
                            intent4CallBack.putExtra("errorMsg", "save path can not create");
                            intent4CallBack.putExtra("status", "fail");
                            LocalBroadcastManager.getInstance(H5Utils.getContext()).sendBroadcast(intent4CallBack);
                            continue;
                        }
                        String downloadPath = downloadDir + fileName;

                        H5ExternalDownloadCallback h5ExternalDownloadCallback = new H5ExternalDownloadCallback(h5DownloadRequest1, downloadPath);

                        DownloadService downloadService = (DownloadService) H5Utils.findServiceByInterface(DownloadService.class.getName());
                        if (downloadService == null) {
                            H5Log.e(TAG, "downloadService == null");
                            continue;
                        }
                        String scene = h5DownloadRequest1.getScene();
                        H5Log.d(TAG, "DownloadService " + " addDownload, downloadUrl：" + downloadUrl + " filePath:" + downloadPath + " scene:" + scene);
                        boolean canDownload = true;
                        // Only pre-download requests can be refused here. Refusing one leaves
                        // canDownload false, so no DownloadRequest is built and no future is
                        // stored.
                        if (H5DownloadRequest.isFromPreDownload(scene)) {
                            if (!H5Utils.isInWifi()) {
                                H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
                                // Off Wi-Fi, a pre-download fails with code 1 unless the config
                                // "h5_cancel_download_notWifi" is "yes". If no config provider is
                                // found, the download goes ahead.
                                if (configProvider != null && !"yes".equalsIgnoreCase(configProvider.getConfig("h5_cancel_download_notWifi"))) {
                                    canDownload = false;
                                    h5ExternalDownloadCallback.onFailed(null, 1, "net change to notWifi");
                                    H5Log.d(TAG, "onFailed " + downloadUrl);
                                }
                            }
                            // The cap counts every future tracked in H5TaskUtil, including
                            // finished ones not yet removed. With 20 or more tracked, the
                            // pre-download is refused unless "h5_max_size" is "no", or whenever
                            // the provider is missing. Its registered callbacks then get
                            // onCancel(null) through unRegisterCancelCallbacks.
                            if (canDownload && H5TaskUtil.getTaskCount() >= 20) {
                                H5ConfigProvider provider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
                                if (provider == null || !"no".equalsIgnoreCase(provider.getConfigWithProcessCache("h5_max_size"))) {
                                    canDownload = false;
                                    H5DownloadUtil.onTaskLimitExceeded(h5DownloadRequest1.getAppId(), h5DownloadRequest1.getVersion());
                                    H5ExternalDownloadStatusReceiver.unRegisterCancelCallbacks(downloadUrl);
                                }
                            }
                        }
                        if (canDownload) {
                            DownloadRequest downloadRequest = new DownloadRequest(downloadUrl);
                            downloadRequest.setPath(downloadPath);
                            downloadRequest.setTransportCallback(h5ExternalDownloadCallback);
                            downloadRequest.addTags("bizId", "nebula_app");
                            // Downloads that are not pre-downloads are marked urgent unless
                            // "h5_urgentResourceDownload" is "no"; a missing provider also leaves
                            // them urgent.
                            if (!H5DownloadRequest.isFromPreDownload(scene)) {
                                H5ConfigProvider provider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
                                if (provider == null || !"no".equalsIgnoreCase(provider.getConfigWithProcessCache("h5_urgentResourceDownload"))) {
                                    H5Log.d(TAG, "setUrgentResource = true");
                                    downloadRequest.setUrgentResource(true);
                                }
                            }
                            // Storing the future is what lets a later "add" see the download as
                            // running, lets "cancel" reach it and makes it count toward the limit
                            // of 20. A null future leaves nothing tracked.
                            Future future1 = downloadService.addDownload(downloadRequest);
                            if (future1 != null) {
                                H5TaskUtil.putTask(downloadUrl, future1);
                            }
                        }
                    }
                } else if ("cancel".equals(command)) {
                    H5TaskUtil.cancelTask(h5DownloadRequest.getDownloadUrl());
                }
            }
        }
    }

    /**
     * The subclasses add nothing, so each is a separate service class that
     * H5ExternalDownloadManagerImpl.getService can choose per "lite" process.
     */
    public static class H5ExternalDownloadIntentService1 extends H5ExternalDownloadIntentService {
        public H5ExternalDownloadIntentService1() {
        }
    }

    public static class H5ExternalDownloadIntentService2 extends H5ExternalDownloadIntentService {
        public H5ExternalDownloadIntentService2() {
        }
    }

    public static class H5ExternalDownloadIntentService3 extends H5ExternalDownloadIntentService {
        public H5ExternalDownloadIntentService3() {
        }
    }

    public static class H5ExternalDownloadIntentService4 extends H5ExternalDownloadIntentService {
        public H5ExternalDownloadIntentService4() {
        }
    }

    public static class H5ExternalDownloadIntentService5 extends H5ExternalDownloadIntentService {
        public H5ExternalDownloadIntentService5() {
        }
    }
}
