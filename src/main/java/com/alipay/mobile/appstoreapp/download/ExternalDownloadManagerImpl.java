/*
 * Public entry point for external downloads. addDownload registers the caller's callback with
 * ExternalDownloadStatusReceiver by URL, then passes requests to CommandExecutor. Auto-install
 * requests go at once on the calling thread; others are collected for 500 ms and sent as one batch
 * from a Timer thread. cancel goes through ExternalDownloadIntentService, and isDownloading asks
 * the status receiver. onDestroy drops pending requests and cancels the timer.
 */
package com.alipay.mobile.appstoreapp.download;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.download.DownloadCallback;
import com.alipay.mobile.framework.service.ext.download.DownloadRequest;
import com.alipay.mobile.framework.service.ext.download.ExternalDownloadManager;
import com.alipay.mobile.openplatform.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @classname ExternalDownloadManagerImpl
 */
public class ExternalDownloadManagerImpl extends ExternalDownloadManager {

    private static final String LOG_TAG = "ExternalDownloadManagerImpl";
    /**
     * Guards downloadRequestList between addDownload and the timer task.
     */
    private Object lock = new Object();
    /**
     * Requests waiting for the timer; an empty list means no batch is scheduled, so the next
     * request schedules one.
     */
    private static ArrayList<DownloadRequest> downloadRequestList = new ArrayList<DownloadRequest>();
    private Timer timer;




    /**
     * Synchronized, so concurrent first calls share one Timer and its single thread.
     */
    private synchronized Timer getTimer(){
        if(timer == null){
            timer = new Timer();
        }
        return timer;
    }
    /**
     * 注册callback
     */
    private void registerCallback(String downloadUrl, DownloadCallback callback){
        ExternalDownloadStatusReceiver.registerCallback(downloadUrl, callback);
    }

    @Override
    public void addDownload(final DownloadRequest downloadRequest, final DownloadCallback callback) {

        // A null request or a blank URL such as "  " skips all work; only a non-null request with
        // a blank URL reports failure.
        final String downloadUrl = downloadRequest != null?downloadRequest.getDownloadUrl():null;
        boolean downloadUrlIsNotEmpty = downloadUrl != null && !"".equalsIgnoreCase(downloadUrl.trim());
        if(downloadRequest != null && downloadUrlIsNotEmpty){
            LogCatLog.d("ExternalDownloadManagerImpl", "downloadRequest.getDownloadUrl()："+downloadRequest.getDownloadUrl()
                    +" ; downloadRequest.isAutoInstall(): " +downloadRequest.isAutoInstall());
            if(callback != null){
                // Registered before the request is passed on, keyed by the request URL.
                registerCallback(downloadRequest.getDownloadUrl(), callback);
            }

            if(!downloadRequest.isAutoInstall()){
               boolean  isExistingNotEmptyDownloadTask  = false;

                synchronized (lock) {
                  // The check and the add sit in one locked block, so of requests arriving
                  // together only the first, which finds the list empty, schedules the timer; A at
                  // 0 ms and B at 200 ms leave in one batch at about 500 ms.
                  isExistingNotEmptyDownloadTask = downloadRequestList != null && downloadRequestList.size()>0;
                    LogCatLog.d("ExternalDownloadManagerImpl", "downloadRequestList.size()=>"+downloadRequestList.size());
                    downloadRequestList.add(downloadRequest);

                }
                //已经有下载任务存在,不需要重新开启定时任务
                if(!isExistingNotEmptyDownloadTask){
                    //延迟500ms再看其他位置有没有加入
                    getTimer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            try {

                                ArrayList<DownloadRequest> newRequestList = new ArrayList<DownloadRequest>();
                                //移除保存下载请求
                                 synchronized (lock) {
                                     // Copy then clear under the lock; requests added after this
                                     // find an empty list and start a new batch.
                                     newRequestList.addAll(downloadRequestList);
                                     downloadRequestList.clear();
                                 }

                                LogCatLog.d("ExternalDownloadManagerImpl", "start-ExternalDownloadIntentService");

                                Application application = (Application)AlipayApplication.getInstance().getApplicationContext();
                                Intent intent = new Intent(application, ExternalDownloadIntentService.class);
                                // The intent is built but not started: handleCommand runs here on
                                // the timer thread, and its add branch uses the list, not the
                                // intent.
                                intent.putExtra("command", "add");
                                intent.putExtra("isUsedInAppCenter",true);
                                intent.putParcelableArrayListExtra("request",newRequestList);


                                CommandExecutor.getInstance().handleCommand(application, intent, "add", newRequestList);
                            } catch (Exception e) {
                                LogCatLog.e("ExternalDownloadManagerImpl", e);
                            }

                        }
                    }, 500);
                }
            }else{
                try {
                    // Auto-install requests skip batching and run on the caller's thread as a
                    // one-item list.
                    Application application = (Application)AlipayApplication.getInstance().getApplicationContext();
                    Intent intent = new Intent(application, ExternalDownloadIntentService.class);
                    intent.putExtra("command", "add");
                    intent.putExtra("isUsedInAppCenter",false);
                    intent.putExtra("request",downloadRequest);

                    ArrayList<DownloadRequest> requestList = new ArrayList<DownloadRequest>();
                    requestList.add(downloadRequest);

                    CommandExecutor.getInstance().handleCommand(application, intent, "add", requestList);

                } catch (Exception e) {
                    LogCatLog.e("ExternalDownloadManagerImpl", e);
                }
            }
        }else if(downloadRequest != null){
            LogCatLog.d("ExternalDownloadManagerImpl", "下载地址为空！");
            if(callback != null){
                // Fails with code 9999 and a localized message taken from the openplatform bundle;
                // without a callback nothing is reported.
                callback.onFailed(downloadRequest, 9999, LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-openplatform").getString(R.string.openplatform_exdownloadservice_fail));
            }
        }

    }

    @Override
    public void cancel(String downloadUrl) {
        if(downloadUrl != null){
            try {
                Application application = (Application)AlipayApplication.getInstance().getApplicationContext();

                Intent intent = new Intent(application, ExternalDownloadIntentService.class);
                intent.putExtra("command", "cancel");
                intent.putExtra("downloadUrl",downloadUrl);
                // The intent has no cancelDownloadConfirm extra, so the executor cancels without
                // an alert.
                application.startService(intent);

            } catch (Exception e) {
                // Errors such as a failing startService are only logged.
                LogCatLog.e("ExternalDownloadManagerImpl", e.getMessage());
            }
        }
    }

    @Override
    protected void onCreate(Bundle arg0) {

    }

    @Override
    protected void onDestroy(Bundle arg0) {
        // Clearing the pending list and cancelling the timer drops any batch not yet sent.
        synchronized (lock) {
            downloadRequestList.clear();
        }
       if(getTimer() != null){
           getTimer().cancel();
       }
    }

    @Override
    public boolean isDownloading(String downloadUrl) {
      // The answer comes from ExternalDownloadStatusReceiver, not from CommandExecutor's maps.
      return  ExternalDownloadStatusReceiver.isDownloadTaskExists(downloadUrl);
    }

}
