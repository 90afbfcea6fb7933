/*
 * Shows a custom emotion in an ImageView, either as a still image or as an animated GIF. load
 * looks for a local file first: the unpacked file in the per-user "custom_" directory, then the
 * model's localPath. Only when neither exists does it download the cloud file by its id and show
 * the saved path once the download finishes. showImage then picks between the multimedia image
 * service and APMGifView playback. Both services are fetched from the launcher's micro application
 * context on each call.
 */
package com.alipay.mobile.emotion.widget;

import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.emotion.util.CacheHelper;
import com.alipay.mobile.emotion.util.MagicZipFileReader;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionModelVO;
import com.alipay.multimedia.widget.APMGifView;

import java.io.File;

/**
 * 
 * 自定义表情加载，可能来自文件名压缩包，也可能来自云端文件
 *
 */
public class CustomEmoGIfLoader{
    public CustomEmoGIfLoader(){
    }
    
    /**
     * Passing width and height 0 makes showImage load the original image instead of a sized one.
     */
    public static void load(EmotionModelVO data, ImageView imageView, boolean needLoadOrigin){
        load(data, imageView, needLoadOrigin, 0, 0);
    }
    
    /**
     * A null model is ignored. The per-user directory name comes from the cache user id, so each
     * user's unpacked emotions are looked up separately.
     */
    public static void load(EmotionModelVO data, ImageView imageView, boolean needLoadOrigin, int width, int height){
        if( data != null ){
            String dirName = "custom_" + CacheHelper.getUserIdForCache();
            File gifFile = MagicZipFileReader.getImgFilePath(dirName, data.emotionId);

            //先找解压包表情
            if(gifFile == null || !gifFile.exists()){
                if(!StringUtils.isEmpty(data.localPath)){
                    gifFile = new File(data.localPath);
                }
            }
            if(gifFile == null || !gifFile.exists() ){
                downloadFile(data, imageView, needLoadOrigin, width, height);
            }else{
                showImage(data, imageView, needLoadOrigin, width, height, gifFile.getAbsolutePath());
            }
        }
    }
    
    /**
     * Nothing happens without a cloud file id. The request asks for an "image" type under the
     * "social_emotion" business type, and only the finished and error callbacks do any work.
     */
    private static void downloadFile(final EmotionModelVO data,final  ImageView imageView,
            final boolean needLoadOrigin,final int width,final int height) {
        if(data == null || StringUtils.isEmpty(data.emotionFid)){
            return;
        }
        APFileReq fileReq = new APFileReq();
        fileReq.setCloudId(data.emotionFid);
        fileReq.setType("image");
        MultimediaFileService mfsm = (MultimediaFileService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaFileService.class.getName());
        String bizType = "social_emotion";      
        mfsm.downLoad(fileReq, new APFileDownCallback() {
            
            @Override
            public void onDownloadStart(APMultimediaTaskModel taskModel) {
            }
            
            @Override
            public void onDownloadProgress(APMultimediaTaskModel taskModel, int progress,
                    long hasDownSize, long total) {
            }
            
            @Override
            public void onDownloadFinished(APMultimediaTaskModel taskModel, final APFileDownloadRsp rsp) {
                // Displays the file from the path the download request saved it to, on the main
                // thread, since the callback comes on the download thread.
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        showImage(data, imageView, needLoadOrigin, width, height, rsp.getFileReq().getSavePath());
                    }
                });
            }
            
            @Override
            public void onDownloadError(APMultimediaTaskModel taskModel, APFileDownloadRsp rsp) {
                // A failed download is only logged, so the ImageView keeps whatever it showed
                // before.
                LogCatLog.e("AAA",rsp.getMsg());
            }
            
            @Override
            public void onDownloadBatchProgress(APMultimediaTaskModel taskModel,
                    int progress, int curIndex, long hasDownSize, long total) {
            }
        }, bizType);
    }
    
    /**
     * A still image is loaded when needLoadOrigin is set or the model has no GIF; it is sized only
     * when both width and height are positive. Otherwise the GIF plays only if imageView is an
     * APMGifView; any other view is left unchanged.
     */
    private static void showImage(EmotionModelVO data, ImageView imageView,boolean needLoadOrigin, int width, int height, String path){
        if(needLoadOrigin || !data.hasGif){
            MultimediaImageService mImageService = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());
            String bizType = "social_emotion";
            if (width > 0 && height > 0) {
                mImageService.loadImage(path, imageView, width, height, bizType);
            }else {
                mImageService.loadOriginalImage(path, imageView, null, null, bizType);
            }
        }else{
            if(imageView instanceof APMGifView){
                ((APMGifView) imageView).init(path);
                ((APMGifView) imageView).startAnimation();
            } 
        }
    }
}
