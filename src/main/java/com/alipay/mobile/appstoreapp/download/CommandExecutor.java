/*
 * Runs the commands of external downloads: "add" turns each DownloadRequest in a list into a task
 * of the platform download service, and "cancel" stops one task, at once or after a confirmation
 * alert. Two static maps keyed by download URL keep the Future and the request of each started
 * task. Every caller shares them, so a later "add" can skip a URL still in progress and a "cancel"
 * can find the task. ExternalDownloadIntentService and ExternalDownloadManagerImpl both call
 * handleCommand. When the default download directory is empty or "/", a local broadcast with
 * status "cancel" reports the request instead of starting it.
 */
package com.alipay.mobile.appstoreapp.download;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.download.DownloadRequest;
import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;
import com.alipay.mobile.openplatform.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

public class CommandExecutor {

    /** 本类实例 */
    private static CommandExecutor instance = null;

    /**
     * 下载请求的Future，key为下载地址
     */
    private static Map<String, Future<?>> downloadFutures = new ConcurrentHashMap<String, Future<?>>();

    /**
     * 下载请求，key为下载地址
     */
    private static Map<String, DownloadRequest> downloadRequests = new ConcurrentHashMap<String, DownloadRequest>();

    /**
     * 获取实例
     */
    public static CommandExecutor getInstance(){
        // Created on the first call; later calls return the same object.
        if(instance == null){
            instance = new CommandExecutor();
        }
        return instance;
    }
    /**
     * executor 处理下载请求
     */
    public final void handleCommand(final Context context,final Intent intent, final String command , final ArrayList<DownloadRequest> requestList) {

        // "add" works only on the list; any other command reads the URL from the intent, so the
        // intent must be non-null there.
        if("add".equals(command)){
            DownloadRequest downloadRequest ;

            if(requestList != null && requestList.size()>0){

                for(int i=0;i<requestList.size();i++){
                    downloadRequest = requestList.get(i);
                    // Null entries and entries without a URL are skipped silently, and the loop
                    // goes on with the rest of the list.
                    if(downloadRequest != null && downloadRequest.getDownloadUrl() != null){

                        final String downloadUrl = downloadRequest.getDownloadUrl();
                        LogCatLog.d("CommandExecutor", "addDownload-downloadUrl=>" + downloadUrl);
                        //下载过不再生成下载任务
                        Future<?> future = downloadFutures.get(downloadUrl);

                        // A task still running for this URL blocks a duplicate, while a done or
                        // cancelled future is replaced by a new task and its map entry is
                        // overwritten.
                        if(future != null && !future.isCancelled() && !future.isDone()){
                            continue;
                        }
                        //文件名
                        String fName =downloadRequest.getFileName();
                        if(fName != null && !"".equals(fName.trim())){
                            // A name holding "..", "/" or "\" is dropped without notice, so the
                            // name stays a single segment under the download directory.
                            boolean b = fName.contains("..") || fName.contains("/") || fName.contains("\\");
                            if(b){
                                continue;
                            }
                            // The leading slash lets the name be joined straight onto downloadDir
                            // below.
                            fName = "/"+fName;
                        }else{
                            //文件名从url中取
                            fName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
                        }

                        String downloadDir = DownloadRequest.getDefaultDownloadDir();

                        // With no usable directory, no task is made: the broadcast carries the
                        // URL, the request and the unusable directory, and the loop moves on.
                        if(TextUtils.isEmpty(downloadDir) || "/".equals(downloadDir)){
                            //上报广播，通知停止下载
                            Intent intentcancelSend = new Intent("com.alipay.android.EXT_DOWNLOAD_EVENT_FILTER");
                            intentcancelSend.putExtra("downloadUrl", downloadRequest.getDownloadUrl());
                            intentcancelSend.putExtra("downloadRequest", downloadRequest);
                            intentcancelSend.putExtra("filePath",downloadDir);
                            intentcancelSend.putExtra("status", "cancel");
                            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getApplicationContext());
                            broadcastManager.sendBroadcast(intentcancelSend);
                            continue;
                        }

                        // Example: directory "/sdcard/dl" and name "/app.apk" give
                        // "/sdcard/dl/app.apk".
                        String _filePath = downloadDir+fName;

                        final ExternalDownloadCallback callback = new ExternalDownloadCallback(downloadRequest, _filePath);
                        LogCatLog.d("CommandExecutor", "开始下载：" + downloadUrl);
                        if (AlipayApplication.getInstance() != null) {
                            future = ServiceHelper.downloadService().addDownload(downloadUrl, _filePath, null, callback);
                            // Only a non-null future counts as started: then progress 0 is
                            // reported and both maps record the URL, otherwise nothing is stored
                            // and a later "add" tries again.
                            if(future != null){
                                // 任务已创建，上报初始进度
                                callback.reportProgress(0);
                                downloadFutures.put(downloadUrl,future);
                                downloadRequests.put(downloadUrl, downloadRequest);
                            }
                        }
                    }
                }

            }
        }else{

            // Only the exact string "true" asks for confirmation; a missing extra means cancel at
            // once.
            final boolean confirmCancel = "true".equals(intent.getStringExtra("cancelDownloadConfirm"));
            final String downloadUrl = intent.getStringExtra("downloadUrl");
            if(downloadUrl != null){
                LogCatLog.d("CommandExecutor", "command:" + command +",comfirmCancel:"+confirmCancel+",downloadurl:"+downloadUrl);

                if("cancel".equals(command)){

                    if(!confirmCancel){
                        cancelDownload(downloadUrl);
                    }else{
                        Future<?> future = downloadFutures.get(downloadUrl);

                        // With confirmation, the alert shows only for a stored task that is not
                        // yet done; otherwise nothing happens.
                        if(future != null && !future.isDone()){
                            String appName = downloadRequests.get(downloadUrl).getTitle();
                            MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
                            final String dialogContent =   context.getResources().getString(R.string.openplatform_exdownloadservice_quit);
                            final String posBtn  =   context.getResources().getString(R.string.openplatform_exdownloadservice_yes);
                            final String negBtn =     context.getResources().getString(R.string.openplatform_exdownloadservice_no);
                            // The alert title is the request title; the positive button cancels,
                            // and the negative button has a null listener, so it only closes the
                            // alert.
                            microApplicationContext.Alert(appName, dialogContent, posBtn, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    cancelDownload(downloadUrl);
                                }

                            },negBtn, null);
                        }

                    }

                }
            }

        }
    }

    /**
     * 取消未完成的下载任务
     */
    static void cancelDownload(String downloadUrl){
        // cancel(false) does not interrupt a thread already running the task; entries of finished
        // tasks stay in the maps, because only unfinished ones are removed.
        if(downloadUrl != null){
            Future<?> future = downloadFutures.get(downloadUrl);
            if(future != null && !future.isDone()){
                future.cancel(false);
                //移除下载任务、下载请求
                downloadFutures.remove(downloadUrl);
                downloadRequests.remove(downloadUrl);
            }
        }
    }
}
