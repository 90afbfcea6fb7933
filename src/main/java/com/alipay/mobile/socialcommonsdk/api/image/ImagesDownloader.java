/*
 * Downloads one image by path through MultimediaImageService and reports the outcome to an
 * ImagesLoadCallBack. The single instance is built lazily by a holder class and looks the service
 * up from the application context. getMultimediaImageService retries that lookup if it came back
 * null. downloadImageEx sends a load request whose displayer delivers the success result, while
 * its download callback delivers failures. The caller's type is passed back unchanged either way.
 */
package com.alipay.mobile.socialcommonsdk.api.image;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.MultiCleanTag;

/**
 * 
 * @ClassName: ImagesDownloader
 * @Description: ImagesDownloader is a utility class for image download.
 *
 */
public class ImagesDownloader {

    /**
     * Checked by the PatchProxy.proxy call at the head of getInstance, downloadImageEx,
     * getMultimediaImageService, display and onError; a supported result replaces that method's
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * May be null if the constructor's lookup found nothing, so it is read through
     * getMultimediaImageService, which retries.
     */
    private MultimediaImageService imageService;
    
    public static ImagesDownloader getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getInstance()",
                new Class[0], ImagesDownloader.class);
        if (result.isSupported) {
            return (ImagesDownloader) result.result;
        }
        return SingleTonHolder.instance;
    }

    /**
     * The JVM initializes this holder on first access, so the instance, and its service lookup, is
     * created on the first getInstance call.
     */
    private static class SingleTonHolder {
        private static final ImagesDownloader instance = new ImagesDownloader();
    }
    
    private ImagesDownloader() {
        imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(MultimediaImageService.class.getName());
    }
    
    /**
     * 
    * @Title: downloadImageEx
    * @Description: Download a network picture explicitly.Return  to the caller as url+drawable+type(extendType)+isPlaceHolder<br/>
    * @param hashRecord    the url of pic<br/>
    * @param callBack      callback method<br/>
    * @param type		   the type of the callback param<br/>
     */
    public void downloadImageEx(final String hashRecord, final ImagesLoadCallBack callBack, final int type) {
        if (PatchProxy.proxy(new Object[]{hashRecord, callBack, new Integer(type)}, this, changeQuickRedirect, false,
                "downloadImageEx(java.lang.String,com.alipay.mobile.socialcommonsdk.api.image.ImagesLoadCallBack,int)",
                new Class[]{String.class, ImagesLoadCallBack.class, int.class}, void.class).isSupported) {
            return;
        }
        // An empty path or a null callback returns without any callback, so the caller gets no
        // result at all in that case.
        if (TextUtils.isEmpty(hashRecord) || callBack == null) {
            return;
        }
        final APImageLoadRequest request = new APImageLoadRequest();
        request.path = hashRecord;
        request.displayer = new APDisplayer(){

            @Override
            public void display(View target, Drawable drawable, String uri) {
                if (PatchProxy.proxy(new Object[]{target, drawable, uri}, this, changeQuickRedirect, false,
                        "display(android.view.View,android.graphics.drawable.Drawable,java.lang.String)",
                        new Class[]{View.class, Drawable.class, String.class}, void.class).isSupported) {
                    return;
                }
                SocialLogger.debug("cm", "image download onSuccess: "+hashRecord);
                // Success is reported from the displayer rather than onSucc. It passes the
                // requested path rather than the uri argument, the drawable cast to
                // BitmapDrawable, and the flag false. The cast requires the service to hand over a
                // BitmapDrawable.
                callBack.onLoad(hashRecord, (BitmapDrawable) drawable, type, false);
            }
            
        };
        request.callback = new APImageDownLoadCallback(){

            @Override
            public void onProcess(String indexPath, int percentage) {
                // DO NOTHING
            }

            @Override
            public void onError(APImageDownloadRsp error, Exception exp) {
                if (PatchProxy.proxy(new Object[]{error, exp}, this, changeQuickRedirect, false,
                        "onError(com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp,java.lang.Exception)",
                        new Class[]{APImageDownloadRsp.class, Exception.class}, void.class).isSupported) {
                    return;
                }
                // On failure the path and drawable are null and the flag is true, so only type
                // tells the caller which request failed.
                callBack.onLoad(null, null, type, true);
            }

            @Override
            public void onSucc(APImageDownloadRsp result) {
                // DO NOTHING
            }
            
        };
        // The request is tagged MultiCleanTag.ID_OTHERS, and results reach the caller only through
        // the displayer and callback set above.
        getMultimediaImageService().loadImage(request, MultiCleanTag.ID_OTHERS);
    }
    
    public MultimediaImageService getMultimediaImageService(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "getMultimediaImageService()", new Class[0], MultimediaImageService.class);
        if (result.isSupported) {
            return (MultimediaImageService) result.result;
        }
        // Retries the lookup when the constructor got null and caches the result in the field;
        // null is returned if the service still cannot be found.
        if(imageService == null){
            imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(MultimediaImageService.class.getName());
        }
        return imageService;
    }
}
