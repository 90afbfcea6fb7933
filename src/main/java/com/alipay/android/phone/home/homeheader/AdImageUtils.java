/*
 * Loads advertisement images as Drawables and hands them to a caller's ImageDownBack. loadImage
 * picks the source from the path. Paths starting with "cdp/" are read from the app's assets. Other
 * paths are first looked up in the advertisement service's local image cache and, on a miss,
 * downloaded through the multimedia file service. Every route ends in decodeImage, which reads and
 * decodes on a BackgroundExecutor thread and keeps the result in a process-wide map keyed by the
 * path it received. The callback therefore runs off the calling thread, and only when decoding
 * succeeds.
 */
package com.alipay.android.phone.home.homeheader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.home.util.HomeLoggerUtils;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 广告图片加载的
 * 
 */
public class AdImageUtils {
	 /**
	  * Hook checked at the start of each method: when PatchProxy reports the call as supported,
	  * the method returns straight away (with the proxy's result where there is one) and the body
	  * below is skipped.
	  */
	 public static ChangeQuickRedirect quickRedirect;
    /**
     * Called on the background executor thread, so implementations that touch views must move to
     * the main thread themselves.
     */
    public interface ImageDownBack {
        /**
         * 下载成功，回调该接口
         */
        void onSuccess(Drawable drawable);
    }

