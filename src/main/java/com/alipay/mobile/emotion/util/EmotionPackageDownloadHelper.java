/*
 * Downloads an emotion package archive through the multimedia file service, tracks its progress in
 * EmoiDownloadStatusMgr, then installs it. runRpc first fetches the package detail over RPC and
 * hands it to downloadFile. downloadFile registers progress and broadcasts updates, and on finish
 * passes the package to AddEmotionAsyncTask, which adds it through EmotionDataManager. Outcomes
 * are posted to the shared main-thread handler. There, success starts a
 * PurchaseEmotionPackageTask, clears the status entry and broadcasts an install message before the
 * caller's callback runs.
 */
package com.alipay.mobile.emotion.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.ext.RpcExcutor;
import com.alipay.mobile.emotion.handle.msg.HandlerMessage;
import com.alipay.mobile.emotion.handle.msg.MessageUtil;
import com.alipay.mobile.emotion.manager.EmotionDataManager;
import com.alipay.mobile.emotion.widget.AddPackageCallback;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobilechat.biz.emotion.rpc.CommonResult;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionPackageBriefVO;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionPackageDetailResp;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionPackageDetailVO;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * download emotion package helper.
 * 
 */
public class EmotionPackageDownloadHelper {
    /**
     * AddEmotionAsyncTask posts its add results to this main-thread handler, so the caller's
     * callbacks and the purchase task start on the UI thread.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());
    
    /**
     * Looked up once, when the class is first initialized, and shared by every download.
     */
    public static final MultimediaFileService fileService =  ((MultimediaFileService) LauncherApplicationAgent.getInstance().
            getMicroApplicationContext().getExtServiceByInterface(MultimediaFileService.class.getName()));

    public static void downloadFile(APFileDownCallback fileDownCallback, final EmotionPackageBriefVO model, final AddPackageCallback addPackageCallback){
        APFileReq aPFileReq = new APFileReq();
        aPFileReq.setCloudId(model.getPackageFid());
        // Saves the archive as <packageId>.zip inside the package's emotion root folder from
        // MagicZipFileReader; the cloud id is the model's package file id.
        aPFileReq.setSavePath(MagicZipFileReader.getEmotionRootFolderPath(model.getPackageId())+ File.separator+model.getPackageId()+".zip");
        // One map per download, overwritten on each progress event and passed as the payload of
        // every progress message.
        final Map obj = new HashMap();
        fileService.downLoad(aPFileReq, new APFileDownCallback(){

            @Override
            public void onDownloadBatchProgress(APMultimediaTaskModel paramAPMultimediaTaskModel, int paramInt1, int paramInt2,
                                                long paramLong1, long paramLong2) {

            }

            @Override
            public void onDownloadStart(APMultimediaTaskModel paramAPMultimediaTaskModel) {
                // Registers the package at progress 0, so the manager holds an entry for it from
                // the start.
                EmoiDownloadStatusMgr.getInstance().addEmoiDownloader(model.getPackageId(),0);
            }

            @Override
            public void onDownloadProgress(APMultimediaTaskModel paramAPMultimediaTaskModel, int paramInt, long paramLong1,
                                           long paramLong2) {
                obj.put(EmotionConstants.KEY_DOWNLOAD_PACKAGEID,model.getPackageId());
                obj.put(EmotionConstants.KEY_DOWNLOAD_PROGRESS,paramInt);
                // Each progress event updates the manager entry first and then broadcasts
                // MESSAGE_PROGRESS_UPDATE with the package id and progress value.
                EmoiDownloadStatusMgr.getInstance().addEmoiDownloader(model.getPackageId(),paramInt);
                MessageUtil.sendMessage(new HandlerMessage(EmotionConstants.MESSAGE_PROGRESS_UPDATE, obj));
            }

            @Override
            public void onDownloadFinished(APMultimediaTaskModel model2, APFileDownloadRsp paramAPFileDownloadRsp) {
                // Installation goes to a new AddEmotionAsyncTask; the download entry is removed
                // only later, when that task reports success or failure.
                new AddEmotionAsyncTask(addPackageCallback, model).execute();
                
            }

            @Override
            public void onDownloadError(APMultimediaTaskModel model2, APFileDownloadRsp paramAPFileDownloadRsp) {
                // On error the entry is dropped before the caller's callback is told; this is the
                // only event forwarded to fileDownCallback.
                EmoiDownloadStatusMgr.getInstance().removeEmoiDownloader(model.getPackageId());
               fileDownCallback.onDownloadError(model2, paramAPFileDownloadRsp);
            }

            
        }, EmotionConstants.MULTIMEDIA_BIZID);
    }
    
    /**
     * Broadcasts EMOTION_MESSAGE_INSTALL with a map holding only the package id under
     * KEY_DOWNLOAD_PACKAGEID.
     */
    private static void notifyDownloadStatus(String packageId, EmoiDownloader.DownloadStatus status){
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put(EmotionConstants.KEY_DOWNLOAD_PACKAGEID, packageId);
        
        MessageUtil.sendMessage(new HandlerMessage(EmotionConstants.EMOTION_MESSAGE_INSTALL, paramMap));
    }

