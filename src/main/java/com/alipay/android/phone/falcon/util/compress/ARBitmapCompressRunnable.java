/*
 * Compresses one bitmap off the caller's thread and hands the bytes or an error code to a
 * callback. run reads the remote config entry FALCON_AR_COMPRESS_SWITCH, parsed as JSON, to choose
 * a path. cType "i" sends the bitmap to the multimedia image processor's compress, with the
 * quality taken from "cLevel" as an integer. Any other value runs a plain JPEG encode whose
 * quality is "cLevel" read as a fraction times 100. Each path calls exactly one of onSucc or
 * onError per run.
 */
package com.alipay.android.phone.falcon.util.compress;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.falcon.util.log.LogUtil;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageProcessor;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.encode.APEncodeOptions;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.image.processor.encode.APEncodeResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.ByteArrayOutputStream;

public class ARBitmapCompressRunnable implements Runnable{
    
    private String TAG = "ARBitmapCompressRunnable";
    
    private Bitmap currtenBitmap;
    private ARBitmapCompressCallback callback;
    
    private static int DEFAULT_COMPRESS_FIXED_Q = 80;
    private static int DEFAULT_SMART_COMPRESS_LEVEL = 1;
    /**
     * Generic failure code, also used by ARBitmapCompress when scheduling fails.
     */
    public static int ERR_COMPRESS = -1;
    
    public ARBitmapCompressRunnable(Bitmap currtenBitmap, ARBitmapCompressCallback callback){
        this.currtenBitmap = currtenBitmap;
        this.callback = callback;
    }
    
    /**
     * Without a config service or entry, or on a parse error, the default 1 is returned.
     */
    private int getCompressLevel(ConfigService configService) {
        int cLevel = DEFAULT_SMART_COMPRESS_LEVEL;
        try {
            if (configService != null && configService.getConfig("FALCON_AR_COMPRESS_SWITCH") != null) {
                JSONObject jsonObject = JSON.parseObject(configService.getConfig("FALCON_AR_COMPRESS_SWITCH"));
                cLevel = jsonObject.getIntValue("cLevel");
            }
        }catch (Throwable e){
            LogUtil.logError(TAG,"getCompressLevel err",e);
        }
        return cLevel;
    }
    
    private int getCompressQ(ConfigService configService) {
        int cLevel = DEFAULT_COMPRESS_FIXED_Q;
        try {
            if (configService != null && configService.getConfig("FALCON_AR_COMPRESS_SWITCH") != null) {
                JSONObject jsonObject = JSON.parseObject(configService.getConfig("FALCON_AR_COMPRESS_SWITCH"));
                // The same "cLevel" key is read here as a fraction: 0.8 becomes quality 80;
                // without the entry the default 80 stays.
                cLevel = (int) (jsonObject.getDoubleValue("cLevel") * 100);
            }
        }catch (Throwable e){
            LogUtil.logError(TAG,"getCompressQ err",e);
        }
        return cLevel;
    }
    
    /**
     * Defaults to "i" when no entry exists; an entry without "cType" gives null, which run treats
     * as the JPEG path.
     */
    private String getCompressType(ConfigService configService) {
        String cType = "i";
        try {
            if (configService != null && configService.getConfig("FALCON_AR_COMPRESS_SWITCH") != null) {
                JSONObject jsonObject = JSON.parseObject(configService.getConfig("FALCON_AR_COMPRESS_SWITCH"));
                cType = jsonObject.getString("cType");
            }
        }catch (Throwable e){
            LogUtil.logError(TAG,"getCompressType err",e);
        }
        return cType;
    }
    

    @Override
    public void run() {
        ConfigService configService = null;
        String cType = null;
        try {
            configService = (ConfigService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext()
                    .findServiceByInterface(ConfigService.class.getName());
            // If the service lookup throws, cType stays null and the JPEG path is taken with the
            // default quality 80.
            cType = getCompressType(configService);
        } catch (Throwable e) {
            LogUtil.logError(TAG, e);
        }
        LogUtil.logInfo(TAG,"getCompressType:"+cType);
        if("i".equals(cType)){
            try {
                MultimediaImageProcessor processor = (MultimediaImageProcessor) LauncherApplicationAgent.getInstance()
                        .getMicroApplicationContext()
                        .findServiceByInterface(MultimediaImageProcessor.class.getName());
    
                APEncodeOptions opts = new APEncodeOptions();
                opts.quality = getCompressLevel(configService);
                LogUtil.logInfo(TAG,"opts.quality:"+opts.quality);
                
                APEncodeResult result = processor.compress(currtenBitmap, opts);
                if (result.isSuccess()) {
                    if (result.encodeData != null) {
                        LogUtil.logInfo(TAG, "智能压缩callback.onSucc:"+result.encodeData.length);
                        callback.onSucc(result.encodeData);
                    } else {
                        LogUtil.logError(TAG, "智能压缩result.encodeData null");
                        callback.onError(ERR_COMPRESS);
                    }
                } else {
                    //异常返回码可以通过result.code来获取
                    LogUtil.logError(TAG, "智能压缩result.isSuccess false");
                    // The processor's own failure code is passed through unchanged instead of
                    // ERR_COMPRESS.
                    callback.onError(result.code);
                }
            } catch (Throwable e) {
                LogUtil.logError(TAG, "智能压缩processor.compress err", e);
                callback.onError(ERR_COMPRESS);
            }
        }else{
            try {
    
                ByteArrayOutputStream baos = null;
                baos = new ByteArrayOutputStream();
                // Bitmap.compress takes quality in the 0 to 100 range; the whole encoded image is
                // collected in memory before the callback.
                currtenBitmap.compress(Bitmap.CompressFormat.JPEG, getCompressQ(configService), baos);
                LogUtil.logInfo(TAG,"定Q压缩callback.onSucc");
                callback.onSucc(baos.toByteArray());
            } catch (Throwable e) {
                LogUtil.logError(TAG,"定Q压缩callback.onError incatch",e);
                callback.onError(ERR_COMPRESS);
            }
        }
    }
}