    //全局缓存
    private static Map<String, Drawable> drawableCache = Collections.synchronizedMap(new HashMap<String, Drawable>());
    /***
     * 从路径中异步加载图片
     * 
     * @param path
     * @param callBack
     */
    public static void loadImage(final String path, final ImageDownBack callBack) {
        if(PatchProxy.proxy(new Object[] { path, callBack },null,quickRedirect,true,"loadImage(java.lang.String,com.alipay.android.phone.home.homeheader.AdImageUtils$ImageDownBack)",new Class[] { String.class, ImageDownBack.class },Void.TYPE).isSupported){
			return;
		}
        HomeLoggerUtils.warn2("AdImageUtils","loadImage "+path);
        // path must be non-null. "cdp/" paths skip the cache lookup and the download because
        // getImageDrawable opens them directly from assets.
        if (path.startsWith("cdp/")) {
            //internal
            decodeImage(path, callBack);
        } else {
            //external, download and save to local
            AdvertisementService advertisementService = (AdvertisementService) AlipayApplication.getInstance()
                .getMicroApplicationContext().getExtServiceByInterface(AdvertisementService.class.getName());
            // A missing advertisement service or a null cache path both fall through to the
            // download below.
            if (advertisementService != null) {
                String localFile = advertisementService.queryCacheImgPath(path);
                if (localFile != null) {
                    decodeImage(localFile, callBack);
                    return;
                }
            }
            //1. download image
            HomeLoggerUtils.warn2("AdImageUtils","loadImage download "+path);
            MultimediaFileService service = (MultimediaFileService) AlipayApplication.getInstance()
                .getMicroApplicationContext().getExtServiceByInterface(MultimediaFileService.class.getName());
            if (service != null) {
                // Only onDownloadFinished does any work. Start, progress, error and batch
                // callbacks are empty, so a failed download never reaches callBack. If the file
                // service is unavailable, nothing happens at all.
                service.downLoad(path, new APFileDownCallback() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override
                    public void onDownloadStart(APMultimediaTaskModel taskModel) {

                    }

                    @Override
                    public void onDownloadProgress(APMultimediaTaskModel taskModel, int status, long total, long current) {

                    }

                    @Override
                    public void onDownloadError(APMultimediaTaskModel taskModel, APFileDownloadRsp error) {

                    }

                    @Override
                    public void onDownloadFinished(APMultimediaTaskModel taskModel, APFileDownloadRsp rsp) {
                        if(PatchProxy.proxy(new Object[] { taskModel, rsp },this,quickRedirect,false,"onDownloadFinished(com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel,com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp)",new Class[] { APMultimediaTaskModel.class, APFileDownloadRsp.class },Void.TYPE).isSupported){
                            return;
                        }
                        // A response counts as usable only with return code 0 and a request that
                        // carries both a cloud id and a save path. The save path is what gets
                        // decoded, and any other response silently drops the callback.
                        if (rsp != null
                                && rsp.getRetCode() == 0
                                && rsp.getFileReq() != null
                                && rsp.getFileReq().getCloudId() != null
                                && rsp.getFileReq().getSavePath() != null) {
                            //3. decode image
                            decodeImage(rsp.getFileReq().getSavePath(), callBack);
                        }
                    }

                    @Override
                    public void onDownloadBatchProgress(APMultimediaTaskModel taskModel, int status, int total, long count, long current) {

                    }
                }, "wallet_home");
            }
        }
    }

    /**
     * 从路径中解析图片（同步）
     * 
     * @param path
     * @return
     */
    private static BitmapDrawable getImageDrawable(String path) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { path },null,quickRedirect,true,"getImageDrawable(java.lang.String)",new Class[] { String.class },BitmapDrawable.class);
        if(proxyResult.isSupported){
			return (BitmapDrawable) proxyResult.result;
		}
        // Synchronous. Reads the whole file or asset into memory in 1024-byte chunks before
        // decoding. Returns null when a non-asset file does not exist, the data cannot be decoded
        // or any exception is thrown, and the stream is closed in finally on every path.
        InputStream inStream = null;
        try {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = -1;
            // 以cdp/开头的路径从assets读取
            if (path.startsWith("cdp/")) {
                inStream = AlipayApplication.getInstance().getMicroApplicationContext()
                        .getApplicationContext().getAssets()
                        .open(path);
            } else {
                File file = new File(path);
                if (!file.exists()) {
                    HomeLoggerUtils.debug2("AdImageUtils","pfq 222");
                    return null;
                }
                inStream = new FileInputStream(file);
            }
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }

            byte[] data = outStream.toByteArray();
            // decodeByteArray yields null when the bytes are not a decodable image, and that is
            // passed on as a null result.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
            HomeLoggerUtils.debug2("AdImageUtils","pfq 333");
            return bitmapDrawable;
        } catch (Exception e) {
            HomeLoggerUtils.error2("AdImageUtils", "getImageDrawable error" + e);
        } finally {
            if (null != inStream) {
                try {
                    inStream.close();
                } catch (Exception e) {
                    
                    HomeLoggerUtils.error2("AdImageUtils", "getImageDrawable error");
                }
            }
        }
        // Reached only after an exception was caught and logged.
        return null;
    }
    
    
    /**
     * 解析图片
     * 
     * @param path
     * @param callBack
     */
    private static void decodeImage(final String path, final ImageDownBack callBack) {
    	if(PatchProxy.proxy(new Object[] { path, callBack },null,quickRedirect,true,"decodeImage(java.lang.String,com.alipay.android.phone.home.homeheader.AdImageUtils$ImageDownBack)",new Class[] { String.class, ImageDownBack.class },Void.TYPE).isSupported){
			return;
		}
        // Decoding and cache access both run on BackgroundExecutor, even on a cache hit, so
        // loadImage never blocks and never calls back before it returns.
        BackgroundExecutor.execute(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
            	if(PatchProxy.proxy(new Object[]{},this,quickRedirect,false,"run()",new Class[]{},Void.TYPE).isSupported){
        			return;
        		}
                HomeLoggerUtils.debug2("AdImageUtils", "decodeImage path:" + path);
                // Once a path decodes successfully, later calls are served from the cache and
                // every caller of that path receives the same Drawable instance. A failed decode
                // stores nothing, so the next call for that path tries again.
                if (!drawableCache.containsKey(path)) {
                	BitmapDrawable bitmapDrawable = getImageDrawable(path);
                    if (bitmapDrawable == null) {
                        //解析图片失败
                        HomeLoggerUtils.debug2("AdImageUtils","pfq 111");
                        return;
                    }
                    drawableCache.put(path, bitmapDrawable);
                }
                Drawable drawable = drawableCache.get(path);
                // callBack must be non-null; it is invoked on the executor thread.
                callBack.onSuccess(drawable);
            }
        });
    }


}