    /**
     * Fetches the package detail over RPC and, when that succeeds, downloads and installs the
     * package, storing KEY_BUILD_IN_FLAG as true once it is added.
     */
    public static void runRpc(final String packageId){
        RpcExcutor<EmotionPackageDetailResp> mExecutor = new RpcExcutor<EmotionPackageDetailResp>() {
            @Override
            public EmotionPackageDetailResp excute(Object... params) {
                EmotionPackageDetailResp resp = null;
                // Any Throwable is logged and turned into a null response, which onRpcFinish then
                // ignores.
                try {
                    resp = EmotionRpcServiceBiz.getInstance().getEmotionPackageDetail(packageId, true);
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error(EmotionPackageDownloadHelper.class.getSimpleName(), e);
                }
                return resp;
            }

            @Override
            public void onRpcFinish(EmotionPackageDetailResp result, Object... objects) {
                // Proceeds only when the response is non-null, flagged as successful and carries a
                // detail VO; otherwise nothing happens.
                if(result != null && result.success && result.emotionPackageDetailVOs != null){
                    EmotionPackageDetailVO vo = result.emotionPackageDetailVOs;
                    // The detail VO is passed where downloadFile takes a brief VO, and
                    // DefaultAPFileDownCallback receives only download errors.
                    EmotionPackageDownloadHelper.downloadFile(new DefaultAPFileDownCallback(), vo,new AddPackageCallback() {
                        
                        @Override
                        public void onSuccess() {
                            StorageHelper.setString("KEY_BUILD_IN_FLAG", "true");
                        }
                        
                        @Override
                        public void onFail(String failDesc) {
                            
                        }
                    });
                }
            }
        };
        // With both the progress dialog and the network error view turned off, the RPC shows
        // nothing on screen, even when it fails.
        mExecutor.setShowProgressDialog(false);
        mExecutor.setShowNetworkErrorView(false);
        mExecutor.start();
    }
    
    /**
     * Runs EmotionDataManager.addEmotionPackage off the main thread; results come back through the
     * inner callback, since onPostExecute does nothing.
     */
    private static class AddEmotionAsyncTask extends AsyncTask<String, Integer, EmotionPackageBriefVO>{
        private final AddPackageCallback addPackageCallback;

        private final EmotionPackageBriefVO emotionPackageBriefVO;
        
       public AddEmotionAsyncTask(AddPackageCallback addPackageCallback, EmotionPackageBriefVO emotionPackageBriefVO) {
           this.addPackageCallback = addPackageCallback;
           this.emotionPackageBriefVO = emotionPackageBriefVO;
       }

        @Override
       public void onPreExecute() {

       }
       @Override
       protected EmotionPackageBriefVO doInBackground(String... params) {
           EmotionDataManager.getInstence().addEmotionPackage(emotionPackageBriefVO, new AddPackageCallback() {
               
               @Override
               public void onSuccess() {
                   // Success steps run on the main thread in this order: start the purchase RPC,
                   // drop the download entry, broadcast the install message, then call the
                   // caller's onSuccess.
                   mHandler.post(new Runnable() {
                       
                       @Override
                       public void run() {
                           // purchase
                           PurchaseEmotionPackageTask mPurchaseTask = new PurchaseEmotionPackageTask();
                           mPurchaseTask.execute(emotionPackageBriefVO.getPackageId());
                           
                           EmoiDownloadStatusMgr.getInstance().removeEmoiDownloader(emotionPackageBriefVO.getPackageId());
                           notifyDownloadStatus(emotionPackageBriefVO.getPackageId(),EmoiDownloader.DownloadStatus.Success);
                           addPackageCallback.onSuccess();
                       }
                   });
                   
               }
               
               @Override
               public void onFail(final String failDesc) {
                   // On failure the entry is removed and the failure text is passed to the caller
                   // unchanged; no purchase or install message is sent.
                   mHandler.post(new Runnable() {
                       
                       @Override
                       public void run() {
                           EmoiDownloadStatusMgr.getInstance().removeEmoiDownloader(emotionPackageBriefVO.getPackageId());
                           addPackageCallback.onFail(failDesc);
                       }
                   });
               }
           });
           return emotionPackageBriefVO;
       }

       @Override
       protected void onProgressUpdate(Integer... progress) {

       }

       @Override
       protected void onPostExecute(EmotionPackageBriefVO result) {
           
       }
   }

    /**
     * Calls purchaseEmotionPackage for the package id passed as the first execute argument;
     * onPostExecute discards the result.
     */
    public static class PurchaseEmotionPackageTask extends AsyncTask<String, Integer, CommonResult> {

        @Override
        protected CommonResult doInBackground(String... params) {
            CommonResult result = null;
            try {
                // If execute is called with no arguments, params[0] throws
                // ArrayIndexOutOfBoundsException, which the catch below logs, leaving a null
                // result.
                result = EmotionRpcServiceBiz.getInstance().purchaseEmotionPackage(params[0]);

            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(EmotionPackageDownloadHelper.class.getSimpleName(), e);
            }

            return result;
        }

        @Override
        protected void onPostExecute(CommonResult result) {

        }
    }
    
}
